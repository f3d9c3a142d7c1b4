/*
 * Runs the goods detail screen through favouriting, an exchange paid from the user's stone
 * balance, a purchase for cash, and an exchange of goods paid from gas. Each result is checked
 * against the stub store: balances, orders, balance records, and stock read through Screens.stock.
 * The flow is detail() to load the screen, then btn to open a spec sheet or a confirm screen.
 * pick() chooses the specs, and btn1 or btn2 in GoodsGuiGeDialog, or btn on a confirm screen,
 * submits. A refused exchange must start no activity and leave balances, orders and stock as they
 * were.
 */
package com.calrelia.mall.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.pay.PaySucActivity;
import com.calrelia.mall.ui.activity.self.MyOrderActivity;
import com.calrelia.mall.ui.activity.self.MyYuanQiActivity;
import com.calrelia.mall.ui.activity.shop.GoodsComfirmOrderActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.activity.shop.XianJinPayComfirmOrderActivity;
import com.calrelia.mall.ui.view.FlowTag;
import com.calrelia.mall.ui.view.dialog.GoodsGuiGeDialog;
import com.calrelia.mall.ui.view.dialog.GuiGeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.User;

/** Goods detail: favourite on and off, exchange with 喜豆, buy for cash, exchange 喜气 goods; balance and stock rules. */
@RunWith(RobolectricTestRunner.class)
public class GoodsBuyTest {

    /** The goods detail screen as the lists open it (extras id and type), once loaded. */
    static GoodsDetailActivity detail(String id, String type) {
        // The extras id and type match those the lists send, and the text "人兑换" is taken as the
        // sign that the detail has loaded.
        Intent intent = new Intent().putExtra("id", id).putExtra("type", type);
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        Backend.await(() -> Screens.text(a).contains("人兑换"));
        return a;
    }

    /** Taps a value (by index) of a spec group (by index) in a spec sheet. */
    static void pick(Dialog sheet, int group, int value) {
        // The adapter is asked for the group's row with no convert view, so the row need not be on
        // screen; value picks which FlowTag child is tapped.
        ListView list = sheet.findViewById(R.id.listView);
        FlowTag tags = list.getAdapter().getView(group, null, list).findViewById(R.id.flowTag);
        tags.getChildAt(value).performClick();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void favouriteGoesOnAndOff() {
        User u = Backend.newUser();
        GoodsDetailActivity a = detail("105", "2");
        TextView state = a.findViewById(R.id.shoucangTv);
        assertEquals("收藏", state.getText().toString());
        // The first tap favourites goods 105 and turns the label into 取消收藏; the second tap, below,
        // undoes it.
        a.findViewById(R.id.shoucangLayout).performClick();
        Backend.await(() -> "取消收藏".equals(state.getText().toString()));
        assertEquals("收藏成功", Ui.lastToast());
        synchronized (Backend.server.store) {
            assertTrue(u.favourites.contains("105"));
        }
        Screens.again();
        a.findViewById(R.id.shoucangLayout).performClick();
        Backend.await(() -> "收藏".equals(state.getText().toString()));
        assertEquals("已取消收藏", Ui.lastToast());
        synchronized (Backend.server.store) {
            assertFalse(u.favourites.contains("105"));
        }
    }

    @Test
    public void exchangeWithBeansTakesBalanceAndStockAndMakesAnOrderToShip() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            u.stone = 5000;
        }
        int stock = Screens.stock("104", "M104-2-1");
        GoodsDetailActivity a = detail("104", "2");
        a.findViewById(R.id.btn).performClick();
        GoodsGuiGeDialog sheet = Ui.dialog(GoodsGuiGeDialog.class);
        // Value 1 of group 0 and value 0 of group 1 select 颜色:粉色;尺寸:标准, which is spec M104-2-1,
        // whose stock was read above.
        pick(sheet, 0, 1);
        pick(sheet, 1, 0);
        // Waiting until the sheet's stock matches the store's shows that the spec was resolved
        // before btn2 exchanges.
        Backend.await(() -> text(sheet, R.id.kucunTv).equals("库存:" + stock));
        sheet.findViewById(R.id.btn2).performClick();

