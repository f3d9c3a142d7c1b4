/*
 * Checks that a reroll card redraws an opened box exactly once. The user gets 100 power under the
 * store lock, claims reroll card 1, buys box 1 through Ui.buy and opens it with /order/openbox,
 * and the id of the cabinet entry that draw produced is recorded. The openbox reply is parsed into
 * BoxOpenResultBean and given to OpenBoxActivity as the box machine would give it. Tapping the
 * card button and confirming UseCCKDialog's btn2 triggers the redraw. The cabinet, the card status
 * and the power balance are then checked together under the store lock.
 */
package com.calrelia.mall.order;

import static com.calrelia.mall.hegui.Ui.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenResultBean;
import com.calrelia.mall.ui.activity.box.OpenBoxActivity;
import com.calrelia.mall.ui.view.dialog.UseCCKDialog;
import com.calrelia.mall.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** Job: redraw an opened box with a reroll card; the card is used once and the first prize leaves the cabinet. */
@RunWith(RobolectricTestRunner.class)
public class RerollTest {

    @Test
    public void rerollCardDrawsTheBoxAgainOnce() {
        User u = Backend.newUser();
        // Power is set before buying so the order has a balance to draw on; the end checks that
        // exactly one box price, 39.90, left it.
        synchronized (Backend.server.store) {
            u.power = 100;
        }
        Ui.post("/chongchouka/receive_v2", "chongchouka_id", "1");
        // The returned order_no is used both to open the box and as an extra for the result
        // screen.
        String orderNo = Ui.buy("1", "1");
        String opened = Ui.post("/order/openbox", "order_no", orderNo).toString();
        String first;
        synchronized (Backend.server.store) {
            // The first draw's id is kept to show that the redraw replaced that entry rather than
            // adding a second one.
            first = (String) u.cabinet.get(0).get("id");
        }
        // as the box machine starts the result screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenBoxActivity.class)
                .putExtra("bean", GsonUtil.getInstance().json2Bean(opened, BoxOpenResultBean.class))
                .putExtra("orderNo", orderNo).putExtra("boxType", "0").putExtra("isSecondBuy", false);
        try (ActivityController<OpenBoxActivity> r = Robolectric.buildActivity(OpenBoxActivity.class, intent).setup()) {
            // With one unused card, the card row shows and its count reads X1.
            assertEquals(View.VISIBLE, r.get().findViewById(R.id.cckLayout).getVisibility());
            assertEquals("X1", Ui.text(r.get(), R.id.chongChouNum));
            r.get().findViewById(R.id.cckBtn).performClick();
            dialog(UseCCKDialog.class).findViewById(R.id.btn2).performClick();

            // the new draw replaces the shown one, and no card is left for a second redraw
            Backend.await(() -> r.get().findViewById(R.id.cckLayout).getVisibility() == View.INVISIBLE);
            synchronized (Backend.server.store) {
                assertEquals(1, u.cabinet.size());
                assertNotEquals(first, u.cabinet.get(0).get("id"));
                // The new entry carries an order_no other than the bought order's, so the redraw
                // makes its own order.
                assertNotEquals(orderNo, u.cabinet.get(0).get("order_no"));
                assertEquals(u.cabinet.get(0).get("goods_name"), Ui.text(r.get(), R.id.tv));
                // Status 1 marks the single card as used.
                assertEquals("1", u.cards.get(0).get("status"));
                // The 0.001 tolerance absorbs the double rounding of 100 - 39.90.
                assertEquals(100 - 39.90, u.power, 0.001);
            }
        }
    }
}
