/*
 * Robolectric tests of the box machine tab against the stub server. Each test logs a user in,
 * sometimes adds sign-ins, wins or orders to the store under its lock, then builds MainActivity
 * and waits until the tab's bubbles are shown before reading its views. Several parts of the tab,
 * such as the trial or open button, the badge and the side buttons, come from separate answers, so
 * each is waited for on its own. Clicks go through a helper that waits out the tab's one-second
 * click filter.
 */
package com.calrelia.mall.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.common.MyMusicService;
import com.calrelia.mall.hegui.Won;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.self.QuestionActivity;
import com.calrelia.mall.ui.fragment.ChaiHeJiFragment;
import com.calrelia.mall.ui.view.dialog.KeFuDialog;
import com.calrelia.mall.ui.view.dialog.NewsVideoDialog;
import com.calrelia.mall.hegui.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.J;
import stubserver.User;

/** Job: the box machine (tab 2, 拆盒机) with its boxes, badge, trial or open button and side buttons. */
@RunWith(RobolectricTestRunner.class)
public class BoxMachineTest {

    /** The machine tab, once its boxes and their bubbles have arrived. */
    private static ChaiHeJiFragment machine(MainActivity a) {
        // The tab's fragment is found by its tag "tab2".
        ChaiHeJiFragment f = (ChaiHeJiFragment) a.getSupportFragmentManager().findFragmentByTag("tab2");
        ViewGroup bubbles = f.getView().findViewById(R.id.qp);
        // Bubbles appear only once the boxes have arrived, so a non-empty bubble view marks the
        // tab as loaded.
        Backend.await(() -> bubbles.getChildCount() > 0);
        Backend.settle();
        return f;
    }

    /** A click as a user makes it; BaseFragment drops clicks within a second of the last by the wall clock. */
    private static void click(View v) {
        try {
            // 1100 ms is just over the one second in which a second click would be dropped, so
            // consecutive clicks in a test all count.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // The click's requests are settled so the next assertion sees their answers.
        v.performClick();
        Backend.settle();
    }

    @Test
    public void newUserSeesTheBoxesTrialGuideVideoAndWeChatButtons() {
        // A new user with no wins, orders or sign-ins.
        Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            View v = machine(c.get()).getView();
            // the trial state and the WeChat button come with answers of their own
            Backend.await(() -> v.findViewById(R.id.shiwanIv).getVisibility() == View.VISIBLE
                    && v.findViewById(R.id.wxBtn).getVisibility() == View.VISIBLE);
            String text = Ui.text(v);
            // Both boxes are named on the tab.
            assertTrue(text.contains("星际手办盒") && text.contains("新人0元盒"));
            assertEquals("¥39.90", ((TextView) v.findViewById(R.id.priceTv)).getText().toString());
            // With no unopened boxes the badge stays hidden and the trial button shows instead of
            // the open button.
            assertEquals(View.GONE, v.findViewById(R.id.mgNumTv).getVisibility());
            assertEquals(View.VISIBLE, v.findViewById(R.id.shiwanIv).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.openIv).getVisibility());
            assertEquals(View.VISIBLE, v.findViewById(R.id.xsBtn).getVisibility());
            assertEquals(View.VISIBLE, v.findViewById(R.id.wxBtn).getVisibility());
        }
    }

    @Test
    public void buyerSeesTheUnopenedCountAndTheOpenButton() {
        User u = Backend.newUser();
        Map<String, Object> won;
        synchronized (Backend.server.store) {
            // signed in today, and won a goods of the first box
            u.signDays.add(J.today());
            won = Won.add(u, "11");
            // One box order with is_open "0", for which the badge below reads "1" and the open
            // button replaces the trial one.
            Map<String, Object> order = J.obj("id", "1", "order_no", "B1", "status", "3", "is_open", "0",
                    "manghe_id", "1", "manghe_type_id", "0", "chance_id", "1", "goods_name", "星际手办盒", "goods_cover", "");
            u.boxOrders.add(order);
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            View v = machine(c.get()).getView();
            // the unopened count and the guide button come with answers of their own
            Backend.await(() -> v.findViewById(R.id.mgNumTv).getVisibility() == View.VISIBLE
                    && v.findViewById(R.id.xsBtn).getVisibility() == View.GONE);
            assertEquals("1", ((TextView) v.findViewById(R.id.mgNumTv)).getText().toString());
            assertEquals(View.GONE, v.findViewById(R.id.shiwanIv).getVisibility());
            assertEquals(View.VISIBLE, v.findViewById(R.id.openIv).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.xsBtn).getVisibility());
            ImageView signed = v.findViewById(R.id.qdBtn);
            // The icon is compared by the resource it was created from, which Robolectric's
            // drawable shadow records.
            Backend.await(() -> shadowOf(signed.getDrawable()).getCreatedFromResId() == R.mipmap.yq2);
            View bullets = v.findViewById(R.id.dmLayout);
            // The bullet chat names the goods of the win added above.
            Backend.await(() -> Ui.text(bullets).contains("抽中了 " + won.get("goods_name")));
        }
    }

    @Test
    public void musicGuideVideoWeChatAndCustomerService() {
        Backend.newUser();
        Application app = RuntimeEnvironment.getApplication();
        // The storage permissions are granted to the app through its shadow before the tab is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            View v = machine(a).getView();
            // the music plays on showing the tab; the music button turns it off and on again
            assertEquals(MyMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            click(v.findViewById(R.id.musicIv));
            // isPlay is static, so it shows the state that the music button set.
            assertFalse(ChaiHeJiFragment.isPlay);
            assertEquals(MyMusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            click(v.findViewById(R.id.musicIv));
            assertTrue(ChaiHeJiFragment.isPlay);
            assertEquals(MyMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

            // the guide video opens in its dialog
            click(v.findViewById(R.id.xsBtn));
            assertTrue(ShadowDialog.getLatestDialog() instanceof NewsVideoDialog);
            // Closing the dialog through its own button leaves the tab ready for the next click.
            ShadowDialog.getLatestDialog().findViewById(R.id.closeIv).performClick();

            // the enterprise WeChat page needs the WeChat app, which this machine has not
            click(v.findViewById(R.id.wxBtn));
            // Robolectric has no WeChat app installed, so the button only shows this toast.
            assertEquals("您还没有安装微信哦", ShadowToast.getTextOfLatestToast());

            // 免费拆盒 opens the server's page
            click(v.findViewById(R.id.mfch));
            // The free-opening page's URL is the stub server's host followed by the server's path.
            assertEquals(Backend.server.host() + "/api_v1/h5/mfch",
                    shadowOf(a).getNextStartedActivity().getStringExtra("url"));

            // customer service: the complaints page, whose service button lists the channels
            click(v.findViewById(R.id.kefuBtn));
            Intent kefu = shadowOf(a).getNextStartedActivity();
            assertEquals(QuestionActivity.class.getName(), kefu.getComponent().getClassName());
            // The complaints page is opened with type 1.
            assertEquals(1, kefu.getIntExtra("type", 0));
            try (ActivityController<QuestionActivity> q = Robolectric.buildActivity(QuestionActivity.class, kefu).setup()) {
                Backend.settle();
                q.get().findViewById(R.id.kefuBtn).performClick();
                // The channel list comes after an answer, so the dialog is waited for.
                Backend.await(() -> ShadowDialog.getLatestDialog() instanceof KeFuDialog);
            }
        }
    }
}
