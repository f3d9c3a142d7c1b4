/*
 * Drives the my-orders list and the order detail screen in Robolectric against the stub server. It
 * checks both what the screens start and the order record the server keeps. Each test makes a user
 * and one order through order(), which posts to the server and returns the stored order map, so
 * later assertions can read its status and order_no. The list tests open MyOrderActivity with
 * orders(), wait for a tab's ListView with tab(), tap a row's button and, for cancel and receipt,
 * confirm the DelTipDialog with confirm(). Server-side user and order data is read and written
 * inside synchronized blocks on Backend.server.store, and goods stock is compared before and after
 * to see units taken or given back.
 */
package com.calrelia.mall.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.self.MyOrderActivity;
import com.calrelia.mall.ui.activity.self.MyOrderDetailActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.fragment.OrderFragment;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.http.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.User;

/** My orders by status: pay again, cancel, tracking, confirm receipt; the order detail by its route. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** A user with 喜豆 and a default address, and an order made through the server; returns that order. */
    static Map<String, Object> order(User u, String path, String goodsId) {
        // The address is added before the post so the order carries one; the detail test later
        // finds its name, phone and street in the shown text.
        Screens.address(u);
        synchronized (Backend.server.store) {
            // User fields are changed only while holding the store's monitor, the same lock every
            // read of the store in these tests takes.
            u.stone = 10_000;
        }
        // Two units are ordered, which is why the first test expects stock to fall by exactly 2
        // and then rise by 2 on cancel.
        Screens.post(path, "goods_id", goodsId, "number", "2", "data_type", "2");
        synchronized (Backend.server.store) {
            // The new order is taken as the last element of u.orders; if the post stored nothing,
            // size() - 1 is -1 and get throws instead of returning a wrong order.
            return u.orders.get(u.orders.size() - 1);
        }
    }

    /** MyOrderActivity as SelfFragment's shortcuts open it, and the list of one tab (0 all, 1 待付款 ... 4 已完成). */
    static ListView tab(MyOrderActivity a, int type) {
        // A one-slot array lets the lambda passed to Backend.await store the found list, which a
        // captured local variable could not be reassigned to do.
        ListView[] list = new ListView[1];
        Backend.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A page counts only once its view exists, because findViewById needs it; until
                // then the loop finds nothing and the wait goes on.
                if (f instanceof OrderFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.listView);
                }
            }
            // Returning true ends the wait, so for tab(a, 1) the call returns only when the page
            // whose "type" argument is 1 has its ListView.
            return list[0] != null;
        });
        return list[0];
    }

    static MyOrderActivity orders(int index) {
        // The "index" extra picks the tab the activity starts on; the tests pair orders(n) with
        // tab(a, n) for the same n.
        return Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("index", index)).setup().get();
    }

    static void confirm() {
        // Taps btn2 of the DelTipDialog now showing, so a row's cancel or receipt button must have
        // been tapped first to raise it.
        Ui.dialog(DelTipDialog.class).findViewById(R.id.btn2).performClick();
    }

    @Test
    public void anUnpaidOrderIsPaidAgainOrCancelledAndGivesItsStockBack() {
        User u = Backend.newUser();
        int stock = Screens.stock("105", null);
        Map<String, Object> o = order(u, "/SubstitutionShopV2/cashPay", "105");
        // Placing the cashPay order already takes the two units from stock_total, before any
        // payment.
        assertEquals(stock - 2, Screens.stock("105", null));

        MyOrderActivity a = orders(1);
        ListView unpaid = tab(a, 1);
        // The row texts come joined by "|", so this waits for status, goods name, quantity and the
        // following text to appear in that order in one row.
        Backend.await(() -> Screens.text(unpaid).contains("待付款|保湿精华液|x2|请在 "));
        unpaid.getChildAt(0).findViewById(R.id.payBtn).performClick();
        Intent pay = Ui.started(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("type", 0));
        // The pay screen gets the same order_no the server stored, so paying again pays this order
        // rather than a new one.
        assertEquals(o.get("order_no"), ((OrderConfirmBean) pay.getSerializableExtra("orderConfirmBean")).getOrder_no());

        unpaid.getChildAt(0).findViewById(R.id.cancleBtn).performClick();
        confirm();
        // The cancelled order leaves the unpaid tab, so its count dropping to 0 shows the list
        // reloaded after the server answered.
        Backend.await(() -> unpaid.getCount() == 0);
        synchronized (Backend.server.store) {
            // Status "-1" is what the server stores for a cancelled order, and cancelling also
            // puts both units back, as the next check shows.
            assertEquals("-1", o.get("status"));
        }
        assertEquals(stock, Screens.stock("105", null));
        // layout1 switches to the all-orders tab (type 0), where the cancelled order is still
        // listed as 已取消.
        a.findViewById(R.id.layout1).performClick();
        Backend.await(() -> Screens.text(tab(a, 0)).contains("已取消|保湿精华液|"));
    }

    @Test
    public void aShippedOrderIsTrackedAndReceived() {
        User u = Backend.newUser();
        Map<String, Object> o = order(u, "/SubstitutionShopV2/exchange", "105");
        synchronized (Backend.server.store) {
            // The exchange path leaves the order at status "1" straight away, unlike cashPay;
            // paid_at below holds Unix seconds as a string, moved 601 seconds into the past.
            assertEquals("1", o.get("status"));
            // 仓库在付款 ship_seconds 后发货
            o.put("paid_at", String.valueOf(System.currentTimeMillis() / 1000 - 601));
        }
        // Tab 3 lists orders awaiting receipt, where the shipped order now appears.
        MyOrderActivity a = orders(3);
        ListView shipped = tab(a, 3);
        Backend.await(() -> Screens.text(shipped).contains("待收货|保湿精华液|"));
        shipped.getChildAt(0).findViewById(R.id.ckwlBtn).performClick();
        Intent track = Ui.started(a);
        assertEquals(WebViewActivity.class.getName(), track.getComponent().getClassName());
        // Tracking opens a WebViewActivity on the server's logistics page rather than a native
        // screen.
        assertTrue(track.getStringExtra("url").endsWith("/api_v1/h5/logistics"));

        shipped.getChildAt(0).findViewById(R.id.qdshBtn).performClick();
        confirm();
        Ui.toast("已确认收货");
        // After the confirmed receipt the order leaves the 待收货 list and the server records status
        // "3".
        Backend.await(() -> shipped.getCount() == 0);
        synchronized (Backend.server.store) {
            assertEquals("3", o.get("status"));
        }
    }

    @Test
    public void theOrderDetailByItsRouteShowsTheOrderAndCancelsIt() {
        User u = Backend.newUser();
        Map<String, Object> o = order(u, "/SubstitutionShopV2/cashPay", "102");
        // The route link carries the server's order id, not its order_no, as order_id.
        Intent route = Screens.route("calrelia://app/orderdetails?order_id=" + o.get("id"));
        assertEquals(MyOrderDetailActivity.class.getName(), route.getComponent().getClassName());
        // the goods tapped before the detail has come (here it never comes) open nothing
        String host = HttpUrl.host;
        // The detail is opened while the host points where the stub server is not listening, so
        // its detail request fails; the host is restored right after so later requests reach the
        // server.
        HttpUrl.host = "http://127.0.0.1:1";
        MyOrderDetailActivity early = Ui.open(route);
        HttpUrl.host = host;
        early.findViewById(R.id.goodsLayout).performClick();
        // With no detail loaded the goods tap starts nothing, rather than opening a goods page
        // with an empty id.
        assertEquals(null, shadowOf(early).getNextStartedActivity());
        MyOrderDetailActivity d = Ui.open(route);
        Backend.await(() -> Screens.text(d).contains("待付款|"));
        String shown = Screens.text(d);
        // The joined text is passed as the assertion message, so a failure shows everything the
        // screen displayed.
        assertTrue(shown, shown.contains("收藏卡牌礼盒|") && shown.contains("订单编号：" + o.get("order_no"))
                && shown.contains("王小明|13912345678|浙江省 杭州市 西湖区 文三路1号|"));

        d.findViewById(R.id.goodsLayout).performClick();
        Intent goods = Ui.started(d);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods page gets the ordered goods id "102", taken from the detail the server
        // returned.
        assertEquals("102", goods.getStringExtra("id"));

        // The goods tap just happened on this same activity, so the pause keeps the next tap from
        // being dropped as a double tap.
        Screens.again();
        // btn1 on the detail cancels the order with no confirm dialog in between and then finishes
        // the screen.
        d.findViewById(R.id.btn1).performClick();
        Backend.await(d::isFinishing);
        synchronized (Backend.server.store) {
            assertEquals("-1", o.get("status"));
        }
    }

    @Test
    public void anOrderPaidMeanwhileIsNotCancelled() {
        User u = Backend.newUser();
        Map<String, Object> o = order(u, "/SubstitutionShopV2/cashPay", "105");
        MyOrderActivity a = orders(1);
        ListView unpaid = tab(a, 1);
        Backend.await(() -> Screens.text(unpaid).contains("待付款|保湿精华液|"));
        // Stock is read after the order was made, so it already has the two units taken; the final
        // check shows the refused cancel returns none.
        int stock = Screens.stock("105", null);
        // The order is marked paid in the store while the list still shows it as 待付款, so the
        // screen's cancel meets an order the server considers paid.
        synchronized (Backend.server.store) {
            // 付款在别处完成（测试中直接记为已付）
            o.put("status", "1");
            o.put("paid_at", String.valueOf(System.currentTimeMillis() / 1000));
        }
        unpaid.getChildAt(0).findViewById(R.id.cancleBtn).performClick();
        confirm();
        Ui.toast("订单已支付，无法取消");
        synchronized (Backend.server.store) {
            // The refused cancel leaves status "1" in place, and no stock comes back.
            assertEquals("1", o.get("status"));
        }
        assertEquals(stock, Screens.stock("105", null));
    }
}
