package com.calrelia.mall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: server links routed through ARouter to the /main/* screens, and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    static final Object[][] ROUTES = {
            {"calrelia://app/coupon", MyCouponActivity.class}, {"calrelia://app/login", LoginActivity.class},
            {"calrelia://app/notification", MessageActivity.class}, {"calrelia://app/openbox?id=2", BoxDetailActivity.class},
            {"calrelia://app/orderdetails?order_id=7", MyOrderDetailActivity.class},
            {"calrelia://app/pickedlist", HeGuiActicity.class}, {"calrelia://app/search", SearchActivity.class},
            {"calrelia://app/shopdetails?id=21", BoxGoodsDetailActivity.class},
            {"calrelia://app/webview", WebViewActivity.class},
            {"calrelia://app/yuanli", MyYuanLiActivity.class}, {"calrelia://app/yuanqi", MyYuanQiListActivity.class},
            {"calrelia://app/yuanshi", MyYuanShiActivity.class}};

    /**
     * A link as HeGuiActicity, HuiShouActicity and OrderComfirmOrderActivity route it; the screen it starts (ARouter
     * runs its interceptors on a pool thread and starts the screen on the main looper).
     */
    public static Intent route(String link) {
        send(link);
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * navigation() starts the screen from the Application that ARouter was first set up with; Robolectric makes a new
     * Application for every test while ARouter stays set up once a run, so the test names this test's Application.
     */
    static void send(String link) {
        Uri uri = Uri.parse(link);
        ARouter.getInstance().build("/main" + uri.getPath()).withString("param", uri.toString())
                .navigation(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyMainRouteOpensItsScreenWithTheLink() {
        Backend.newUser();
        for (Object[] r : ROUTES) {
            Intent next = route((String) r[0]);
            assertEquals(((Class<?>) r[1]).getName(), next.getComponent().getClassName());
            assertEquals(r[0], next.getStringExtra("param"));
        }
        // the screens read their parameter from the link
        TextView name = Robolectric.buildActivity(BoxGoodsDetailActivity.class, route((String) ROUTES[7][0]))
                .setup().get().findViewById(R.id.nameTv);
        Backend.await(() -> "无线降噪耳机".equals(name.getText().toString()));
        String page = Backend.server.host() + "/api_v1/h5/wfjs";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                route("calrelia://app/webview?title=" + Uri.encode("玩法介绍") + "&url=" + Uri.encode(page))).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("玩法介绍", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void anUnknownRouteOpensNothing() {
        Backend.newUser();
        send("calrelia://app/goods/detail?id=1");
        send("calrelia://app/nothing");
        Backend.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
