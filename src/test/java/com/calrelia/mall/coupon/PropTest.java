/*
 * Checks reroll cards and freight cards. Two tests claim a card from ChongChouKaDialog on the box
 * machine. One test seeds cards straight into the stub server's User with give, then reads
 * MyDaoJuActivity's three status tabs. Claims are seen through the success dialog, toasts and
 * u.cards read under the store lock; uses are seen as started Intents, with fragment, row, text
 * and nextClick taken from CouponTest.
 */
package com.calrelia.mall.coupon;

import static com.calrelia.mall.coupon.CouponTest.fragment;
import static com.calrelia.mall.coupon.CouponTest.nextClick;
import static com.calrelia.mall.coupon.CouponTest.row;
import static com.calrelia.mall.coupon.CouponTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.CCKBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.hegui.HeGuiActicity;
import com.calrelia.mall.ui.activity.self.MyDaoJuActivity;
import com.calrelia.mall.ui.fragment.ChaiHeJiFragment;
import com.calrelia.mall.ui.fragment.DaoJuFragment;
import com.calrelia.mall.ui.fragment.SelfFragment;
import com.calrelia.mall.ui.view.dialog.CCKSucDialog;
import com.calrelia.mall.ui.view.dialog.ChongChouKaDialog;
import com.calrelia.mall.ui.view.dialog.GuiZeDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.J;
import stubserver.User;

/** Job: reroll cards (重抽卡) on the box machine and the props page (我的道具). */
@RunWith(RobolectricTestRunner.class)
public class PropTest {

    /** Taps the box machine's reroll-card icon and returns the card dialog once it shows. */
    static ChongChouKaDialog openCards(ChaiHeJiFragment f) {
        f.getView().findViewById(R.id.chongchouLayout).performClick();
        // Both the type and isShowing are checked before the cast below, so the cast cannot hit
        // another dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ChongChouKaDialog && ShadowDialog.getLatestDialog().isShowing());
        return (ChongChouKaDialog) ShadowDialog.getLatestDialog();
    }

    static int drawable(View row) {
        // Compares the resource the button image was created from: cck_ling before claiming,
        // shiyong after.
        return shadowOf(((ImageView) row.findViewById(R.id.btn)).getDrawable()).getCreatedFromResId();
    }

    /** A prop as the server keeps it: type "1" reroll card, "2" freight card; status "1" used. */
    static void give(User u, String type, String name, String endTime, String status) {
        // Locks the store as the tests do whenever they touch it; nextId takes the prop's id from
        // the store's own counter.
        synchronized (Backend.server.store) {
            // Only a type "1" card gets manghe_id "1", tying reroll cards to box 1; freight cards
            // leave it empty.
            u.cards.add(J.obj("id", Backend.server.store.nextId(), "card_id", "", "type", type, "name", name,
                    "sub_title", "", "manghe_id", "1".equals(type) ? "1" : "", "manghe_img", "", "background_img", "",
                    "end_time", endTime, "status", status));
        }
    }

