/*
 * Exercises the daily sign-in page against the stub server, reached from the box machine tab, from
 * the profile tab and directly. Helpers seed past sign days into a user under the store lock and
 * open QianDaoActivity, waiting until its streak line shows. Another helper taps 立即签到 and returns
 * the newest dialog once it is showing and the record has reloaded. The tests check the reward
 * dialog class for days 1, 4, 6 and 7 of the seven-day round, how the streak counts after a full
 * run and after a broken one, that a second sign-in on the same day is refused, and that the
 * profile icon changes after signing. Store fields such as stone, coupons, cards and signDays are
 * read under the store's lock.
 */
package com.calrelia.mall.qiandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.hegui.HeGuiActicity;
import com.calrelia.mall.ui.activity.qiandao.QianDaoActivity;
import com.calrelia.mall.ui.fragment.ChaiHeJiFragment;
import com.calrelia.mall.ui.fragment.SelfFragment;
import com.calrelia.mall.ui.view.dialog.GuiZeDialog2;
import com.calrelia.mall.ui.view.dialog.QianDaoSucDialog;
import com.calrelia.mall.ui.view.dialog.QianDaoSucDialog2;
import com.calrelia.mall.ui.view.dialog.QianDaoSucDialog3;
import com.calrelia.mall.ui.view.dialog.QianDaoSucDialog4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.User;