        Intent done = Ui.started(a);
        assertEquals(PaySucActivity.class.getName(), done.getComponent().getClassName());
        synchronized (Backend.server.store) {
            // The balance falls from 5000 to 3010 (5000 − 1990). The order number handed to
            // PaySucActivity is the stored order's, and the last record is a −1990.00 exchange.
            assertEquals(3010, u.stone, 0.001);
            Map<String, Object> o = u.orders.get(0);
            assertEquals(o.get("order_no"), done.getStringExtra("orderno"));
            assertEquals("颜色:粉色;尺寸:标准", o.get("spec_info"));
            Map<String, Object> r = u.records.get(u.records.size() - 1);
            assertEquals("-1990.00", r.get("amount"));
            assertEquals("兑换智能手环", r.get("title"));
        }
        // The spec's stock falls by the one unit exchanged.
        assertEquals(stock - 1, Screens.stock("104", "M104-2-1"));

        // 成功页“查看订单”到待发货
        PaySucActivity suc = Ui.open(done);
        // btn2 on PaySucActivity leads to MyOrderActivity, where the order shows as 待发货.
        suc.findViewById(R.id.btn2).performClick();
        MyOrderActivity orders = Ui.open(Ui.started(suc));
        Backend.await(() -> Screens.text(orders).contains("智能手环|"));
        assertTrue(Screens.text(orders).contains("待发货|"));
    }

    @Test
    public void cashPurchaseLeavesAnUnpaidOrderForPayment() {
        User u = Backend.newUser();
        int stock = Screens.stock("102", null);
        GoodsDetailActivity a = detail("102", "2");
        a.findViewById(R.id.btn).performClick();
        GoodsGuiGeDialog sheet = Ui.dialog(GoodsGuiGeDialog.class);
        // jia raises the count from 1 to 2, and btn1 takes the cash path to
        // XianJinPayComfirmOrderActivity.
        sheet.findViewById(R.id.jia).performClick();
        sheet.findViewById(R.id.btn1).performClick();

        XianJinPayComfirmOrderActivity confirm = Ui.open(Ui.started(a));
        TextView price = confirm.findViewById(R.id.priceTv);
        // A price of 79.80 for 2 units means 39.90 each; one more jia gives 3 × 39.90 = 119.70.
        Backend.await(() -> price.getText().toString().equals("79.80"));
        confirm.findViewById(R.id.jia).performClick();
        Backend.await(() -> price.getText().toString().equals("119.70"));
        // a typed count is the one ordered
        ((TextView) confirm.findViewById(R.id.numEt)).setText("4");
        Screens.again();
        // The order uses the typed 4, not the 3 reached by tapping, so pay_price is 4 × 39.90 =
        // 159.60 and stock falls by 4.
        confirm.findViewById(R.id.btn).performClick();

        Intent pay = Ui.started(confirm);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // PayActivity gets type 3 and the OrderConfirmBean; its order number matches the stored
        // order, which has status "0".
        assertEquals(3, pay.getIntExtra("type", 0));
        OrderConfirmBean bean = (OrderConfirmBean) pay.getSerializableExtra("orderConfirmBean");
        synchronized (Backend.server.store) {
            Map<String, Object> o = u.orders.get(0);
            assertEquals(o.get("order_no"), bean.getOrder_no());
            assertEquals("0", o.get("status"));
            assertEquals("159.60", o.get("pay_price"));
        }
        // 待付款期间库存先占着
        assertEquals(stock - 4, Screens.stock("102", null));
    }

    @Test
    public void qiGoodsFromTheQiMallTakeQiAndNeedAnAddress() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            u.gas = 1000;
        }
        // Entering from the MyYuanQiActivity list rather than through detail() is what gives the
        // detail screen type "3".
        MyYuanQiActivity qiMall = Robolectric.buildActivity(MyYuanQiActivity.class).setup().get();
        Screens.tap(qiMall.findViewById(R.id.recyclerView), "喜气保温杯");
        Intent next = Ui.started(qiMall);
        assertEquals("3", next.getStringExtra("type"));
        GoodsDetailActivity a = Ui.open(next);
        // The wait on "600|喜气|" confirms the gas price before btn is tapped.
        Backend.await(() -> Screens.text(a).contains("600|喜气|"));
        a.findViewById(R.id.btn).performClick();

        GoodsComfirmOrderActivity confirm = Ui.open(Ui.started(a));
        Backend.await(() -> Screens.text(confirm).contains("喜气保温杯|"));
        // With no address on file, submitting only toasts 请选择收货地址.
        confirm.findViewById(R.id.btn).performClick();
        Ui.toast("请选择收货地址");

        // 有了默认地址再来，选规格后提交
        Screens.address(u);
        Screens.again();
        // A second tap on btn opens a new confirm screen, which now shows the default address set
        // through Screens.address.
        a.findViewById(R.id.btn).performClick();
        GoodsComfirmOrderActivity again = Ui.open(Ui.started(a));
        Backend.await(() -> Screens.text(again).contains("浙江省 杭州市 西湖区"));
        // guige1 opens GuiGeDialog, where value 1 of group 0 selects 颜色:蓝色, the spec_info later
        // stored on the order.
        again.findViewById(R.id.guige1).performClick();
        GuiGeDialog sheet = Ui.dialog(GuiGeDialog.class);
        pick(sheet, 0, 1);
        Backend.await(() -> text(sheet, R.id.kucunTv).startsWith("库存:"));
        sheet.findViewById(R.id.btn).performClick();
        Screens.again();
        again.findViewById(R.id.btn).performClick();

        Intent done = Ui.started(again);
        assertEquals(PaySucActivity.class.getName(), done.getComponent().getClassName());
        synchronized (Backend.server.store) {
            // Gas falls to 400 (1000 − 600), and the stored order is type "3" and carries the full
            // address text.
            assertEquals(400, u.gas, 0.001);
            Map<String, Object> o = u.orders.get(0);
            assertEquals("3", o.get("type"));
            assertEquals("颜色:蓝色", o.get("spec_info"));
            assertEquals("浙江省 杭州市 西湖区 文三路1号", ((Map<?, ?>) o.get("address")).get("content"));
        }
    }

    @Test
    public void tooFewBeansOrQiStopTheExchangeWithTheServersReason() {
        User u = Backend.newUser();
        Screens.address(u);
        synchronized (Backend.server.store) {
            // Each balance is set to 100, so the toasts below report the shortfall against it: 299
            // for goods 102 and 50 for badge 202.
            u.stone = 100;
            u.gas = 100;
        }
        int stock = Screens.stock("102", null);
        GoodsDetailActivity a = detail("102", "2");
        a.findViewById(R.id.btn).performClick();
        Ui.dialog(GoodsGuiGeDialog.class).findViewById(R.id.btn2).performClick();
        Ui.toast("喜豆不足，还差299喜豆");
        assertNull(shadowOf(a).getNextStartedActivity());

        // The gas confirm screen is opened directly with id 202 and data_type 3.
        GoodsComfirmOrderActivity qi = Ui.open(new Intent(a, GoodsComfirmOrderActivity.class)
                .putExtra("id", "202").putExtra("data_type", "3"));
        Backend.await(() -> Screens.text(qi).contains("喜气限定徽章|"));
        qi.findViewById(R.id.btn).performClick();
        Ui.toast("喜气不足，还差50喜气");
        assertNull(shadowOf(qi).getNextStartedActivity());
        // Neither refusal changes anything: both balances stay at 100, no order exists, and the
        // stock of goods 102 is unchanged.
        synchronized (Backend.server.store) {
            assertEquals(100, u.stone, 0.001);
            assertEquals(100, u.gas, 0.001);
            assertTrue(u.orders.isEmpty());
        }
        assertEquals(stock, Screens.stock("102", null));
    }

    @Test
    public void aSoldOutSpecOrMoreThanTheStockIsNotExchanged() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            u.stone = 100_000;
        }
        GoodsDetailActivity a = detail("101", "2");
        a.findViewById(R.id.btn).performClick();
        GoodsGuiGeDialog sheet = Ui.dialog(GoodsGuiGeDialog.class);
        // 暗影已售罄
        pick(sheet, 0, 1);
        // Value 1 of group 0 is sold out: the sheet shows 库存:--, and btn2 only asks for a spec and
        // leaves the sheet open.
        Backend.await(() -> text(sheet, R.id.kucunTv).equals("库存:--"));
        sheet.findViewById(R.id.btn2).performClick();
        Ui.toast("请选择商品规格");
        assertTrue(sheet.isShowing());

        // 银翼有货，但要的比库存多
        pick(sheet, 0, 0);
        int stock = Screens.stock("101", "M101-1");
        Backend.await(() -> text(sheet, R.id.kucunTv).equals("库存:" + stock));
        // Starting from a count of 1, stock taps on jia ask for stock + 1, one more than is
        // available.
        for (int i = 0; i < stock; i++) {
            sheet.findViewById(R.id.jia).performClick();
        }
        sheet.findViewById(R.id.btn2).performClick();
        Ui.toast("库存不足");
        // The refusal starts no activity and leaves the 100000 balance and the empty order list as
        // they were.
        assertNull(shadowOf(a).getNextStartedActivity());
        synchronized (Backend.server.store) {
            assertTrue(u.orders.isEmpty());
            assertEquals(100_000, u.stone, 0.001);
        }
    }
}
