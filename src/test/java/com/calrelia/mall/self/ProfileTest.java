/*
 * Drives the 我的 tab of MainActivity (extra "index" 4) against the stub server. One test seeds a
 * user's balances, a coupon and an unpaid order, checks the header figures and badges, then taps
 * each ENTRIES row and checks what it opens. The other test clears the login and expects every
 * entry to start OnekeyLoginActivity. The static helpers selfTab, selfView, text and shown are
 * also used by MessageTest.
 */
package com.calrelia.mall.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.address.AddressActivity;
import com.calrelia.mall.ui.activity.login.OnekeyLoginActivity;
import com.calrelia.mall.ui.activity.qiandao.QianDaoActivity;
import com.calrelia.mall.ui.activity.self.FeedbackActivity;
import com.calrelia.mall.ui.activity.self.MessageActivity;
import com.calrelia.mall.ui.activity.self.MyBoxActivity;
import com.calrelia.mall.ui.activity.self.MyCouponActivity;
import com.calrelia.mall.ui.activity.self.MyDaoJuActivity;
import com.calrelia.mall.ui.activity.self.MyOrderActivity;
import com.calrelia.mall.ui.activity.self.MyShouCangActivity;
import com.calrelia.mall.ui.activity.self.MyYuanLiActivity;
import com.calrelia.mall.ui.activity.self.MyYuanQiListActivity;
import com.calrelia.mall.ui.activity.self.MyYuanShiActivity;
import com.calrelia.mall.ui.activity.self.QuestionActivity;
import com.calrelia.mall.ui.activity.self.SettingActivity;
import com.calrelia.mall.ui.fragment.SelfFragment;
import com.calrelia.mall.ui.view.dialog.KeFuDialog;
import com.calrelia.mall.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.J;
import stubserver.User;

