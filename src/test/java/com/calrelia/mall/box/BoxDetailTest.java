/*
 * Robolectric tests of a box's detail page and the goods detail it opens, against the stub server.
 * Each test logs a user in, builds the page with an id in its intent, and waits for the page to
 * show that box's price before asserting, since the detail, the bullet chat and the other boxes
 * each come back in an answer of their own. Intents the page starts are read from its shadow and,
 * where needed, built into a second activity.
 */
package com.calrelia.mall.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.hegui.Won;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.view.dialog.ChongChouKaDialog;
import com.calrelia.mall.hegui.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** Job: a box's detail page: tiers and their goods, bullet chat, recommendations, goods detail, reroll cards. */
@RunWith(RobolectricTestRunner.class)
public class BoxDetailTest {

    /**
     * Reads a text view of the page by id.
     */
    private static String text(BoxDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page once the detail of the box priced so has arrived. */
    private static void shows(BoxDetailActivity a, String price) {
        // The price is how the page tells which box has arrived: for "39.90" the wait ends once
        // priceTv reads "¥39.90"; settle then lets the requests that the detail starts finish.
        Backend.await(() -> ("¥" + price).equals(text(a, R.id.priceTv)));
        Backend.settle();
    }

    private static String goods(BoxDetailActivity a) {
        // The goods list's text as Ui joins it, checked with contains for a goods name.
        return Ui.text(a.findViewById(R.id.recyclerView));
    }

    @Test
    public void detailTiersBulletsRecommendationsGoodsAndCards() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            // two draws of this box, for its bullet chat
            Won.add(u, "11");
            Won.add(u, "12");
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BoxDetailActivity.class).putExtra("id", "1");
        // Box "1" in the store, priced 39.90.
        try (ActivityController<BoxDetailActivity> c = Robolectric.buildActivity(BoxDetailActivity.class, intent).setup()) {
            BoxDetailActivity a = c.get();
            shows(a, "39.90");
            // the tier choice (连抽) with its saving on the left, one draw on the right
            assertEquals("五连抽 省19.95 一发入魂",
                    text(a, R.id.btnName) + " " + text(a, R.id.shengTv) + " " + text(a, R.id.btnName2));
            assertEquals("全部款式", text(a, R.id.glTv0));
            assertEquals("臻品 2.00%", text(a, R.id.glTv1));
            assertEquals("普通 85.00%", text(a, R.id.glTv4));
            // All tiers together hold six goods; the second tier below holds one.
            assertEquals(6, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            // the bullet chat comes with an answer of its own
            Backend.await(() -> Ui.text(a.findViewById(R.id.recyclerview1)).contains("抽中了")
                    && Ui.text(a.findViewById(R.id.recyclerview2)).contains("抽中了"));

            // a tier shows only its goods
            a.findViewById(R.id.glTv1).performClick();
            Backend.await(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
            Backend.settle();
            assertTrue(goods(a).contains("限定星舰模型"));

            // a goods row opens the goods detail
            ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.ll_layout).performClick();
            // Robolectric only records the started intent, so the goods detail is built from it as
            // a separate activity.
            Intent goods = shadowOf(a).getNextStartedActivity();
            assertEquals(BoxGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
            try (ActivityController<BoxGoodsDetailActivity> g = Robolectric.buildActivity(BoxGoodsDetailActivity.class, goods).setup()) {
                Backend.await(() -> "限定星舰模型".equals(((TextView) g.get().findViewById(R.id.nameTv)).getText().toString()));
                assertEquals("¥899.00", ((TextView) g.get().findViewById(R.id.priceTv)).getText().toString());
            }

            // the reroll-card icon lists the cards
            a.findViewById(R.id.chongchouLayout).performClick();
            // The card list comes after an answer from the server, so the dialog is waited for.
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ChongChouKaDialog);
            ShadowDialog.getLatestDialog().dismiss();

            // 换一批 reloads the other boxes; one of them opens in this page
            ListView others = a.findViewById(R.id.listView);
            a.findViewById(R.id.huanBtn).performClick();
            Backend.settle();
            // After 换一批 three other boxes are listed.
            assertEquals(3, others.getAdapter().getCount());
            for (int i = 0; i < 3; i++) {
                // Each row is built fresh with no recycled view to read its name; the click on the
                // matching row reloads this page with that box.
                if (text(others.getAdapter().getView(i, null, others)).equals("数码惊喜盒")) {
                    others.performItemClick(others.getAdapter().getView(i, null, others), i, i);
                }
            }
            // The page now shows the 69.00 box.
            shows(a, "69.00");
            // the chosen tier stays chosen
            assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            assertTrue(goods(a).contains("无线降噪耳机"));
            // the other boxes come with an answer of their own: no longer this one
            Backend.await(() -> !offers(others, "数码惊喜盒"));
        }
    }

    /**
     * Reads the name of a row of the other boxes' list.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Builds each row to read its name; true on the first match, false for an empty list or none.
     */
    private static boolean offers(ListView others, String name) {
        for (int i = 0; i < others.getAdapter().getCount(); i++) {
            if (text(others.getAdapter().getView(i, null, others)).equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theOpenboxRouteOpensTheBoxOfItsLink() {
        Backend.newUser();
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The route's param carries a link whose id query names the box to open, here 3.
            ARouter.getInstance().build("/main/openbox").withString("param", "calrelia://machine/openbox?id=3")
                    .navigation(m.get());
            // The route starts the detail page through the activity passed to navigation, so the
            // intent is read from its shadow.
            Intent routed = shadowOf(m.get()).getNextStartedActivity();
            assertEquals(BoxDetailActivity.class.getName(), routed.getComponent().getClassName());
            try (ActivityController<BoxDetailActivity> c = Robolectric.buildActivity(BoxDetailActivity.class, routed).setup()) {
                // Box 3, priced 29.90, has no recorded draws.
                shows(c.get(), "29.90");
                // nobody has drawn this box yet: no bullet chat
                assertEquals(View.GONE, c.get().findViewById(R.id.dmLayout).getVisibility());
                // 去领券 opens the server's page
                assertEquals(View.VISIBLE, c.get().findViewById(R.id.yhqLayout).getVisibility());
                c.get().findViewById(R.id.yhqLayout).performClick();
                // The coupon page's URL is the stub server's host followed by the server's path.
                assertEquals(Backend.server.host() + "/api_v1/h5/qlq",
                        shadowOf(c.get()).getNextStartedActivity().getStringExtra("url"));
            }
        }
    }

    @Test
    public void anUnknownBoxGivesTheServersMessage() {
        Backend.newUser();
        // An id the store has no box for.
        Intent intent = new Intent().putExtra("id", "999");
        try (ActivityController<BoxDetailActivity> c = Robolectric.buildActivity(BoxDetailActivity.class, intent).setup()) {
            // The server's message for the missing box is shown as a toast.
            Backend.await(() -> "盲盒不存在".equals(ShadowToast.getTextOfLatestToast()));
            // No goods are listed for a box that failed to load.
            assertEquals(0, ((RecyclerView) c.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
    }
}
