/*
 * Buys and opens a box from the main screen's box machine, paying fully from the balance with a
 * coupon, then follows the result screen's two buttons. The path runs from openIv through
 * ChoiceBoxDialog (tier), ConfirmPayDialog (price, coupon, balance) and OpenPreDialog to
 * OpenBoxActivity, and the server store is then checked for the balance, the prizes in the cabinet
 * and the opened flag. The result screen's 再来一发 answer is handed back to MainActivity by hand,
 * after which the machine shows a reroll-card dialog and the pay preview again. Finally the
 * machine is moved two boxes on to check that a box without tiers is priced on its own.
 */
package com.calrelia.mall.order;

import static com.calrelia.mall.hegui.Ui.dialog;
import static com.calrelia.mall.hegui.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.OpenBoxActivity;
import com.calrelia.mall.ui.view.dialog.CCKSucDialog;
import com.calrelia.mall.ui.view.dialog.ChoiceBoxDialog;
import com.calrelia.mall.ui.view.dialog.ConfirmPayDialog;
import com.calrelia.mall.ui.view.dialog.OpenAwardDialog;
import com.calrelia.mall.ui.view.dialog.OpenPreDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** Job: open a box from the box machine, paid by the balance, and see the prizes; 去瞅瞅 and 再来一发 lead on. */
@RunWith(RobolectricTestRunner.class)
public class OpenBoxTest {

    @Test
    public void balancePaysTheBoxAndItsPrizesLandInTheCabinet() {
        Ui.sound();
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            u.power = 200;
        }
        // a 10 yuan coupon, which the first draw spends
        Ui.post("/coupon/receive", "coupon_id", "2");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Ui.machine(c.get());
            c.get().findViewById(R.id.openIv).performClick();

            Dialog tiers = dialog(ChoiceBoxDialog.class);
            // tv3 is the third tier, 五连抽, at 179.55.
            assertEquals("五连抽  ¥179.55", Ui.text(tiers, R.id.tv3));
            tiers.findViewById(R.id.layout3).performClick();

            Dialog pay = dialog(ConfirmPayDialog.class);
            assertEquals("¥179.55", Ui.text(pay, R.id.moneyTv));
            // The balance covers the price less the coupon: 179.55 - 10 = 169.55, within the 200
            // set above, so 0.00 is left to pay.
            assertEquals("-169.55", Ui.text(pay, R.id.yldkTv));
            assertEquals("¥0.00", Ui.text(pay, R.id.payMoneyTv));
            pay.findViewById(R.id.t1).performClick();
            pay.findViewById(R.id.btn).performClick();

            dialog(OpenPreDialog.class).findViewById(R.id.openIv).performClick();
            Intent result = started(c.get());
            assertEquals(OpenBoxActivity.class.getName(), result.getComponent().getClassName());
            synchronized (Backend.server.store) {
                // 五连抽 gives 10 喜币 back
                assertEquals(200 - 169.55 + 10, u.power, 0.001);
                // Five draws put five prizes in the cabinet, and the order is marked opened.
                assertEquals(5, u.cabinet.size());
                assertEquals("1", u.boxOrders.get(0).get("is_open"));
            }

            try (ActivityController<OpenBoxActivity> r = Robolectric.buildActivity(OpenBoxActivity.class, result).setup()) {
                // The award dialog on the result screen shows the same 10 喜币 given back.
                assertEquals("+10.00", Ui.text(dialog(OpenAwardDialog.class), R.id.moneyTv));
                assertEquals(View.VISIBLE, r.get().findViewById(R.id.contentLayout5).getVisibility());
                // The fifth result slot is shown and names the fifth cabinet entry, so screen and
                // server agree on the prizes' order.
                assertEquals(u.cabinet.get(4).get("goods_name"), Ui.text(r.get(), R.id.tv55));
                // Written in full because the plain name Ui in this file is the class of this
                // package; this is hegui.Ui's text(View), read over the price row's parent.
                String sum = com.calrelia.mall.hegui.Ui.text((View) r.get().findViewById(R.id.priceTv).getParent());
                assertTrue(sum, sum.startsWith("市场价合计：|"));
                r.get().findViewById(R.id.btn1).performClick();
                Intent cabinet = shadowOf(r.get()).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), cabinet.getComponent().getClassName());
                // btn1 goes back to MainActivity at index 3.
                assertEquals(3, cabinet.getIntExtra("index", -1));

                // 再来一发: the box machine claims the reroll card the box offers, then previews the same tier again,
                // without the spent coupon
                Ui.nextClick();
                r.get().findViewById(R.id.btn2).performClick();
                // The two controllers are not linked, so OpenBoxActivity's result code and intent
                // are delivered to MainActivity by hand, matched to the intent that started it.
                shadowOf(c.get()).receiveResult(result, shadowOf(r.get()).getResultCode(), shadowOf(r.get()).getResultIntent());
            }
            dialog(CCKSucDialog.class).findViewById(R.id.closeIv).performClick();
            // The preview shows 179.55 again, the tier chosen before, and the card claimed is for
            // box "1".
            assertEquals("¥179.55", Ui.text(dialog(ConfirmPayDialog.class), R.id.moneyTv));
            synchronized (Backend.server.store) {
                assertEquals("1", u.cards.get(0).get("manghe_id"));
            }
            Backend.settle(); // the box machine's reload after the claim

            // two boxes on, 美妆宝藏盒 offers no tiers: it is previewed at its own price, not at the tier last chosen
            dialog(ConfirmPayDialog.class).findViewById(R.id.closeIv).performClick();
            // Two taps on right move the machine two boxes on, and settle lets the new box's data
            // arrive before openIv is tapped.
            c.get().findViewById(R.id.right).performClick();
            c.get().findViewById(R.id.right).performClick();
            Backend.settle();
            Ui.nextClick();
            c.get().findViewById(R.id.openIv).performClick();
            // Here the preview shows the box's own 29.90 rather than the 179.55 tier chosen last.
            assertEquals("¥29.90", Ui.text(dialog(ConfirmPayDialog.class), R.id.moneyTv));
        }
    }
}
