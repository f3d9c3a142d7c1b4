/*
 * Covers claiming and using coupons under Robolectric. Tests start from MainActivity's
 * ChaiHeJiFragment, open its GetYhqDialog and claim either through a row button or by calling
 * lingqu directly. They then inspect the stub server's User under a lock on Backend.server.store.
 * The flows continue into BoxDetailActivity, ChoiceYhqActivity and MyCouponActivity by capturing
 * each started Intent and building the next activity from it. The static helpers fragment, text,
 * row and nextClick are also imported by PropTest. nextClick must come between two taps on the
 * same adapter, because a second tap within the guard window is dropped.
 */
package com.calrelia.mall.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.GetCouponBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.ChoiceYhqActivity;
import com.calrelia.mall.ui.activity.self.MyCouponActivity;
import com.calrelia.mall.ui.fragment.ChaiHeJiFragment;
import com.calrelia.mall.ui.fragment.CouponFragment;
import com.calrelia.mall.ui.fragment.SelfFragment;
import com.calrelia.mall.ui.view.dialog.ChoiceBoxDialog;
import com.calrelia.mall.ui.view.dialog.ConfirmPayDialog;
import com.calrelia.mall.ui.view.dialog.GetYhqDialog;
import com.calrelia.mall.hegui.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.User;

