/*
 * Checks the balance screens and the MyYuanQiActivity shop against records that each test puts
 * into the stub store for a new User. Balances are seeded through User.add while holding the
 * store's lock. A screen is opened with balance(), which returns once numTv shows the expected
 * figure. The record list is then read as text through Screens.text and narrowed with the
 * ShaiXuanDialog filter through filter(). The tests also cover a failed load-more, the empty-list
 * message, the explanation text and the btn that leads on from each screen.
 */
package com.calrelia.mall.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.self.MyYuanLiActivity;
import com.calrelia.mall.ui.activity.self.MyYuanQiActivity;
import com.calrelia.mall.ui.activity.self.MyYuanQiListActivity;
import com.calrelia.mall.ui.activity.self.MyYuanShiActivity;
import com.calrelia.mall.ui.view.dialog.ShaiXuanDialog;
import com.calrelia.mall.utils.http.HttpUrl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.User;

/** The 喜豆, 喜币 and 喜气 screens: balance, a record of every change, the income/spending filter, the explanation. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    /** The balance screen as SelfFragment's balance cells open it, once its balance is shown. */
    static <T extends Activity> T balance(Class<T> type, String shown) {
        // The wait compares the exact numTv text, so shown must match the screen's formatting:
        // "12.50" for a balance of 12.5, but "50" for 50.
        T a = Robolectric.buildActivity(type).setup().get();
        Backend.await(() -> shown.equals(((TextView) a.findViewById(R.id.numTv)).getText().toString()));
        Backend.settle();
        return a;
    }

    static void filter(Activity a, int button) {
        Screens.again();
        // Opens the filter dialog from shaixuanLayout and taps the given button in it; these tests
        // use zhichuBtn for spending and shouruBtn for income.
        a.findViewById(R.id.shaixuanLayout).performClick();
        Ui.dialog(ShaiXuanDialog.class).findViewById(button).performClick();
    }

    @Test
    public void beanRecordsFollowEveryChangeAndFilter() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            // Adds 3000 through a recycling record. The exchange of goods 105 posted below spends
            // 890 of it, leaving 3000 − 890 = 2110, the balance awaited next.
            u.add("stone", 3000, "回收限定星舰模型");
        }
        // The exchange is posted straight to the stub server's endpoint rather than made through a
        // screen.
        Screens.post("/SubstitutionShopV2/exchange", "goods_id", "105", "number", "1", "data_type", "2");

        MyYuanShiActivity a = balance(MyYuanShiActivity.class, "2110");
        View list = a.findViewById(R.id.listView);
        String all = Screens.text(list);
        // The list is newest first: the exchange row leads and the +3000 recycling row comes last.
        assertTrue(all, all.startsWith("兑换保湿精华液|") && all.contains("|-890|回收限定星舰模型|"));
        assertTrue(all.endsWith("|+3000|"));

        // zhichuBtn keeps only spending rows, so the recycling row drops out; shouruBtn then keeps
        // only income rows.
        filter(a, R.id.zhichuBtn);
        Backend.await(() -> !Screens.text(list).contains("回收"));
        assertTrue(Screens.text(list).startsWith("兑换保湿精华液|"));
        filter(a, R.id.shouruBtn);
        Backend.await(() -> Screens.text(list).startsWith("回收限定星舰模型|"));
        assertFalse(Screens.text(list).contains("兑换"));

        // 去兑换：置换商城
        Screens.again();
        // On this screen btn opens MainActivity with index 1.
        a.findViewById(R.id.btn).performClick();
        Intent next = Ui.started(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", -1));
    }

    @Test
    public void coinAndQiScreensShowOnlyTheirOwnRecords() throws ReflectiveOperationException {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            // Fourteen zero-amount power records plus one of 12.5 make 15 power records and a
            // balance of 12.50. The gas and stone records must not appear on the coin screen.
            for (int i = 1; i <= 14; i++) {
                u.add("power", 0, "回收卡通贴纸");
            }
            u.add("power", 12.5, "回收银河机甲");
            u.add("gas", 50, "每日签到");
            u.add("stone", 10, "回收卡通贴纸");
        }
        MyYuanLiActivity coin = balance(MyYuanLiActivity.class, "12.50");
        // The 12.5 record, added last, is listed first.
        assertTrue(Screens.text(coin.findViewById(R.id.listView)).startsWith("回收银河机甲|"));
        // a load-more that fails leaves the next one to fetch the same page
        ListView coins = coin.findViewById(R.id.listView);
        SmartRefreshLayout layout = coin.findViewById(R.id.refreshLayout);
        // The load-more listener is a private field of SmartRefreshLayout, so it is read by
        // reflection and called directly.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        OnLoadMoreListener more = (OnLoadMoreListener) listener.get(layout);
        String host = HttpUrl.host;
        // Pointing HttpUrl.host at port 1 on loopback makes this load fail; the real host is
        // restored right after the load settles.
        HttpUrl.host = "http://127.0.0.1:1";
        more.onLoadMore(layout);
        Backend.settle();
        HttpUrl.host = host;
        // After the failed load the list still holds the first page of 10 rows. The next load
        // fetches the same second page and brings the list to all 15.
        assertEquals(10, coins.getAdapter().getCount());
        more.onLoadMore(layout);
        Backend.await(() -> coins.getAdapter().getCount() == 15);

        // The qi balance is 50, from the single gas record.
        MyYuanQiListActivity qi = balance(MyYuanQiListActivity.class, "50");
        View list = qi.findViewById(R.id.listView);
        // on this screen the records come with an answer of their own, apart from the balance
        Backend.await(() -> !Screens.text(list).isEmpty());
        String shown = Screens.text(list);
        assertTrue(shown, shown.startsWith("每日签到|") && shown.endsWith("|+50|") && !shown.contains("回收"));
        // With only an income record on file, the spending filter empties the list and noData
        // shows its message.
        filter(qi, R.id.zhichuBtn);
        Backend.await(() -> qi.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals("暂无喜气记录", ((TextView) qi.findViewById(R.id.nodataTv)).getText().toString());

        // 说明
        qi.findViewById(R.id.tipTv).performClick();
        // Tapping tipTv reveals jieshaoTv with the explanation text.
        TextView explain = qi.findViewById(R.id.jieshaoTv);
        assertEquals(View.VISIBLE, explain.getVisibility());
        assertTrue(explain.getText().toString().startsWith("喜气："));

        // 去兑换：喜气商城的喜气说明
        Screens.again();
        qi.findViewById(R.id.btn).performClick();
        // btn opens MyYuanQiActivity, whose 喜气说明 entry shows the same explanation.
        MyYuanQiActivity shop = Ui.open(Ui.started(qi));
        Screens.tap(shop.getWindow().getDecorView(), "喜气说明");
        assertTrue(((TextView) shop.findViewById(R.id.jieshaoTv)).getText().toString().startsWith("喜气："));

        // 喜气说明 tapped before the account's answer shows nothing yet
        MyYuanQiActivity early = Robolectric.buildActivity(MyYuanQiActivity.class).setup().get();
        // Tapped before the account's answer has arrived, yuanqiLayout leaves jieshaoTv hidden.
        early.findViewById(R.id.yuanqiLayout).performClick();
        assertEquals(View.GONE, early.findViewById(R.id.jieshaoTv).getVisibility());
        Backend.settle();
    }
}
