package com.calrelia.mall.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.fragment.child.BoxFragment;
import com.calrelia.mall.ui.view.banner.FlyBanner;
import com.calrelia.mall.hegui.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: browse the boxes on tab 0 (推荐) by category, the banner, and open a box. */
@RunWith(RobolectricTestRunner.class)
public class BrowseBoxesTest {

    /** The page of that category once its list has arrived and is laid out. */
    private static RecyclerView page(MainActivity a, String cateId, int rows) {
        RecyclerView[] found = new RecyclerView[1];
        Backend.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof BoxFragment && cateId.equals(f.getArguments().getString("cate_id")) && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.recyclerView3);
                    if (rv.getAdapter().getItemCount() == rows && rv.findViewHolderForAdapterPosition(0) != null) {
                        found[0] = rv;
                        return true;
                    }
                }
            }
            return false;
        });
        Backend.settle();
        return found[0];
    }

    @Test
    public void categoriesBannerAndBoxesOpenTheBox() {
        Backend.newUser();
        Intent intent = new Intent().putExtra("index", 0);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            MainActivity a = c.get();
            // 全部: the two recommended boxes as header cards above all four boxes
            RecyclerView all = page(a, "0", 2 + 4);
            RecyclerView strip = a.findViewById(R.id.recyclerView);
            assertEquals("全部|潮玩手办|数码好物|美妆生活|", Ui.text(strip));
            assertTrue(Ui.text(all).contains("星际手办盒"));

            // the banner opens its page
            ViewGroup pager = (ViewGroup) ((FlyBanner) a.findViewById(R.id.vp)).getChildAt(0);
            pager.getChildAt(0).performClick();
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("活动", web.getStringExtra("title"));
            assertTrue(web.getStringExtra("url").contains("/api_v1/h5/"));

            // a category shows only its boxes, and a box opens its detail (tapped after a settle: tapped straight after
            // the banner, the pager's smooth scroll was seen to stall under Robolectric)
            Backend.settle();
            strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_layout).performClick();
            RecyclerView digital = page(a, "2", 1);
            assertTrue(Ui.text(digital).contains("数码惊喜盒"));
            assertFalse(Ui.text(digital).contains("星际手办盒"));
            digital.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_layout).performClick();
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(BoxDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("2", detail.getStringExtra("id"));
        }
    }
}
