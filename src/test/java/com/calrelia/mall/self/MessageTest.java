/*
 * Checks that an order left unpaid past its end time turns into a system message. The test seeds a
 * new user with such an order and opens the 我的 tab once. It then routes the notification link to
 * MessageActivity and checks the list's first row and its text. Last, it reopens the tab and
 * checks that the red dot is now hidden.
 */
package com.calrelia.mall.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Job: system messages, opened by the route /main/notification; reading them clears the 我的 tab's red dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void notificationRouteListsTheUsersMessagesAndReadingClearsTheRedDot() {
        User u = Backend.newUser();
        // Edits to the user's lists are made while holding Backend.server.store, the same monitor
        // the other tests hold when they touch a user's orders.
        synchronized (Backend.server.store) {
            // 超时未付的订单：服务器在下次查看时取消它，并发出自己的通知
            u.orders.add(J.obj("id", Backend.server.store.nextId(), "order_no", "XJ1", "type", "5", "status", "0", "end_time", "0"));
        }
        // Opening the tab once is the viewing that makes the server look at the order before the
        // messages are fetched.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 4)).setup()) {
            // A new user's power reads "0.00", so this text marks that the header's request has
            // been answered.
            Backend.await(() -> ProfileTest.text(ProfileTest.selfView(c.get()), R.id.yuanliTv).equals("0.00"));
        }
        Intent route = RoutesTest.route("calrelia://app/notification");
        assertEquals(MessageActivity.class.getName(), route.getComponent().getClassName());

        // The activity gets the routed intent itself, so it reads the same extras the router put
        // in.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, route).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // the server's own notice first, then the two system notices of the seed
        Backend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("订单已取消", ((MessageBean) list.getAdapter().getItem(0)).getName());
        // its text shows in the row
        Backend.await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertTrue(ProfileTest.shown(row, R.id.contentTv));
        assertEquals("订单XJ1超时未支付，已自动取消", ProfileTest.text(row, R.id.contentTv));
        // The empty-list placeholder stays hidden because the list has rows.
        assertEquals(View.GONE, a.findViewById(R.id.noData).getVisibility());

        // A second visit, made after the message list was loaded, must show the header without the
        // unread dot.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 4)).setup()) {
            View root = ProfileTest.selfView(c.get());
            Backend.await(() -> ProfileTest.text(root, R.id.yuanliTv).equals("0.00"));
            assertFalse(ProfileTest.shown(root, R.id.redNum));
        }
    }
}
