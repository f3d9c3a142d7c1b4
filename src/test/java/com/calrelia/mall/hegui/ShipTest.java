/*
 * Drives the pick-up (提货) flow of won goods through Robolectric screens against the stub backend,
 * then checks what the server stored. Each test seeds a user's cabinet and, if needed, an address
 * or a freight card. It chooses goods on the pick-up list, then checks the order screen's address,
 * freight and spec choice before submitting. The helpers pass control from screen to screen: each
 * started intent is caught from the shadow and opened with Ui.open, and each sub-screen's result
 * is handed back by hand through receiveResult. The final checks read the server's maps while
 * holding the store's lock.
 */
package com.calrelia.mall.hegui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.address.AddressActivity;
import com.calrelia.mall.ui.activity.hegui.ChoiceYfkActivity;
import com.calrelia.mall.ui.activity.hegui.HeGuiActicity;
import com.calrelia.mall.ui.activity.hegui.OrderComfirmOrderActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.pay.PaySucActivity2;
import com.calrelia.mall.ui.fragment.hegui.DaiTiHuoFragment;
import com.calrelia.mall.ui.view.dialog.GuiGeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.User;

/** Job: ship won goods (提货) to an address, with a freight card and a spec per goods. */
@RunWith(RobolectricTestRunner.class)
public class ShipTest {

    /**
     * Reads a view's text by id; the id must name a TextView, or the cast throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Chooses every row of the pick-up list and asks for the order screen, once its preview has arrived. */
    static OrderComfirmOrderActivity chooseAllAndShip(HeGuiActicity h, int rows) {
        ListView list = h.findViewById(R.id.listView);
        // The list fills only after the backend answers, so tapping before the count matches would
        // choose nothing.
        Backend.await(() -> list.getAdapter().getCount() == rows);
        for (int i = 0; i < rows; i++) {
            // Clicks with a freshly bound row view; position and id are both passed as i.
            list.performItemClick(Ui.row(list, i), i, i);
            Backend.settle(); // each choice asks for the free-shipping tip; their answers must not cross
        }
        // Ui.click sleeps over a second first, so this tap is not dropped as a repeat of the row
        // clicks.
        Ui.click(h.findViewById(R.id.btn2));
        Intent order = Ui.started(h);
        // Fails here, before opening, if the ship button led anywhere but the order screen.
        assertEquals(OrderComfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        OrderComfirmOrderActivity o = Ui.open(order);
        // The amount text stays empty until the order preview has been answered and bound, so a
        // non-empty amount means the screen is ready.
        Backend.await(() -> text(o, R.id.moneyTv).length() > 0);
        return o;
    }

    /** Hands a screen's result back to the one that asked for it, and waits for the new preview. */
    static void answer(Activity to, Intent asked, Activity from) {
        // Feeds the sub-screen's result code and intent to the asking screen's onActivityResult;
        // asked is the intent that screen started, so the request matches.
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Lets the preview request that the result triggers finish before the caller reads the
        // screen.
        Backend.settle();
    }

    /** The goods row of the order screen that names this goods. */
    static View goodsRow(OrderComfirmOrderActivity o, String name) {
        ListView list = o.findViewById(R.id.listView);
        // The order list carries header views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it gives goods positions without the headers.
        ListAdapter goods = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < goods.getCount(); i++) {
            // Binds a new row with no convertView; it is not the view on screen, but the click
            // listeners the adapter sets on it still act on that row's data.
            View row = goods.getView(i, null, list);
            if (Ui.text(row).contains(name)) {
                return row;
            }
        }
        // A goods name missing from every row fails the test with that name.
        throw new AssertionError(name + " not on the order");
    }

    @Test
    public void chosenGoodsShipFreeWithTheFreightCard() {
        User u = Backend.newUser();
        Map<String, Object> mecha;
        Map<String, Object> card;
        // Won.add and Won.freightCard change the store's lists, so they run under its lock.
        synchronized (Backend.server.store) {
            // Only the first goods' map is kept; the server updates this same map, so its
            // order_status and spec_id are checked at the end.
            mecha = Won.add(u, "12");
            Won.add(u, "14");
            card = Won.freightCard(u);
        }
        // Goes through the server's HTTP API, outside the lock; with type "1" the address shows up
        // in the preview unasked, unlike the type "0" one in the other test.
        Won.call(u, "/User/addAddress", "name", "李雷", "phone", "13800138000", "province", "广东省", "city", "深圳市",
                "area", "南山区", "address", "科技园1号", "type", "1");
        HeGuiActicity h;
        // Index 3 opens MainActivity on the tab where CabinetTest.page finds the pick-up fragment;
        // the pick-up screen opened from it outlives the closed controller.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup()) {
            ListView pick = CabinetTest.page(c.get(), DaiTiHuoFragment.class).findViewById(R.id.listView);
            Backend.await(() -> pick.getAdapter().getCount() == 2);
            // Either row's button opens the same pick-up screen, which then lists both goods.
            Ui.row(pick, 0).findViewById(R.id.btn2).performClick();
            h = Ui.open(Ui.started(c.get()));
        }
        assertEquals("可提货的商品", text(h, R.id.titleTv));
        OrderComfirmOrderActivity o = chooseAllAndShip(h, 2);
        // two goods: one short of free shipping (the tip follows each choice with its own answer)
        Backend.await(() -> "再选1件商品即可包邮".equals(text(h, R.id.cdTipTv)));

        // the default address and the freight card come with the preview
        assertEquals("李雷", text(o, R.id.nameTv));
        // The freight card covers the whole 10.00 freight, so nothing is due.
        assertEquals("0.00", text(o, R.id.moneyTv));
        assertEquals("10.00", text(o, R.id.yfkTv));

