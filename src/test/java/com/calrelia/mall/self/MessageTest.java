package com.calrelia.mall.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.MessageBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.self.MessageActivity;
import com.calrelia.mall.web.RoutesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.J;
import stubserver.User;

/** Job 30: system messages, opened by the route /main/notification; reading them clears the 我的 tab's red dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void notificationRouteListsTheUsersMessagesAndReadingClearsTheRedDot() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            u.messages.add(J.obj("name", "订单已发货", "content", "订单XJ1已发出", "type", "2", "create_at", J.now()));
        }
        Intent route = RoutesTest.route("calrelia://app/notification");
        assertEquals(MessageActivity.class.getName(), route.getComponent().getClassName());

        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, route).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // the user's own message first, then the two system notices of the seed
        Backend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("订单已发货", ((MessageBean) list.getAdapter().getItem(0)).getName());
        assertEquals(View.GONE, a.findViewById(R.id.noData).getVisibility());

        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 4)).setup()) {
            View root = ProfileTest.selfView(c.get());
            Backend.await(() -> ProfileTest.text(root, R.id.yuanliTv).equals("0.00"));
            assertFalse(ProfileTest.shown(root, R.id.redNum));
        }
    }
}