/** Job: daily sign-in, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class QianDaoTest {

    /** The tab page of that class inside MainActivity. */
    static <T extends Fragment> T tab(MainActivity a, Class<T> type) {
        // Returns the first attached fragment of the given class, so the caller's tab must already
        // have been created; otherwise the test fails here.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(Activity a, int id) {
        // Looks up through the decor view so that one lookup serves both activities and dialog
        // windows.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Gives the user the days before today signed in a row (yesterday back to `days` days ago). */
    static void signedBefore(User u, int... daysAgo) {
        synchronized (Backend.server.store) {
            for (int back : daysAgo) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -back);
                // Each date is inserted at the front, so passing 1, 2, 3 leaves signDays oldest
                // first: 3 days ago, 2 days ago, yesterday. Dates use yyyy-MM-dd in the default
                // time zone.
                u.signDays.add(0, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
        }
    }

    /** QianDaoActivity as its callers start it, once its sign record has shown. */
    static ActivityController<QianDaoActivity> open() {
        // setClassName takes the app package com.calrelia.shop, which is not the Java package of
        // the class.
        return open(new Intent().setClassName("com.calrelia.shop", QianDaoActivity.class.getName()));
    }

    static ActivityController<QianDaoActivity> open(Intent intent) {
        ActivityController<QianDaoActivity> c = Robolectric.buildActivity(QianDaoActivity.class, intent).setup();
        // A non-empty yqtipTv is taken as the sign record having arrived from the server.
        Backend.await(() -> text(c.get(), R.id.yqtipTv).length() > 0);
        return c;
    }

    /** Taps 立即签到 and returns the reward dialog it shows, once the page has reloaded. */
    static Dialog sign(QianDaoActivity a) {
        // The dialog showing before the tap is kept so that the wait can tell a new dialog from an
        // old one that is still the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.qiandaoBtn).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // and the record reloaded behind it
        Backend.await(() -> a.findViewById(R.id.yqLayout).getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    /** BaseActivity and the list adapters drop a click within 1000 ms of the last by System.currentTimeMillis, real time here. */
    static void nextClick() {
        try {
            // 1100 ms leaves 100 ms over the 1000 ms window.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static String startedClass(Activity a) {
        // getNextStartedActivity takes the Intent off the queue, so a second call returns the one
        // after it.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInFromTheBoxMachine() {
        User u = Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // settle lets MainActivity's first loads finish so that the tab views exist.
            Backend.settle();
            // The started Intent is only recorded, so it is replayed into a new controller to get
            // the page itself.
            tab(c.get(), ChaiHeJiFragment.class).getView().findViewById(R.id.qdBtn).performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(QianDaoActivity.class.getName(), next.getComponent().getClassName());

            try (ActivityController<QianDaoActivity> q = Robolectric.buildActivity(QianDaoActivity.class, next).setup()) {
                QianDaoActivity a = q.get();
                Backend.await(() -> text(a, R.id.yqtipTv).length() > 0);
                // A new user has no sign days, so the streak reads 0 and day 1 is labelled 今天.
                assertEquals("已签 0 天，断签将重启", text(a, R.id.yqtipTv));
                assertEquals("今天", text(a, R.id.qdDayTv1));
                assertEquals("第7天", text(a, R.id.qdDayTv7));
                assertEquals("喜豆x10", text(a, R.id.moneyTv1));
                // The list fills from its own reply, so its four items are awaited separately.
                Backend.await(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);

                Dialog d = sign(a);
                assertTrue(d instanceof QianDaoSucDialog);
                // Day 1 gives 10 喜豆, so the total after signing from zero reads 10.00, matching
                // stone 10 in the store.
                assertEquals("+10", text(d.getWindow().getDecorView(), R.id.moneyTv));
                assertEquals("我的喜豆:10.00", text(d.getWindow().getDecorView(), R.id.totalMoneyTv));
                d.findViewById(R.id.btn).performClick();
                assertFalse(d.isShowing());
                synchronized (Backend.server.store) {
                    assertEquals(10, u.stone, 0.001);
                }
                // the record has reloaded: today signed, the button gives way to 已签到
                assertEquals(View.GONE, a.findViewById(R.id.qiandaoBtn).getVisibility());
                assertEquals(View.VISIBLE, a.findViewById(R.id.yqIv1).getVisibility());
                assertEquals("已签 1 天，断签将重启", text(a, R.id.yqtipTv));
                // On a day already signed, tapping yqLayout only shows the 今日已签到 toast.
                a.findViewById(R.id.yqLayout).performClick();
                assertEquals("今日已签到", text(ShadowToast.getLatestToast().getView(), R.id.tv_message));

                // Each nextClick sleeps past the click filter so the rules tap and the more tap
                // are not dropped.
                nextClick();
                a.findViewById(R.id.rightTv).performClick();
                Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GuiZeDialog2);

                nextClick();
                a.findViewById(R.id.moreTv).performClick();
                Intent more = shadowOf(a).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
                // more opens MainActivity at tab index 0.
                assertEquals(0, more.getIntExtra("index", -1));
            }
        }
    }

    @Test
    public void rewardDialogFollowsTheSlotType() {
        // day 4: a coupon for any box, 去使用 -> the box machine
        User u = Backend.newUser();
        // Three consecutive prior days make today day 4, whose coupon shows in QianDaoSucDialog2.
        signedBefore(u, 1, 2, 3);
        try (ActivityController<QianDaoActivity> q = open()) {
            Dialog d = sign(q.get());
            assertTrue(d instanceof QianDaoSucDialog2);
            assertEquals("3.00", text(d.getWindow().getDecorView(), R.id.moneyTv));
            assertEquals("全部盲盒可用", text(d.getWindow().getDecorView(), R.id.limitTv));
            d.findViewById(R.id.btn).performClick();
            Intent next = shadowOf(q.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Index 2 is the box machine tab, and isQianDao 1 is the extra passed from the sign-in
            // page.
            assertEquals(2, next.getIntExtra("index", -1));
            assertEquals(1, next.getIntExtra("isQianDao", -1));
            synchronized (Backend.server.store) {
                assertEquals(1, u.coupons.size());
            }
        }
        // day 6: a freight card, the button leads to the pickup list
        u = Backend.newUser();
        // Five prior days make today day 6.
        signedBefore(u, 1, 2, 3, 4, 5);
        try (ActivityController<QianDaoActivity> q = open()) {
            Dialog d = sign(q.get());
            assertTrue(d instanceof QianDaoSucDialog4);
            d.findViewById(R.id.btn).performClick();
            assertEquals(HeGuiActicity.class.getName(), startedClass(q.get()));
        }
        // day 7: a reroll card for box 1, the button opens that box
        u = Backend.newUser();
        // Six prior days make today day 7, whose reward is a type 1 card, and its button opens box
        // 1.
        signedBefore(u, 1, 2, 3, 4, 5, 6);
        try (ActivityController<QianDaoActivity> q = open()) {
            Dialog d = sign(q.get());
            assertTrue(d instanceof QianDaoSucDialog3);
            d.findViewById(R.id.btn).performClick();
            Intent next = shadowOf(q.get()).getNextStartedActivity();
            assertEquals(BoxDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("id"));
            synchronized (Backend.server.store) {
                assertEquals(1, u.cards.size());
                assertEquals("1", u.cards.get(0).get("type"));
            }
        }
    }

    @Test
    public void theRoundFollowsTheStreak() {
        // a full round of 7 starts again at day 1
        User u = Backend.newUser();
        // Seven prior days complete a round: the tip still reads 7, but day 1 is 今天 again and the
        // day 2 stamp is hidden.
        signedBefore(u, 1, 2, 3, 4, 5, 6, 7);
        try (ActivityController<QianDaoActivity> q = open()) {
            assertEquals("已签 7 天，断签将重启", text(q.get(), R.id.yqtipTv));
            assertEquals("今天", text(q.get(), R.id.qdDayTv1));
            assertEquals(View.GONE, q.get().findViewById(R.id.yqIv2).getVisibility());
        }
        // a missed day restarts the round
        u = Backend.newUser();
        // Two and three days ago without yesterday break the run, so the count resets to 0 and
        // signing gives the day 1 dialog.
        signedBefore(u, 2, 3);
        try (ActivityController<QianDaoActivity> q = open()) {
            assertEquals("已签 0 天，断签将重启", text(q.get(), R.id.yqtipTv));
            assertEquals("今天", text(q.get(), R.id.qdDayTv1));
            assertTrue(sign(q.get()) instanceof QianDaoSucDialog);
        }
    }

    @Test
    public void signingTwiceADayIsRefused() {
        User u = Backend.newUser();
        // two pages open at once: the second still offers 立即签到 after the first signed
        try (ActivityController<QianDaoActivity> first = open(); ActivityController<QianDaoActivity> second = open()) {
            // The second page loaded before this sign-in, so its button is still offered.
            sign(first.get());
            // The server turns this second request down, and the toast is its only visible effect.
            second.get().findViewById(R.id.qiandaoBtn).performClick();
            Backend.await(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
            synchronized (Backend.server.store) {
                // One reward and one date prove that the refused request changed nothing.
                assertEquals(10, u.stone, 0.001);
                assertEquals(1, u.signDays.size());
            }
        }
    }

    @Test
    public void profileTabShowsTodaysSignIn() {
        Backend.newUser();
        // Index 4 opens MainActivity on the profile tab.
        Intent intent = new Intent().putExtra("index", 4);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            Backend.settle();
            ImageView qdBtn = tab(c.get(), SelfFragment.class).getView().findViewById(R.id.qdBtn);
            // qd2 is the icon before signing today; after signing, the same view must show yq2.
            assertEquals(R.mipmap.qd2, shadowOf(qdBtn.getDrawable()).getCreatedFromResId());
            qdBtn.performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(QianDaoActivity.class.getName(), next.getComponent().getClassName());
            try (ActivityController<QianDaoActivity> q = open(next)) {
                sign(q.get()).dismiss();
            }
            // Pausing and resuming makes the profile tab reload its sign state.
            c.pause().resume();
            Backend.await(() -> shadowOf(qdBtn.getDrawable()).getCreatedFromResId() == R.mipmap.yq2);
            // settle drains the remaining loads before the controller closes.
            Backend.settle();
        }
    }
}
