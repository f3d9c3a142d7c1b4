/*
 * Opens box goods through their deep link and favourites them, then adds a mall-goods favourite
 * through the stub server. It then works through MyShouCangActivity: each row opens its own detail
 * screen with its id. Cancelling both favourites reloads the list down to the noData view and
 * empties the user's favourites in the store.
 */
package com.calrelia.mall.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.activity.self.MyShouCangActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.User;

/** Box goods detail by its route, and the favourites list: open a row, cancel a favourite. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Test
    public void boxGoodsByItsRouteGoesIntoTheFavouritesAndOut() {
        User u = Backend.newUser();
        // 网页里的链接经 ARouter 打开 /main/shopdetails?id=
        Intent route = Screens.route("calrelia://app/shopdetails?id=12");
        assertEquals(BoxGoodsDetailActivity.class.getName(), route.getComponent().getClassName());
        BoxGoodsDetailActivity box = Ui.open(route);
        Backend.await(() -> Screens.text(box).contains("银河机甲|¥299.00|"));
        // shoucangIv favourites the box goods, and the confirming toast is checked next.
        box.findViewById(R.id.shoucangIv).performClick();
        Ui.toast("收藏成功");
        // Goods 102 is favourited on the server after the box goods, so it is listed first.
        Screens.post("/substitutionShop/collection", "goods_id", "102");

        // 我的收藏：新收藏的在前
        MyShouCangActivity fav = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
        ListView list = fav.findViewById(R.id.listView);
        Backend.await(() -> Screens.text(list).equals("收藏卡牌礼盒|399|喜豆|银河机甲|¥299.00|"));
        // Row 0 (goods 102) opens GoodsDetailActivity with type 2; row 1 (box goods 12) opens
        // BoxGoodsDetailActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent mall = shadowOf(fav).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("102", mall.getStringExtra("id"));
        assertEquals("2", mall.getStringExtra("type"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent boxGoods = shadowOf(fav).getNextStartedActivity();
        assertEquals(BoxGoodsDetailActivity.class.getName(), boxGoods.getComponent().getClassName());
        assertEquals("12", boxGoods.getStringExtra("id"));

        // 取消收藏后列表重载
        list.getChildAt(1).findViewById(R.id.likeIv).performClick();
        Ui.toast("已取消收藏");
        // Cancelling row 1 reloads the list with only goods 102 left. Cancelling that one as well
        // shows noData and leaves the store's favourites empty.
        Backend.await(() -> Screens.text(list).equals("收藏卡牌礼盒|399|喜豆|"));
        list.getChildAt(0).findViewById(R.id.likeIv).performClick();
        Backend.await(() -> fav.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        synchronized (Backend.server.store) {
            assertTrue(u.favourites.isEmpty());
        }
    }
}
