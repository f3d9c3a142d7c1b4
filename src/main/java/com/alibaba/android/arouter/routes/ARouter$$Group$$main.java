/*
 * Registers twelve activity destinations under the route group "main" by filling a path-keyed map
 * with RouteMeta entries. A caller passes its own map to loadInto, and afterwards each path, such
 * as "/main/login", maps to the activity class it opens. The class keeps no state between calls.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.activity.box.SearchActivity;
import com.calrelia.mall.ui.activity.hegui.HeGuiActicity;
import com.calrelia.mall.ui.activity.login.LoginActivity;
import com.calrelia.mall.ui.activity.self.MessageActivity;
import com.calrelia.mall.ui.activity.self.MyCouponActivity;
import com.calrelia.mall.ui.activity.self.MyOrderDetailActivity;
import com.calrelia.mall.ui.activity.self.MyYuanLiActivity;
import com.calrelia.mall.ui.activity.self.MyYuanQiListActivity;
import com.calrelia.mall.ui.activity.self.MyYuanShiActivity;

import java.util.Map;

/**
 * Implementing IRouteGroup is what lets the router fill this group on demand through loadInto. The
 * class has no fields.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * Each put uses the path as its key, so a later put with the same path would replace the earlier
   * entry; the twelve keys here are all distinct. Entries already in atlas under other keys are
   * left untouched.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments are route type, target class, path, group, parameter-type map, priority and
    // extra. The null map declares no injectable parameters, and every entry uses priority -1 and
    // extra Integer.MIN_VALUE.
    atlas.put("/main/coupon", RouteMeta.build(RouteType.ACTIVITY, MyCouponActivity.class, "/main/coupon", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/main/login", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/notification", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/main/notification", "main", null, -1, Integer.MIN_VALUE));
    // The group argument "main" matches the first path segment: "/main/openbox" belongs to group
    // "main".
    atlas.put("/main/openbox", RouteMeta.build(RouteType.ACTIVITY, BoxDetailActivity.class, "/main/openbox", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/orderdetails", RouteMeta.build(RouteType.ACTIVITY, MyOrderDetailActivity.class, "/main/orderdetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/pickedlist", RouteMeta.build(RouteType.ACTIVITY, HeGuiActicity.class, "/main/pickedlist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/main/search", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/shopdetails", RouteMeta.build(RouteType.ACTIVITY, BoxGoodsDetailActivity.class, "/main/shopdetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/main/webview", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/yuanli", RouteMeta.build(RouteType.ACTIVITY, MyYuanLiActivity.class, "/main/yuanli", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/yuanqi", RouteMeta.build(RouteType.ACTIVITY, MyYuanQiListActivity.class, "/main/yuanqi", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/yuanshi", RouteMeta.build(RouteType.ACTIVITY, MyYuanShiActivity.class, "/main/yuanshi", "main", null, -1, Integer.MIN_VALUE));
  }
}
