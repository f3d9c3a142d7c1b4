/*
 * Opens MainActivity on tab index 1 and checks the exchange mall. The checks cover the
 * MallFragment category tabs and the goods page of the ShopFragment whose cate_id is "0": its
 * sub-category grid, advert, stone balance and price-range filter. A second path runs from the
 * more-categories screen through sorting in GoodsCateActivity to SearchGoodsActivity. allPage()
 * and mall() find those fragments' views through the activity's fragment manager, and allPage()
 * waits until the goods list holds more than one item.
 */
package com.calrelia.mall.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.shop.GoodsCateActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.activity.shop.MoreCateActivity;
import com.calrelia.mall.ui.activity.shop.SearchGoodsActivity;
import com.calrelia.mall.ui.fragment.MallFragment;
import com.calrelia.mall.ui.fragment.child.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.User;

/** Tab 1, the exchange mall: categories, banner, sub-categories, advert, goods by price range, the 喜豆 balance. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest {

    /** The "全部" page of the mall tab, once its goods are in. */
    static View allPage(MainActivity main) {
        // A one-slot array carries the found fragment out of the lambda, which can only capture
        // effectively final locals.
        ShopFragment[] page = new ShopFragment[1];
        Backend.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A page counts only once its view exists and recyclerView3 holds more than one
                // item, so a page whose goods are still loading is passed over.
                if (f instanceof ShopFragment && "0".equals(f.getArguments().getString("cate_id")) && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.recyclerView3)).getAdapter().getItemCount() > 1) {
                    page[0] = (ShopFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0].getView();
    }

    static View mall(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MallFragment) {
                return f.getView();
            }
        }
        // Fails the test when no MallFragment is attached.
        throw new AssertionError("no mall tab");
    }

    /** On a phone-sized screen, where a goods card fits under the header once scrolled. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void mallTabShowsGoodsByPriceRangeAndTheBalance() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            u.stone = 2500;
        }
        // The index extra of 1 selects the mall tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        View page = allPage(main);
        assertTrue(Screens.text(mall(main).findViewById(R.id.recyclerView)).startsWith("全部|潮玩周边|数码好物|美妆个护|"));
        // the sub-categories, the advert and the balance each come with their own answer
        Backend.await(() -> Screens.text(page).contains("手办模型|卡牌周边|耳机音箱|智能穿戴|护肤|彩妆|"));
        // 两行分类都在固定 152dp 的格子里
        ViewGroup grid = page.findViewById(R.id.vp2);
        // The first child of vp2 must fit within the grid's fixed height, given in the comment
        // above as 152dp; on failure the message shows both heights.
        assertTrue(grid.getChildAt(0).getMeasuredHeight() + " > " + grid.getHeight(), grid.getChildAt(0).getMeasuredHeight() <= grid.getHeight());
        Backend.await(() -> page.findViewById(R.id.adIv).getVisibility() == View.VISIBLE);
        Backend.await(() -> "2500".equals(((TextView) page.findViewById(R.id.yuanshiTv)).getText().toString()));

        // 滑过头部后出现喜豆区间，选“2000喜豆以上”只剩一件
        RecyclerView goods = page.findViewById(R.id.recyclerView3);
        // Scrolling the goods list 2000 px down passes the header, which on this phone-sized
        // screen is what makes qujian appear.
        goods.scrollBy(0, 2000);
        Backend.await(() -> page.findViewById(R.id.qujian).getVisibility() == View.VISIBLE);
        RecyclerView ranges = page.findViewById(R.id.recyclerViewQuJian);
        Backend.await(() -> ranges.getAdapter().getItemCount() == 3);
        // Bringing the third range into view lets its label be tapped.
        ranges.scrollToPosition(2);
        Screens.tap(ranges, "2000喜豆以上");
        // A count of 2 is the one goods item left plus one other item, in line with allPage
        // treating more than one item as a list that has goods.
        Backend.await(() -> goods.getAdapter().getItemCount() == 2);
        goods.scrollToPosition(0);
        // The remaining goods item, id 103, opens GoodsDetailActivity with type 2.
        Screens.tap(goods, "降噪蓝牙耳机");
        Intent detail = Ui.started(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("type"));
    }

    @Test
    public void moreCategoriesLeadToASortedListAndItsSearch() {
        Backend.newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        allPage(main);
        mall(main).findViewById(R.id.more).performClick();
        MoreCateActivity more = Ui.open(Ui.started(main));
        // Choosing 数码好物 lists its sub-categories 耳机音箱 and 智能穿戴 in gridview.
        Screens.tap(more.findViewById(R.id.listView), "数码好物");
        Backend.await(() -> Screens.text(more.findViewById(R.id.gridview)).equals("耳机音箱|智能穿戴|"));
        Screens.tap(more.findViewById(R.id.gridview), "耳机音箱");

        GoodsCateActivity cate = Ui.open(Ui.started(more));
        View list = cate.findViewById(R.id.recyclerView);
        Backend.await(() -> Screens.text(list).startsWith("降噪蓝牙耳机|2990|"));
        // yuanshi toggles the order: the first tap puts the 790 item first, and the second tap
        // puts the 2990 item back first; renqi then puts the 790 item first.
        cate.findViewById(R.id.yuanshi).performClick();
        Backend.await(() -> Screens.text(list).startsWith("便携蓝牙音箱|790|"));
        cate.findViewById(R.id.yuanshi).performClick();
        Backend.await(() -> Screens.text(list).startsWith("降噪蓝牙耳机|2990|"));
        cate.findViewById(R.id.renqi).performClick();
        Backend.await(() -> Screens.text(list).startsWith("便携蓝牙音箱|790|"));

        // rightIv opens the search screen.
        cate.findViewById(R.id.rightIv).performClick();
        SearchGoodsActivity search = Ui.open(Ui.started(cate));
        EditText et = search.findViewById(R.id.searchEt);
        et.setText("耳机");
        // Sending IME_ACTION_SEARCH to the field runs the search the way the keyboard's search key
        // would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> search.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
        Backend.settle();
        String found = Screens.text(search.findViewById(R.id.recyclerView));
        // The search for 耳机 must return the 降噪蓝牙耳机 item and leave out 便携蓝牙音箱.
        assertTrue(found, found.startsWith("降噪蓝牙耳机|") && !found.contains("便携蓝牙音箱"));
    }
}
