/*
 * Holds clipboard copying with a confirmation toast, and phone masking that keeps the first three
 * and last four characters.
 */
package com.calrelia.mall.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calrelia.mall.common.BaseApplication;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 复制到剪贴板
     */
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        AppUtils.showToast("复制成功");
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678。太短的原样返回
     */
    public static String hidePhoneNum(String phone) {
        // Any string of 7 or more characters is masked by position alone, whatever it contains:
        // "12345678" becomes "123****5678".
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
