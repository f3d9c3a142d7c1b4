/*
 * Tests recycling in HuiShouActicity against goods seeded with Won.add. The first test enters it
 * from a cabinet row and recycles into 喜币, kept in u.power. The second opens it directly with type
 * 1 and recycles into 喜豆, kept in u.stone. Goods are chosen by item clicks, HuiShouDialog shows
 * the amount and HuiShouSucDialog the result. Balances, order_status and records are then read
 * from the stub server under its store lock.
 */
package com.calrelia.mall.hegui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.hegui.HuiShouActicity;
import com.calrelia.mall.ui.fragment.hegui.DaiTiHuoFragment;
import com.calrelia.mall.ui.view.dialog.HuiShouDialog;
import com.calrelia.mall.ui.view.dialog.HuiShouSucDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.User;

/** Job: recycle won goods (回收) into the 喜币 or 喜豆 balance. */
@RunWith(RobolectricTestRunner.class)
public class RecycleTest {

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void choose(ListView list, int position) {
        // performItemClick takes the row view, its position and an id; the position is passed as
        // the id as well.
        list.performItemClick(Ui.row(list, position), position, position);
    }

    @Test
    public void chosenGoodsTurnIntoCoinsOnce() {
        User u = Backend.newUser();
        Map<String, Object> mecha;
        Map<String, Object> keyring;
        synchronized (Backend.server.store) {
            keyring = Won.add(u, "15");
            mecha = Won.add(u, "12");
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup()) {
            MainActivity a = c.get();
            ListView pick = CabinetTest.page(a, DaiTiHuoFragment.class).findViewById(R.id.listView);
            Backend.await(() -> pick.getAdapter().getCount() == 2);
            // btn1 on the first cabinet row starts HuiShouActicity, and the captured Intent is
            // then opened as its own activity.
            Ui.row(pick, 0).findViewById(R.id.btn1).performClick();
            Intent intent = Ui.started(a);
            assertEquals(HuiShouActicity.class.getName(), intent.getComponent().getClassName());

            HuiShouActicity h = Ui.open(intent);
            assertEquals("可回收的商品", ((TextView) h.findViewById(R.id.titleTv)).getText().toString());
            ListView list = h.findViewById(R.id.listView);
            Backend.await(() -> list.getAdapter().getCount() == 2);
            // Both goods are chosen, then btn2 asks for 喜币.
            choose(list, 0);
            choose(list, 1);
            h.findViewById(R.id.btn2).performClick();

            HuiShouDialog confirm = Ui.dialog(HuiShouDialog.class);
            assertEquals("您将获得喜币", text(confirm, R.id.typeTv));
            // 262.40 is the coin total for the two chosen goods, shown unsigned here and with a
            // leading + in the result dialog.
            assertEquals("262.40", text(confirm, R.id.numTv));
            confirm.findViewById(R.id.btn2).performClick();

            HuiShouSucDialog done = Ui.dialog(HuiShouSucDialog.class);
            assertEquals("+262.40", text(done, R.id.numTv));
            assertEquals("我的喜币：262.40", text(done, R.id.myNumTv));
            // The second tip line fills in later, hence the await instead of a direct assertion.
            Backend.await(() -> text(done, R.id.tipTv2).equals("喜币余额 262.40，开盒直接抵扣"));
            Backend.await(() -> list.getAdapter().getCount() == 0);
            assertEquals(View.VISIBLE, h.findViewById(R.id.noData).getVisibility());
            synchronized (Backend.server.store) {
                // The balance holds the total, and both orders now have order_status "2".
                assertEquals(262.40, u.power, 0.001);
                assertEquals("2", mecha.get("order_status"));
                assertEquals("2", keyring.get("order_status"));
            }
            // 继续拆盒 goes to the box machine
            done.findViewById(R.id.btn2).performClick();
            Intent next = Ui.started(h);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // 继续拆盒 restarts MainActivity with index 2.
            assertEquals(2, next.getIntExtra("index", -1));
        }
    }

    @Test
    public void confirmingTwiceCreditsTheBalanceOnce() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            Won.add(u, "12");
        }
        // Extra type 1 with btn1 takes the 喜豆 path, whose amount 2990 is shown without decimals.
        HuiShouActicity h = Ui.open(new Intent(RuntimeEnvironment.getApplication(),
                HuiShouActicity.class).putExtra("type", 1));
        ListView list = h.findViewById(R.id.listView);
        Backend.await(() -> list.getAdapter().getCount() == 1);
        choose(list, 0);
        h.findViewById(R.id.btn1).performClick();

        HuiShouDialog confirm = Ui.dialog(HuiShouDialog.class);
        assertEquals("您将获得喜豆", text(confirm, R.id.typeTv));
        assertEquals("2990", text(confirm, R.id.numTv));
        // a quick second tap sends the same goods again before the first answer is back
        confirm.findViewById(R.id.btn2).performClick();
        confirm.findViewById(R.id.btn2).performClick();
        // The second tap gets the 商品不存在或已处理 toast, while the success dialog from the first stays
        // up; stone is credited once and one record is kept.
        Ui.toast("商品不存在或已处理");
        assertTrue(Ui.dialog(HuiShouSucDialog.class).isShowing());
        synchronized (Backend.server.store) {
            assertEquals(2990, u.stone, 0.001);
            assertEquals(1, u.records.size());
        }
    }
}
