/*
 * Starts push registration through the PushAgent singleton; the result arrives later on the
 * callback, which only logs the device token or the failure code and description under the tag
 * "Constraints".
 */
package com.calrelia.mall.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

/**
 * Description: 推送初始化
 */
public class PushHelper {

    public static void init(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                Log.i("Constraints", "注册成功 deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("Constraints", "注册失败 code:" + s + ", desc:" + s1);
            }
        });
    }

}
