/*
 * Keeps the activity and the verify helper for the one-tap login page configurations built on it,
 * and init always hands back the custom XML variant; a caller gets its config from init and calls
 * release on leaving the page, which unregisters both the XML and the view layouts from the
 * helper.
 */
package com.calrelia.mall.utils.umeng;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;

/**
 * 一键登录授权页配置的基类，持有页面和SDK实例；具体页面样式由子类配置。
 */
public abstract class BaseUIConfig implements AuthPageConfig {
    protected Activity mActivity;
    protected UMVerifyHelper mAuthHelper;

    public BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    /**
     * 授权页使用自定义xml布局
     */
    public static AuthPageConfig init(Activity activity, UMVerifyHelper authHelper) {
        return new CustomXmlConfig(activity, authHelper);
    }

    /**
     * 竖屏固定布局，回到页面时无需重新调整
     */
    @Override
    public void onResume() {
    }

    /**
     * 退出授权页时移除注册的自定义布局，不再持有页面
     */
    @Override
    public void release() {
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
    }
}
