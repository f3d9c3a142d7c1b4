/*
 * Tests the rules box orders follow on the server and the screens. The rules are how the pay
 * preview splits a price into coupon, balance and rest, when an order may be opened, and how draws
 * map onto a box's goods odds. The first test goes from BoxDetailActivity through ConfirmPayDialog
 * and ChoiceYhqActivity to PayActivity and checks that nothing is charged before payment. The
 * second checks that the box machine and MyBoxActivity refuse unpaid and already opened orders,
 * including when the server can't be reached. The third swaps the store's Random for fixed rolls
 * to pin which goods each draw gives, and always puts the original back.
 */
package com.calrelia.mall.order;

import static com.calrelia.mall.hegui.Ui.dialog;
import static com.calrelia.mall.hegui.Ui.started;
import static com.calrelia.mall.hegui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenResultBean;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.ChoiceYhqActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.self.MyBoxActivity;
import com.calrelia.mall.ui.view.dialog.ChoiceBoxDialog;
import com.calrelia.mall.ui.view.dialog.ConfirmPayDialog;
import com.calrelia.mall.ui.view.dialog.OpenPreDialog;
import com.calrelia.mall.utils.http.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

import stubserver.User;

/** The rules the box orders rest on: prices from tier, coupon and balance; paid and opened once; draws by the odds. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void couponBelowItsThresholdIsLeftOutAndThePartBalanceLeavesTheRestToPay() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            // With only 10 in balance the balance can cover part of the price, so a rest is left
            // to pay.
            u.power = 10;
        }
        Ui.post("/coupon/receiveCoupon"); // 新人立减券 5 元 (no threshold) and 满50减10券
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxDetailActivity.class).putExtra("id", "1");
        try (ActivityController<BoxDetailActivity> c = Robolectric.buildActivity(BoxDetailActivity.class, intent).setup()) {
            // the box's detail has arrived
            Backend.await(() -> Ui.text(c.get(), R.id.priceTv).length() > 0);
            c.get().findViewById(R.id.openIv2).performClick();
            // layout1 is the first tier, 单抽, at 39.90.
            dialog(ChoiceBoxDialog.class).findViewById(R.id.layout1).performClick();

            // 单抽 39.90: the 满50 coupon doesn't reach its threshold, the 5 元 one applies, 喜币 pay 10
            Dialog pay = dialog(ConfirmPayDialog.class);
            assertEquals("-¥5.00", Ui.text(pay, R.id.yhqMoneyTv));
            assertEquals("-10.00", Ui.text(pay, R.id.yldkTv));
            // 39.90 - 5 - 10 = 24.90: the 5 元 coupon, then the whole 10 of balance.
            assertEquals("¥24.90", Ui.text(pay, R.id.payMoneyTv));

            pay.findViewById(R.id.yhqLayout).performClick();
            Intent choose = started(c.get());
            try (ActivityController<ChoiceYhqActivity> y = Robolectric.buildActivity(ChoiceYhqActivity.class, choose).setup()) {
                ListView coupons = y.get().findViewById(R.id.listView);
                Backend.await(() -> coupons.getAdapter().getCount() > 0);
                // Only one coupon is offered, the 5 元 one; the 满50减10券 is left out because 39.90
                // is below its 50 threshold.
                assertEquals(1, coupons.getAdapter().getCount());
                y.get().findViewById(R.id.rightTv).performClick(); // 不使用优惠券
                // The chooser's result is handed back to the detail activity by hand, matched to
                // the intent that started it, so the dialog can reprice.
                shadowOf(c.get()).receiveResult(choose, shadowOf(y.get()).getResultCode(), shadowOf(y.get()).getResultIntent());
            }
            // Without the coupon: 39.90 - 10 = 29.90, and the coupon line then reads 不使用优惠券.
            Backend.await(() -> Ui.text(pay, R.id.payMoneyTv).equals("¥29.90"));
            assertEquals("不使用优惠券", Ui.text(pay, R.id.yhqMoneyTv));

            pay.findViewById(R.id.t1).performClick();
            pay.findViewById(R.id.btn).performClick();
            Intent toPay = started(c.get());
            assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
            // The pay screen gets 29.90 as the price still to pay, matching the preview.
            assertEquals("29.90", ((OrderConfirmBean) toPay.getSerializableExtra("orderConfirmBean")).getPay_price());
            synchronized (Backend.server.store) {
                // nothing is taken before the order is paid
                assertEquals(10, u.power, 0.001);
                // The first stored coupon keeps status "0", and the order stays at status "0",
                // because balance and coupons are only taken on payment.
                assertEquals("0", u.coupons.get(0).get("status"));
                assertEquals("0", u.boxOrders.get(0).get("status"));
            }
        }
    }

    @Test
    public void anOrderOpensOnlyWhenPaidAndOnlyOnce() {
        Ui.sound();
        User u = Backend.newUser();
        String unpaid = Ui.buy("1", "1");
        // back from the pay screen ("完成支付") the box machine checks the payment first
        Intent back = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 2)
                .putExtra("chjType", 1).putExtra("orderno", unpaid).putExtra("payMethod", "1");
        // The intent stands for returning from the pay screen with this unpaid order, so the
        // machine raises OpenPreDialog for it.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, back).setup()) {
            Backend.settle();
            dialog(OpenPreDialog.class).findViewById(R.id.openIv).performClick();
            // Opening checks payment with the server first, so the unpaid order gets a toast
            // instead of a result screen.
            toast("订单未支付");
        }
        // a check that can't reach the server closes the dialog too, rather than leave the user stuck on it
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, back).setup()) {
            Backend.settle();
            Dialog pre = dialog(OpenPreDialog.class);
            String host = HttpUrl.host;
            // The host is pointed where no server answers only for the check, then restored after
            // settle so the later buys reach the stub server.
            HttpUrl.host = "http://127.0.0.1:1";
            pre.findViewById(R.id.openIv).performClick();
            Backend.settle();
            HttpUrl.host = host;
            // A failed check still closes the dialog.
            assertFalse(pre.isShowing());
        }
        synchronized (Backend.server.store) {
            u.power = 100;
        }
        String paid = Ui.buy("1", "1");
        Ui.post("/order/openbox", "order_no", paid);
        try (ActivityController<MyBoxActivity> c = Robolectric.buildActivity(MyBoxActivity.class).setup()) {
            Backend.settle();
            c.get().openBox(unpaid, false, "0");
            toast("订单未支付，无法开盒");
            // An already opened order is refused too, and neither call starts a screen.
            c.get().openBox(paid, false, "0");
            toast("该盲盒已开启");
            assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
        }
        synchronized (Backend.server.store) {
            // The unpaid order stays closed, and the cabinet holds only the one prize from the
            // paid order's single open.
            assertEquals("0", u.boxOrders.get(0).get("is_open"));
            assertEquals(1, u.cabinet.size());
        }
    }

    @Test
    public void drawsFollowTheGoodsOdds() {
        Ui.sound();
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            u.power = 200;
        }
        String order = Ui.buy("1", "3");
        // 星际手办盒 odds: 11 x2, 12 x8, 13 x5, 14 x30, 15 x30, 16 x25 (of 100)
        double[] rolls = {0.0, 0.0199, 0.02, 0.10, 0.9999};
        Random before = Backend.server.store.random;
        // Only nextDouble is overridden, returning the rolls in order from i = 0; a sixth draw
        // would run off the array and throw.
        Backend.server.store.random = new Random() {
            int i;

            @Override
            public double nextDouble() {
                return rolls[i++];
            }
        };
        try (ActivityController<MyBoxActivity> c = Robolectric.buildActivity(MyBoxActivity.class).setup()) {
            Backend.settle();
            c.get().openBox(order, false, "0");
            // The result screen's "bean" extra holds the drawn goods, read here directly from the
            // started intent.
            BoxOpenResultBean result = (BoxOpenResultBean) started(c.get()).getSerializableExtra("bean");
            StringBuilder shown = new StringBuilder();
            synchronized (Backend.server.store) {
                for (int i = 0; i < 5; i++) {
                    shown.append(result.getData().get(i).getGoods_name()).append(' ');
                    // Each shown prize matches the cabinet entry at the same index, so the screen
                    // lists them in draw order.
                    assertEquals(u.cabinet.get(i).get("goods_name"), result.getData().get(i).getGoods_name());
                }
            }
            assertEquals("限定星舰模型 限定星舰模型 银河机甲 暗夜隐藏款 火箭徽章 ", shown.toString());
        } finally {
            // The original Random is put back in finally, so a failed assertion doesn't leave the
            // fixed rolls for later tests.
            Backend.server.store.random = before;
        }
    }
}
