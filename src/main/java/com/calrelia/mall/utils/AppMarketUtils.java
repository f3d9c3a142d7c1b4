/*
 * Sends the user to this app's store page through a market URI and reports whether any installed
 * app can handle it.
 */
package com.calrelia.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用市场跳转
 */
public class AppMarketUtils {

    /**
     * 打开本应用在应用市场的详情页。
     *
     * @return true 已跳转到应用市场；false 手机上没有能打开的应用市场，由调用方自行下载安装包
     */
    public static boolean gotoMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids ActivityNotFoundException when no store app is
        // installed.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
