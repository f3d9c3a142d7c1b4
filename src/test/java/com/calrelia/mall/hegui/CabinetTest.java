/*
 * Exercises the cabinet tab of MainActivity, opened at index 3, against goods seeded into the stub
 * server with Won.add and a recovery made through Won.call. page finds the visible child fragment
 * of the tab fragment tagged "tab3", which reaches the to-pick-up and recycled lists. The test
 * then checks the new-user countdown, opening goods from a row, reloading on the isRefreshHeGui
 * broadcast, and deleting a recycled row.
 */
package com.calrelia.mall.hegui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.fragment.hegui.DaiTiHuoFragment;
import com.calrelia.mall.ui.fragment.hegui.YiHuiShouFragment;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.User;

/** Job: the cabinet tab (我的盒柜): countdown banner, goods to pick up, recycled goods and their deletion. */
@RunWith(RobolectricTestRunner.class)
public class CabinetTest {

    /** The tab's child page of that class, once it is shown. */
    static View page(MainActivity a, Class<? extends Fragment> type) {
        // The cabinet tab is found by its tag "tab3"; its pages live in that fragment's child
        // fragment manager.
        Fragment tab = a.getSupportFragmentManager().findFragmentByTag("tab3");
        // A one-element array lets the lambda write the match back, since a local captured by a
        // lambda must be effectively final.
        Fragment[] found = new Fragment[1];
        Backend.await(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // A non-matching or hidden fragment leaves the earlier pick in place. The page
                // also needs a view before the wait ends.
                found[0] = type.isInstance(f) && !f.isHidden() ? f : found[0];
            }
            return found[0] != null && found[0].getView() != null;
        });
        return found[0].getView();
    }

    @Test
    public void tabListsWonGoodsAndRecycledOnes() {
        User u = Backend.newUser();
        Map<String, Object> recycled;
        synchronized (Backend.server.store) {
            // Three goods are won. The third is recycled through the stub's confirmRecovery call
            // before the activity starts, leaving two to pick up.
            Won.add(u, "15");
            Won.add(u, "12");
            recycled = Won.add(u, "14");
        }
        Won.call(u, "/box/confirmRecovery", "recovery_id", "1", "order_id_string", (String) recycled.get("id"));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup()) {
            MainActivity a = c.get();
            // 新人专享盲盒 not bought yet: the countdown runs, 立即抽 opens that box
            Backend.await(() -> a.findViewById(R.id.end_time_layout).getVisibility() == View.VISIBLE);
            assertTrue(Ui.text(a.findViewById(R.id.end_time_layout)).startsWith("距结束|"));
            // While the countdown shows, ljchBtn starts BoxDetailActivity for box "1".
            a.findViewById(R.id.ljchBtn).performClick();
            Intent box = Ui.started(a);
            assertEquals(BoxDetailActivity.class.getName(), box.getComponent().getClassName());
            assertEquals("1", box.getStringExtra("id"));

            // 待提货: newest first; a row's picture opens the goods
            ListView pick = page(a, DaiTiHuoFragment.class).findViewById(R.id.listView);
            // Waits for both the two adapter items and at least one laid-out row before a row is
            // read.
            Backend.await(() -> pick.getAdapter().getCount() == 2 && pick.getChildCount() > 0);
            View row = Ui.row(pick, 0);
            // The newest to-pick-up goods, id "12", comes first; the row text is also the failure
            // message.
            assertTrue(Ui.text(row), Ui.text(row).startsWith("银河机甲|"));
            assertTrue(Ui.text(row), Ui.text(row).contains("剩余 30天 可提货"));
            row.findViewById(R.id.iv).performClick();
            Intent goods = Ui.started(a);
            assertEquals(BoxGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
            assertEquals("12", goods.getStringExtra("id"));

            // a box opened elsewhere: the broadcast reloads the list
            synchronized (Backend.server.store) {
                // Adding goods on the server alone leaves the list as it is. The isRefreshHeGui
                // broadcast makes it reload, and then three items show.
                Won.add(u, "16");
            }
            a.sendBroadcast(new Intent("isRefreshHeGui"));
            Backend.await(() -> pick.getAdapter().getCount() == 3);

            // 已回收: what the recycling paid; swipe 删除 removes the row after the question
            a.findViewById(R.id.layout2).performClick();
            View done = page(a, YiHuiShouFragment.class);
            ListView recycledList = done.findViewById(R.id.swipelistView);
            Backend.await(() -> recycledList.getAdapter().getCount() == 1);
            assertTrue(Ui.text(Ui.row(recycledList, 0)), Ui.text(Ui.row(recycledList, 0)).contains("回收获得余额：|39.20|"));
            // Deleting asks through DelTipDialog. After 删除成功 the list is empty and noData shows,
            // while u.cabinet still holds all three records.
            Ui.withText(Ui.row(recycledList, 0), "删除").performClick();
            Ui.dialog(DelTipDialog.class).findViewById(R.id.btn2).performClick();
            Ui.toast("删除成功");
            Backend.await(() -> recycledList.getAdapter().getCount() == 0);
            assertEquals(View.VISIBLE, done.findViewById(R.id.noData).getVisibility());
            synchronized (Backend.server.store) {
                assertEquals(3, u.cabinet.size());
            }
        }
    }
}
