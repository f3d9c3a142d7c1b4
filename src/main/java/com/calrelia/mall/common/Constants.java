/*
 * Plain mutable static fields act as app-wide state that several screens read and write directly.
 * They hold no synchronization of their own.
 */
package com.calrelia.mall.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与登录状态。登录信息在登录成功时写入，在 BaseApplication 启动时从 SpUtils 恢复。
 */
public class Constants {

    /**
     * 打开过的页面，登录成功后用来关闭其余登录页
     */
    public static List<Activity> activitys = new ArrayList<>();

    /**
     * 登录令牌，空表示未登录。HttpSender 每次请求都带上它们
     */
    public static String oauthToken = "";
    public static String oauthTokenSecret = "";
    public static String user_id = "";

    /**
     * 极光推送设置别名的序号，每次调用加一
     */
    public static int sequence = 1;

    /**
     * 友盟一键登录秘钥
     */
    public static String Umkey = "YOUR_UMENG_VERIFY_SECRET";

    /**
     * 首页弹框开关：启动时显示一次，登录成功后重新打开
     */
    public static boolean isShowYhq = true;
    /**
     * MainActivity clears isShowAct, isShowYhq and isShowDuanNei as soon as the matching popup is
     * shown, so each appears at most once until something sets it back to true.
     */
    public static boolean isShowAct = true;
    public static boolean isShowDuanNei = true;
    /**
     * 登录返回 open_box 为 "1" 时才打开
     */
    public static boolean isShowH5 = false;

    /**
     * 风险提示"不再提示"，保存在 SpUtils 的 noshowFxTip
     */
    public static boolean noshowFxTip = false;

    /**
     * 免费拆盒页面地址，拆盒机列表返回时更新
     */
    public static String mfchurl = "";
}
