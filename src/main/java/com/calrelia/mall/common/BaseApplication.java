/*
 * Runs once per process at startup. It publishes the Application instance, copies the saved login
 * token, secret, user id and risk-tip flag from SpUtils into Constants, and then sets up routing
 * and push. Routes must be registered before ARouter.init runs, and the instance must be set
 * before SpUtils is first touched.
 */
package com.calrelia.mall.common;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.PushHelper;
import com.calrelia.mall.utils.SpUtils;

import java.lang.reflect.Method;

/**
 * 应用入口：恢复登录状态，初始化路由和推送。
 */
public class BaseApplication extends Application {

    /**
     * SpUtils 第一次使用前必须已经赋值，所以在 onCreate 最先设置
     */
    public static BaseApplication instance;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 恢复上次保存的登录信息
        Constants.oauthToken = SpUtils.getInstance().getString("oauthToken", "");
        Constants.oauthTokenSecret = SpUtils.getInstance().getString("oauthTokenSecret", "");
        Constants.user_id = SpUtils.getInstance().getString("user_id", "");
        // Missing keys fall back to empty strings and false, which leaves Constants in its
        // logged-out, tip-enabled state.
        Constants.noshowFxTip = SpUtils.getInstance().getBoolean("noshowFxTip", false);
        initRouter();
        PushHelper.init(this);
    }

    /**
     * ARouter 平时靠扫描 dex 找路由表；没有 dex 可扫时(如 Robolectric)什么也找不到，
     * 所以在 init 之前先登记路由表，与 arouter-register 插件的做法相同。
     */
    private void initRouter() {
        String[] routes = {
                "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
                "com.alibaba.android.arouter.routes.ARouter$$Root$$app"};
        try {
            // register is looked up with getDeclaredMethod and made accessible, which allows
            // calling it even if it is not public; the null receiver in invoke means it is called
            // as a static method.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : routes) {
                register.invoke(null, name);
            }
        } catch (ReflectiveOperationException e) {
            AppUtils.showLog("路由登记失败：" + e);
        }
        ARouter.init(this);
    }
}