/** Job: the 我的 tab, its header from /balance/index and its entries. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Each entry of the tab and the screen it opens (null: the customer-service dialog). */
    static final Object[][] ENTRIES = {
            {R.id.wdyhq, MyCouponActivity.class}, {R.id.wddj, MyDaoJuActivity.class}, {R.id.wdmh, MyBoxActivity.class},
            {R.id.wdhg, MainActivity.class}, {R.id.ll2, MyShouCangActivity.class}, {R.id.ll3, null},
            {R.id.setIv, SettingActivity.class}, {R.id.ll5, AddressActivity.class}, {R.id.ll6, QuestionActivity.class},
            {R.id.ll7, FeedbackActivity.class}, {R.id.ll4, WebViewActivity.class}, {R.id.grsj, WebViewActivity.class},
            {R.id.sjrz, WebViewActivity.class}, {R.id.yuanliLL, MyYuanLiActivity.class},
            {R.id.yuanshiLL, MyYuanShiActivity.class}, {R.id.yuanqiLL, MyYuanQiListActivity.class},
            {R.id.dfk, MyOrderActivity.class}, {R.id.dfh, MyOrderActivity.class}, {R.id.dsh, MyOrderActivity.class},
            {R.id.ywc, MyOrderActivity.class}, {R.id.all, MyOrderActivity.class}, {R.id.xiaoxiIv, MessageActivity.class},
            {R.id.qdBtn, QianDaoActivity.class}};

    /**
     * Searches the fragments currently held by the fragment manager and returns the first
     * SelfFragment found.
     */
    static SelfFragment selfTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfFragment) {
                return (SelfFragment) f;
            }
        }
        // Fails with a clear message instead of letting a later call fail on null.
        throw new AssertionError("no 我的 tab");
    }

    static View selfView(MainActivity main) {
        // getView stays null until the fragment's view is created, so callers use this only after
        // setup().
        return selfTab(main).getView();
    }

    static String text(View root, int id) {
        // The cast needs the id to name a TextView; another view type throws ClassCastException,
        // and an unknown id throws NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps an entry and returns the screen it started. The tab drops taps within 1 s of real time of the one before,
     * so after checking that the entry listens, its tap is handed on as the tab's click handler does.
     */
    static Intent tap(MainActivity main, View root, int id) {
        // The tap goes to onNoDoubleClick directly rather than to the view's listener, so this
        // check is what proves the entry is actually wired.
        assertTrue(root.findViewById(id).hasOnClickListeners());
        selfTab(main).onNoDoubleClick(root.findViewById(id));
        // getNextStartedActivity removes the intent it returns, so each tap sees only its own
        // screen. It gives null when nothing was started, as for the customer-service entry.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headerShowsTheUsersStateAndEveryEntryOpensItsScreen() {
        User u = Backend.newUser();
        // Every value set here appears in a header assertion below.
        synchronized (Backend.server.store) {
            u.power = 12.5;
            u.stone = 300;
            u.gas = 8;
            u.coupons.add(J.obj("id", Backend.server.store.nextId(), "status", "0", "end_time", "2999-01-01 00:00:00"));
            // An end time ten minutes after now (now in seconds plus 600) keeps the order unpaid
            // but still open, so it counts as the one order awaiting payment.
            u.orders.add(J.obj("id", Backend.server.store.nextId(), "order_no", "XJ1", "type", "5", "status", "0",
                    "end_time", String.valueOf(System.currentTimeMillis() / 1000 + 600)));
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 4)).setup()) {
            View root = selfView(c.get());
            // Power 12.5 is shown with two decimals as "12.50". Waiting on it means the header has
            // loaded before the other checks run.
            Backend.await(() -> text(root, R.id.yuanliTv).equals("12.50"));
            // The mobile is masked as its first three digits, "****", then everything from index
            // 7. For example, 13812345678 becomes 138****5678.
            assertEquals(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7), text(root, R.id.nameTv));
            assertEquals("300", text(root, R.id.yuanshiTv));
            assertEquals("8", text(root, R.id.yuanqiTv));
            assertTrue(shown(root, R.id.dfkNum) && text(root, R.id.dfkNum).equals("1"));
            assertTrue(shown(root, R.id.yhqNum) && text(root, R.id.yhqNum).equals("1"));
            assertTrue("unread system notices", shown(root, R.id.redNum));
            // No shipped orders, boxes or props were seeded, so those three badges stay hidden.
            assertTrue(!shown(root, R.id.dfhNum) && !shown(root, R.id.mhNum) && !shown(root, R.id.djNum));

            // All entries are tapped on the same activity in turn.
            for (Object[] e : ENTRIES) {
                Intent next = tap(c.get(), root, (int) e[0]);
                if (e[1] == null) {
                    Backend.await(() -> ShadowDialog.getLatestDialog() instanceof KeFuDialog);
                    // The dialog is closed before the next tap so it does not stay over the tab.
                    ShadowDialog.getLatestDialog().dismiss();
                } else {
                    assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
                }
            }
        }
    }

    @Test
    public void loggedOutTheHeaderInvitesALoginAndEveryEntryAsksForIt() {
        Backend.start();
        // The backend is started and the stored login is cleared in SpUtils and in the in-memory
        // Constants, so the app sees nobody logged in.
        Backend.agreed();
        SpUtils.getInstance().removeKey("user_id");
        Constants.user_id = "";
        Constants.oauthToken = "";
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 4)).setup()) {
            View root = selfView(c.get());
            // The tab is given time to settle; with no user, its header is filled without a
            // balance.
            Backend.settle();
            assertEquals("登录/注册", text(root, R.id.nameTv));
            // "__" is the placeholder shown in place of the power figure.
            assertEquals("__", text(root, R.id.yuanliTv));
            for (Object[] e : ENTRIES) {
                // This holds for every entry, including the customer-service and settings entries.
                assertEquals(OnekeyLoginActivity.class.getName(), tap(c.get(), root, (int) e[0]).getComponent().getClassName());
            }
        }
    }
}