        // without the card the freight is due; choosing the card again covers it
        Ui.click(o.findViewById(R.id.yfkLayout));
        Intent askCard = Ui.started(o);
        ChoiceYfkActivity cards = Ui.open(askCard);
        // Declining the card returns a result that refreshes the preview with the freight due.
        Ui.click(cards.findViewById(R.id.rightTv));
        answer(o, askCard, cards);
        Backend.await(() -> text(o, R.id.moneyTv).equals("10.00"));
        assertEquals("暂不使用运费卡", text(o, R.id.noyfkTv));
        Ui.click(o.findViewById(R.id.yfkLayout));
        askCard = Ui.started(o);
        cards = Ui.open(askCard);
        ListView cardList = cards.findViewById(R.id.listView);
        Backend.await(() -> cardList.getAdapter().getCount() > 0);
        // Exactly one card was seeded, so the chooser must list just that one.
        assertEquals(1, cardList.getAdapter().getCount());
        Ui.row(cardList, 0).findViewById(R.id.btn).performClick();
        answer(o, askCard, cards);
        // With the card chosen again, the 10.00 freight is covered and the total drops back to
        // 0.00.
        Backend.await(() -> text(o, R.id.moneyTv).equals("0.00"));

        // 银河机甲 needs its colour
        goodsRow(o, "银河机甲").findViewById(R.id.guige1).performClick();
        GuiGeDialog spec = Ui.dialog(GuiGeDialog.class);
        ListView groups = spec.findViewById(R.id.listView);
        // Each row of the dialog's list is one spec group; its flow layout holds one child per
        // option.
        ViewGroup colours = Ui.row(groups, 0).findViewById(R.id.flowTag);
        colours.getChildAt(0).performClick();
        // The stock text is filled only after the server answers for the chosen option, so
        // confirming before it would skip the spec.
        Backend.await(() -> "库存:99".equals(((TextView) spec.findViewById(R.id.kucunTv)).getText().toString()));
        spec.findViewById(R.id.btn).performClick();
        // The row is rebound after confirming, so its text now carries the chosen spec.
        assertTrue(Ui.text(goodsRow(o, "银河机甲")).contains("规格：银色"));

        // A 0.00 order skips payment and leads straight to the success screen; the other test's
        // 10.00 order leads to PayActivity instead.
        Ui.click(o.findViewById(R.id.btn));
        Intent paid = Ui.started(o);
        assertEquals(PaySucActivity2.class.getName(), paid.getComponent().getClassName());
        synchronized (Backend.server.store) {
            Map<String, Object> order = u.orders.get(0);
            assertEquals(paid.getStringExtra("orderno"), order.get("order_no"));
            // The stored statuses here ("1" for the order, "4" for the goods, "1" for the used
            // card) differ from the unpaid ones in the other test ("0" and "3").
            assertEquals("1", order.get("status"));
            assertEquals("4", mecha.get("order_status"));
            assertEquals("G12-1", mecha.get("spec_id"));
            assertEquals("1", card.get("status"));
        }
    }

    @Test
    public void noAddressStopsTheOrderAndAChosenOneLeadsToPayingTheFreight() {
        User u = Backend.newUser();
        Map<String, Object> toy;
        synchronized (Backend.server.store) {
            toy = Won.add(u, "14");
        }
        // Opens the pick-up screen directly, without going through the cabinet tab.
        HeGuiActicity h = Ui.open(new Intent(RuntimeEnvironment.getApplication(), HeGuiActicity.class).putExtra("type", 0));
        OrderComfirmOrderActivity o = chooseAllAndShip(h, 1);
        // The user has no address yet, so the order screen shows its no-address block.
        assertEquals(View.VISIBLE, o.findViewById(R.id.noAddressLay).getVisibility());
        // No freight card was seeded, so the card line says none can be used.
        assertEquals("暂无可使用运费卡，可签到获得", text(o, R.id.noyfkTv));
        Ui.click(o.findViewById(R.id.btn));
        Ui.toast("请选择收货地址");
        synchronized (Backend.server.store) {
            // Submitting without an address only shows the toast; no order reaches the server.
            assertEquals(0, u.orders.size());
        }

        // A type "0" address is not picked up by the preview by itself, so it must be chosen on
        // the address screen.
        Won.call(u, "/User/addAddress", "name", "韩梅梅", "phone", "13900139000", "province", "北京市", "city", "北京市",
                "area", "海淀区", "address", "中关村2号", "type", "0");
        Ui.click(o.findViewById(R.id.noAddressLay));
        Intent askAddress = Ui.started(o);
        assertEquals(AddressActivity.class.getName(), askAddress.getComponent().getClassName());
        AddressActivity addresses = Ui.open(askAddress);
        ListView list = addresses.findViewById(R.id.swipelistView);
        Backend.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(Ui.row(list, 0), 0, 0);
        // Choosing the row and going back sets the address screen's result and finishes it.
        addresses.onBack(null);
        answer(o, askAddress, addresses);
        assertEquals("韩梅梅", text(o, R.id.nameTv));
        // No card is available, so the whole 10.00 freight is due.
        assertEquals("10.00", text(o, R.id.moneyTv));

        Ui.click(o.findViewById(R.id.btn));
        Intent pay = Ui.started(o);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the confirmed order as a serialized bean, whose price matches
        // the freight.
        OrderConfirmBean bean = (OrderConfirmBean) pay.getSerializableExtra("orderConfirmBean");
        assertEquals("10.00", bean.getPay_price());
        synchronized (Backend.server.store) {
            // Until payment the order stays "0" and the goods "3".
            assertEquals("0", u.orders.get(0).get("status"));
            assertEquals("3", toy.get("order_status"));
        }
    }
}