/** Job: coupons, claimed on the box machine, listed under 我的优惠券, used on a box. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Returns the nth top-level fragment of the given class, counting from 0. nth is decremented
     * only on a match, so fragments of other types do not use up the count; with two
     * CouponFragment instances, nth 1 returns the second. Throws AssertionError when fewer than
     * nth+1 match.
     */
    static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type, int nth) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && nth-- == 0) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The cast is unchecked, so an id that is not a TextView throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row a list shows at that position, once laid out. */
    static View row(ListView list, int position) {
        // ListView creates rows only after layout, so this waits for more than position children.
        // getChildAt counts visible children, which equals the adapter position only while the
        // list sits at its top.
        Backend.await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Taps the box machine's coupon icon and returns the coupon dialog once it shows. */
    static GetYhqDialog openCoupons(ChaiHeJiFragment f) {
        f.getView().findViewById(R.id.yhqLayout).performClick();
        // Both the type and isShowing are checked before the cast below, so the cast cannot hit
        // another dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GetYhqDialog && ShadowDialog.getLatestDialog().isShowing());
        return (GetYhqDialog) ShadowDialog.getLatestDialog();
    }

    /** BaseActivity and the list adapters drop a click within 1000 ms of the last by System.currentTimeMillis, real time here. */
    static void nextClick() {
        try {
            // 1100 ms clears the 1000 ms window with a margin. Because the guard reads wall-clock
            // time, a shorter sleep would let the next tap be ignored.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the offer bean from the adapter's data rather than from a view, so it works before any
     * row is laid out.
     */
    static GetCouponBean offer(Dialog d, int position) {
        return (GetCouponBean) ((ListView) d.findViewById(R.id.listView)).getAdapter().getItem(position);
    }

    static int drawable(View row) {
        // Identifies the button image by the resource it was created from, through the Robolectric
        // shadow; this is how lingqu and shiyong are told apart.
        return shadowOf(((ImageView) row.findViewById(R.id.btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void claimOnTheBoxMachineThenUseIt() {
        User u = Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Backend.settle();
            ChaiHeJiFragment f = fragment(c.get(), ChaiHeJiFragment.class, 0);
            GetYhqDialog d = openCoupons(f);
            ListView list = d.findViewById(R.id.listView);
            assertEquals(2, list.getAdapter().getCount());
            View first = row(list, 0);
            assertEquals("星际手办盒专享券", text(first, R.id.tipTv));
            assertEquals(R.mipmap.lingqu, drawable(first));

            // Claims through the row's button and sees success by the toast text. The stored
            // coupons are then read under the store's lock, as every test here does.
            first.findViewById(R.id.btn).performClick();
            Backend.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
            synchronized (Backend.server.store) {
                assertEquals(1, u.coupons.size());
                assertEquals("3", u.coupons.get(0).get("coupon_id"));
            }
            // the dialog refills: the claimed coupon now offers 使用
            Backend.await(() -> drawable(row(list, 0)) == R.mipmap.shiyong);

            // The same row button was just tapped to claim, so the 使用 tap would be dropped without
            // first waiting out the click guard.
            nextClick();
            row(list, 0).findViewById(R.id.btn).performClick();
            // Using the coupon dismisses the dialog within the click itself, so no wait is needed
            // before this check.
            assertFalse(d.isShowing());
            // the box machine moves to that box and shows the price after the coupon
            Backend.await(() -> "已优惠8.00元".equals(text(f.getView(), R.id.yhTv)));
            assertEquals("¥31.90", text(f.getView(), R.id.priceTv));

            // 结算时换券：券额只带一个 ¥
            f.getView().findViewById(R.id.openIv).performClick();
            // openIv leads to ChoiceBoxDialog, its layout1 to ConfirmPayDialog, whose yhqLayout
            // starts ChoiceYhqActivity. Each await lets the latest dialog be replaced before it is
            // read.
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ChoiceBoxDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.layout1).performClick();
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmPayDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.yhqLayout).performClick();
            Intent choose = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<ChoiceYhqActivity> y = Robolectric.buildActivity(ChoiceYhqActivity.class, choose).setup()) {
                String shown = Ui.text(row(y.get().findViewById(R.id.listView), 0));
                // The shown text is the failure message, so a wrong prefix such as a doubled
                // currency sign appears in the report.
                assertTrue(shown, shown.startsWith("¥8.00|"));
            }
            Backend.settle();
        }
    }

    @Test
    public void myCouponsListThemAndGoToUse() {
        User u = Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Backend.settle();
            ChaiHeJiFragment f = fragment(c.get(), ChaiHeJiFragment.class, 0);
            // Calls lingqu with the first offer directly, skipping the row button and its click
            // guard.
            f.lingqu(offer(openCoupons(f), 0));
            Backend.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
            Backend.settle();
        }
        String couponId;
        synchronized (Backend.server.store) {
            // The user coupon's own "id", not its "coupon_id", is what MyCouponActivity must pass
            // on as user_coupon_id.
            couponId = (String) u.coupons.get(0).get("id");
        }
        // Index 4 selects the tab hosting SelfFragment, whose wdyhq entry starts MyCouponActivity.
        Intent intent = new Intent().putExtra("index", 4);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            Backend.settle();
            fragment(c.get(), SelfFragment.class, 0).getView().findViewById(R.id.wdyhq).performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MyCouponActivity.class.getName(), next.getComponent().getClassName());

            try (ActivityController<MyCouponActivity> m = Robolectric.buildActivity(MyCouponActivity.class, next).setup()) {
                MyCouponActivity a = m.get();
                // The tab titles carry the counts: one usable and none unusable before the list is
                // read.
                Backend.await(() -> "可使用(1)".equals(text(a.getWindow().getDecorView(), R.id.tv1))
                        && "不可使用(0)".equals(text(a.getWindow().getDecorView(), R.id.tv2)));
                // Fragment 0 holds the usable list; the expiry test reads fragment 1.
                ListView list = fragment(a, CouponFragment.class, 0).getView().findViewById(R.id.listView);
                View first = row(list, 0);
                assertEquals("¥8.00", text(first, R.id.moneyTv));
                // rightTv is the use action. It opens the coupon's box with both the box id and
                // the user coupon id.
                first.findViewById(R.id.rightTv).performClick();
                Intent use = shadowOf(a).getNextStartedActivity();
                assertEquals(BoxDetailActivity.class.getName(), use.getComponent().getClassName());
                assertEquals("1", use.getStringExtra("id"));
                assertEquals(couponId, use.getStringExtra("user_coupon_id"));
            }
        }
    }

    @Test
    public void aCouponIsClaimedOnceAndExpiresByDate() {
        User u = Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Backend.settle();
            ChaiHeJiFragment f = fragment(c.get(), ChaiHeJiFragment.class, 0);
            GetCouponBean offer = offer(openCoupons(f), 0);
            f.lingqu(offer);
            Backend.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
            // the same offer a second time
            f.lingqu(offer);
            Backend.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
            synchronized (Backend.server.store) {
                assertEquals(1, u.coupons.size());
                // past its end: no longer usable
                u.coupons.get(0).put("end_time", "2000-01-01 23:59:59");
            }
            // After this controller closes, MyCouponActivity is built fresh with no extras and
            // loads the coupons again, so it sees the edited end_time.
            Backend.settle();
        }
        try (ActivityController<MyCouponActivity> m = Robolectric.buildActivity(MyCouponActivity.class).setup()) {
            MyCouponActivity a = m.get();
            Backend.await(() -> "可使用(0)".equals(text(a.getWindow().getDecorView(), R.id.tv1))
                    && "不可使用(1)".equals(text(a.getWindow().getDecorView(), R.id.tv2)));
            // Fragment 1 is the unusable list. Its action reads 已过期, and tapping it starts
            // nothing.
            View first = row(fragment(a, CouponFragment.class, 1).getView().findViewById(R.id.listView), 0);
            assertEquals("已过期", text(first, R.id.rightTv));
            first.findViewById(R.id.rightTv).performClick();
            assertTrue(shadowOf(a).getNextStartedActivity() == null);
        }
    }
}