    @Test
    public void claimARerollCardOnTheBoxMachineThenUseIt() {
        User u = Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Backend.settle();
            ChaiHeJiFragment f = fragment(c.get(), ChaiHeJiFragment.class, 0);
            ChongChouKaDialog d = openCards(f);
            ListView list = d.findViewById(R.id.listView);
            // Two offers are listed, and the first row shows cck_ling, the image before a claim.
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(R.mipmap.cck_ling, drawable(row(list, 0)));

            row(list, 0).findViewById(R.id.btn).performClick();
            // A successful claim shows CCKSucDialog naming the card's box, together with the 领取成功
            // toast.
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof CCKSucDialog);
            CCKSucDialog suc = (CCKSucDialog) ShadowDialog.getLatestDialog();
            assertEquals("星际手办盒", text(suc.getWindow().getDecorView(), R.id.nameTv));
            assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
            // closeIv dismisses the dialog within the click, so the check below needs no wait.
            suc.findViewById(R.id.closeIv).performClick();
            assertFalse(suc.isShowing());
            synchronized (Backend.server.store) {
                assertEquals(1, u.cards.size());
            }
            // the list refills: the claimed card now offers 使用, which opens its box
            Backend.await(() -> drawable(row(list, 0)) == R.mipmap.shiyong);
            // Waits out the click guard after the claim tap so that the 使用 tap counts.
            nextClick();
            row(list, 0).findViewById(R.id.btn).performClick();
            // Using a claimed reroll card opens BoxDetailActivity for box "1".
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(BoxDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("id"));
            Backend.settle();
        }
    }

    @Test
    public void aCardIsClaimedOnce() {
        User u = Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Backend.settle();
            ChongChouKaDialog d = openCards(fragment(c.get(), ChaiHeJiFragment.class, 0));
            // Takes the bean from the adapter and calls lingquCCK twice with it, bypassing the row
            // button and its click guard.
            CCKBean offer = (CCKBean) ((ListView) d.findViewById(R.id.listView)).getAdapter().getItem(0);
            d.lingquCCK(offer);
            Backend.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
            d.lingquCCK(offer);
            // The second claim is refused by toast, and u.cards still holds one card.
            Backend.await(() -> "您已领取过该重抽卡".equals(ShadowToast.getTextOfLatestToast()));
            Backend.settle();
            synchronized (Backend.server.store) {
                assertEquals(1, u.cards.size());
            }
        }
    }

    @Test
    public void myPropsByStatus() {
        User u = Backend.newUser();
        // Three cards, one per tab: an unused freight card valid until 2999, a used reroll card,
        // and an unused reroll card whose end_time in 2000 has passed. Each tab count is therefore
        // 1.
        give(u, "2", "运费卡", "2999-01-01 23:59:59", "0");
        give(u, "1", "重抽卡", "2999-01-01 23:59:59", "1");
        give(u, "1", "重抽卡", "2000-01-01 23:59:59", "0");
        // Index 4 opens the tab with SelfFragment, whose wddj entry starts MyDaoJuActivity.
        Intent intent = new Intent().putExtra("index", 4);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            Backend.settle();
            fragment(c.get(), SelfFragment.class, 0).getView().findViewById(R.id.wddj).performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MyDaoJuActivity.class.getName(), next.getComponent().getClassName());

            try (ActivityController<MyDaoJuActivity> m = Robolectric.buildActivity(MyDaoJuActivity.class, next).setup()) {
                MyDaoJuActivity a = m.get();
                View root = a.getWindow().getDecorView();
                // The tab titles tv1, tv2 and tv3 carry the usable, used and expired counts.
                Backend.await(() -> "可使用(1)".equals(text(root, R.id.tv1)) && "已使用(1)".equals(text(root, R.id.tv2))
                        && "已过期(1)".equals(text(root, R.id.tv3)));
                // the freight card leads to shipping (the cabinet's pickup list)
                View freight = row(fragment(a, DaoJuFragment.class, 0).getView().findViewById(R.id.listView), 0);
                assertEquals("运费卡", text(freight, R.id.nameTv));
                // The freight card's btn starts HeGuiActicity.
                freight.findViewById(R.id.btn).performClick();
                assertEquals(HeGuiActicity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
                // Fragment 2 is the expired tab. Tapping an expired card's btn shows a toast with
                // a custom view, so its text is read from tv_message in that view.
                View expired = row(fragment(a, DaoJuFragment.class, 2).getView().findViewById(R.id.listView), 0);
                expired.findViewById(R.id.btn).performClick();
                assertEquals("该卡片已过期", text(ShadowToast.getLatestToast().getView(), R.id.tv_message));

                // rightTv on the page opens the rules dialog GuiZeDialog2.
                a.findViewById(R.id.rightTv).performClick();
                Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GuiZeDialog2);
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }
}
