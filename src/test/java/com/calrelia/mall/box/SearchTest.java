/*
 * Drives SearchActivity under Robolectric against the Backend stub. Each test resets the user and
 * the saved "good_history" preference, then builds the activity either directly or through
 * MainActivity's search button. It then uses the search helper, which types into searchEt and
 * fires the keyboard search action. Results are read from the recycler view and opened by tapping
 * rows, and each started Intent is checked for its target screen and extras. The history
 * preference survives between tests, so newUser must run first in each one; the history assertions
 * check that a non-blank keyword is saved and a blank one is not.
 */
package com.calrelia.mall.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.activity.box.SearchActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.hegui.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job: search boxes and goods by name, with suggestions and a saved history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** A new user on this device: no search history (SpUtils keeps its preferences across tests). */
    private static void newUser() {
        Backend.newUser();
        // The preference store outlives a single test. Without blanking this key, an earlier
        // test's keywords would appear in recordLayout and break the GONE and history assertions.
        SpUtils.getInstance().save("good_history", "");
    }

    /** Types the keyword and presses the keyboard's search key; waits for the results to show. */
    private static void search(SearchActivity a, String keyword) {
        EditText et = a.findViewById(R.id.searchEt);
        et.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH goes through the field's editor-action listener,
        // the same path as the keyboard's search key, rather than clicking a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting on resultLayout's visibility ties the return to the answer having arrived;
        // settle runs after it, before any caller reads rows.
        Backend.await(() -> a.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
        Backend.settle();
    }

    private static RecyclerView results(SearchActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Taps the result row of that name and returns the screen it starts. */
    private static Intent open(SearchActivity a, String name) {
        RecyclerView rv = results(a);
        // Scans every adapter position and clicks ll_layout on each row whose text contains the
        // name; only the next started Intent is returned.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Needs the row at position i to be bound already, since the holder is read straight
            // from the recycler view.
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (Ui.text(row).contains(name)) {
                row.findViewById(R.id.ll_layout).performClick();
            }
        }
        // Robolectric returns null when no tap started an activity, so a name that matched no row
        // surfaces as a NullPointerException at the caller's getComponent.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void searchFromTabZeroFindsTheBoxAndOpensIt() {
        newUser();
        // MainActivity starts on tab index 0; its search button must hand SearchActivity index 1,
        // as the assertion below checks.
        Intent intent = new Intent().putExtra("index", 0);
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            Backend.settle();
            m.get().findViewById(R.id.sc).performClick();
            // Robolectric only records the started Intent; it is passed to buildActivity so
            // SearchActivity receives the same extras.
            Intent searchIntent = shadowOf(m.get()).getNextStartedActivity();
            assertEquals(1, searchIntent.getIntExtra("index", 0));
            try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup()) {
                SearchActivity a = c.get();
                // Four child tags in flowTag2 show that the suggestions have loaded before the
                // search. recordLayout stays GONE because newUser cleared the history.
                Backend.await(() -> ((android.view.ViewGroup) a.findViewById(R.id.flowTag2)).getChildCount() == 4);
                assertEquals(View.GONE, a.findViewById(R.id.recordLayout).getVisibility());
                search(a, "手办");
                // the 盲盒 tab: the box only, not the goods named alike
                assertEquals(1, results(a).getAdapter().getItemCount());
                Intent box = open(a, "星际手办盒");
                assertEquals(BoxDetailActivity.class.getName(), box.getComponent().getClassName());
                // Box detail is keyed by the string extra "id". The history now holds just the one
                // keyword searched.
                assertEquals("1", box.getStringExtra("id"));
                assertEquals("手办", SpUtils.getInstance().getString("good_history", ""));
            }
        }
    }

    @Test
    public void theAllTabFindsBoxGoodsAndMallGoodsByName() {
        newUser();
        // An Intent with no "index" extra gives the all tab, where a box item and a mall item both
        // match 耳机.
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup()) {
            SearchActivity a = c.get();
            search(a, "耳机");
            assertEquals(2, results(a).getAdapter().getItemCount());
            assertEquals(BoxGoodsDetailActivity.class.getName(), open(a, "无线降噪耳机").getComponent().getClassName());
            // Mall goods open GoodsDetailActivity with type "2", whereas the box goods above open
            // BoxGoodsDetailActivity.
            Intent mall = open(a, "降噪蓝牙耳机");
            assertEquals(GoodsDetailActivity.class.getName(), mall.getComponent().getClassName());
            assertEquals("2", mall.getStringExtra("type"));
        }
    }

    @Test
    public void noMatchAndAnEmptyQueryShowTheNothingFoundMessage() {
        newUser();
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup()) {
            SearchActivity a = c.get();
            // A keyword with no match still shows noData and is still saved to the history.
            search(a, "不存在的宝贝");
            assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
            assertTrue(Ui.text(a.findViewById(R.id.noData)).contains("没有找到相关内容"));
            assertEquals("不存在的宝贝", SpUtils.getInstance().getString("good_history", ""));
        }
        // A second activity on the same preferences: the two-space query shows noData, hides the
        // recycler and leaves the earlier keyword as the only history entry.
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup()) {
            SearchActivity a = c.get();
            search(a, "  ");
            assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
            assertEquals(View.GONE, results(a).getVisibility());
            // an empty keyword is not kept
            assertEquals("不存在的宝贝", SpUtils.getInstance().getString("good_history", ""));
        }
    }

    @Test
    public void theHistoryIsShownSearchedAgainAndDeleted() {
        newUser();
        // History is one comma-separated string. It is set before the build so the activity reads
        // it on creation.
        SpUtils.getInstance().save("good_history", "口红,耳机");
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup()) {
            SearchActivity a = c.get();
            View record = a.findViewById(R.id.recordLayout);
            android.view.ViewGroup tags = a.findViewById(R.id.flowTag);
            assertEquals(View.VISIBLE, record.getVisibility());
            assertEquals("口红|耳机|", Ui.text(tags));
            // Tapping the first tag reruns the search for 口红 without the search helper, so the
            // wait on resultLayout is repeated here by hand.
            tags.getChildAt(0).performClick();
            Backend.await(() -> a.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
            Backend.settle();
            assertTrue(Ui.text(results(a)).contains("丝绒口红"));

            // Deleting asks first; btn2 of DelTipDialog confirms, after which recordLayout is
            // hidden and the stored key is empty.
            a.findViewById(R.id.delIv).performClick();
            DelTipDialog dialog = (DelTipDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn2).performClick();
            assertEquals(View.GONE, record.getVisibility());
            assertEquals("", SpUtils.getInstance().getString("good_history", ""));
        }
    }
}
