/*
 * Tests the my-boxes screen, whose MyBoxFragment pages are told apart by their "type" argument: 1
 * lists unopened box orders, 0 opened ones. rows() and rowButton() find a page by that argument
 * and read its list adapter. The test first checks the new-user guide video, then makes three box
 * orders on the server, marks one as gone from the shop, and checks the tab counts and what each
 * row's button does.
 */
package com.calrelia.mall.order;

import static com.calrelia.mall.hegui.Ui.dialog;
import static com.calrelia.mall.hegui.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.OpenBoxActivity;
import com.calrelia.mall.ui.activity.self.MyBoxActivity;
import com.calrelia.mall.ui.fragment.MyBoxFragment;
import com.calrelia.mall.ui.view.dialog.NewsVideoDialog;
import com.calrelia.mall.ui.view.dialog.SaleoutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** Job: my boxes, unopened and opened with counts; open a paid one; buy one again, or learn it is sold out. */
@RunWith(RobolectricTestRunner.class)
public class MyBoxTest {

    /** The rows of the list page of that type (1 unopened, 0 opened), 0 until its page and answer are there. */
    static int rows(MyBoxActivity a, int type) {
        // Returns 0 while the page or its view is not created yet, so it can be polled inside
        // Backend.await without throwing.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyBoxFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                return ((ListView) f.getView().findViewById(R.id.listView)).getAdapter().getCount();
            }
        }
        return 0;
    }

    /** The row's button of the list page of that type (1 unopened, 0 opened). */
    static TextView rowButton(MyBoxActivity a, int type, int row) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyBoxFragment && f.getArguments().getInt("type") == type) {
                // Unlike rows(), this expects the page's view to exist, so it is only called after
                // rows() has seen both lists filled.
                ListView list = f.getView().findViewById(R.id.listView);
                // The row view is built fresh from the adapter with getView(row, null, list), so
                // the button is found even for a row not laid out on screen.
                return list.getAdapter().getView(row, null, list).findViewById(R.id.openBtn);
            }
        }
        // Reached only when no MyBoxFragment has the requested type.
        throw new AssertionError("no page of type " + type);
    }

    @Test
    public void listOpenAndBuyAgain() {
        Ui.sound();
        User u = Backend.newUser();
        // a new user's page offers the guide video
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // This first activity is used only for the guide button and is closed by
        // try-with-resources before any order exists.
        try (ActivityController<MyBoxActivity> c = Robolectric.buildActivity(MyBoxActivity.class).setup()) {
            View guide = c.get().findViewById(R.id.xsBtn);
            Backend.await(() -> guide.getVisibility() == View.VISIBLE);
            guide.performClick();
            dialog(NewsVideoDialog.class);
        }
        synchronized (Backend.server.store) {
            // The balance is raised so the buys that follow can be paid.
            u.power = 200;
        }
        // Three orders follow: this one stays unopened; the second, for box "2", is opened at
        // once; the third, for box "1", is also opened.
        String unopened = Ui.buy("1", "1");
        String gone = Ui.buy("2", "1");
        Ui.post("/order/openbox", "order_no", gone);
        Ui.post("/order/openbox", "order_no", Ui.buy("1", "1"));
        synchronized (Backend.server.store) {
            // the 数码惊喜盒 order's box has since left the shop
            u.boxOrders.get(1).put("manghe_id", "99");
        }
        try (ActivityController<MyBoxActivity> c = Robolectric.buildActivity(MyBoxActivity.class).setup()) {
            // both lists have arrived (each answer also gives the tab labels their counts)
            Backend.await(() -> rows(c.get(), 1) > 0 && rows(c.get(), 0) > 0);
            // The tab labels show one unopened and two opened orders, taken from the list answers.
            assertEquals("未开启(1)", Ui.text(c.get(), R.id.tv1));
            assertEquals("已开启(2)", Ui.text(c.get(), R.id.tv2));

            TextView open = rowButton(c.get(), 1, 0);
            assertEquals("开启", open.getText().toString());
            open.performClick();
            Intent result = started(c.get());
            assertEquals(OpenBoxActivity.class.getName(), result.getComponent().getClassName());
            // Opening sends the row's order_no to OpenBoxActivity, and the server then marks that
            // order is_open "1".
            assertEquals(unopened, result.getStringExtra("orderNo"));
            synchronized (Backend.server.store) {
                assertEquals("1", u.boxOrders.get(0).get("is_open"));
            }

            TextView again = rowButton(c.get(), 0, 0);
            assertEquals("再次购买", again.getText().toString());
            again.performClick();
            Intent detail = started(c.get());
            assertEquals(BoxDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Row 0 of the opened page is the third order, so buying again opens the detail of box
            // "1" with type 1.
            assertEquals("1", detail.getStringExtra("id"));
            assertEquals(1, detail.getIntExtra("type", 0));

            // Row 1 is the order whose box was moved to "99", so buying again shows SaleoutDialog
            // and starts no screen.
            rowButton(c.get(), 0, 1).performClick();
            dialog(SaleoutDialog.class);
            assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
        }
    }
}
