/*
 * Sends images or text to WeChat through a lazily created shared IWXAPI, and to QQ through a
 * Tencent instance made on each call. The WeChat methods create and register the API on first use,
 * stop with a toast when WeChat is not installed, build a WXMediaMessage and send it with an id
 * from buildTransaction. bmpToByteArray turns the scaled thumbnail into JPEG bytes for the
 * message. The QQ methods fill a Bundle and pass listeners whose callbacks are empty.
 */
package com.calrelia.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.calrelia.mall.common.BaseApplication;

import java.io.ByteArrayOutputStream;

/**
 * 微信、QQ分享
 */
public class ShareUtil {

    /**
     * Shared by shareImg and shareText; whichever runs first creates it with that call's context,
     * and later calls reuse it.
     */
    private static IWXAPI api;

    /**
     * 分享图片
     *
     * @param scene 0:聊天界面  1：朋友圈
     */
    public static void shareImg(Context context, Bitmap bitmap, int scene) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, null, false);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        //检测是否安装了微信
        if (!api.isWXAppInstalled()) {
            ToastUtil.showTextToast("您还没有安装微信哦～");
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is 150 px wide, with its height scaled by integer math that multiplies
        // before dividing to keep precision: a 600x400 bitmap gives 400*150/600 = 100, so 150x100.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, bitmap.getHeight() * 150 / bitmap.getWidth(), true);
        // Only the thumbnail is recycled here, not the bitmap passed in by the caller.
        byte[] thumbByte = bmpToByteArray(thumbBmp, true);
        msg.thumbData = thumbByte;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Any scene other than 1, including 0 or an unexpected value, goes to the chat session.
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    /**
     * 分享文字
     *
     * @param scene 0:聊天界面  1：朋友圈
     */
    public static void shareText(Context context, String txtStr, int scene) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, null, false);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        //检测是否安装了微信
        if (!api.isWXAppInstalled()) {
            ToastUtil.showTextToast("您还没有安装微信哦～");
            return;
        }
        //初始化一个 WXTextObject 对象
        WXTextObject textObject = new WXTextObject();
        textObject.text = txtStr;

        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The text is sent both in the text object and as the message description.
        msg.description = txtStr;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * qq分享图片
     */
    public static void shareToQQForImg(Activity context, String imagePath) {
        // Created on each call with the application context, while the share itself runs against
        // the activity argument.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        AppUtils.showLog("图片：" + imagePath);
        params.putString("imageLocalUrl", imagePath);
        params.putInt("cflag", 2);

        // All four listener callbacks are empty, so the caller gets no notice of completion, error
        // or cancel.
        mTencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    /**
     * qq分享文字
     */
    public static void shareToQQForText(Activity context, String text) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "111");
        params.putString("summary", "222");
        params.putString("targetUrl", "http://www.baidu.com");
        params.putString("imageUrl", "");

        mTencent.shareToQQ(context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    /**
     * Appends the current time in milliseconds to the type, e.g. "img" at time 123 gives "img123";
     * a null type gives the time alone, and two calls with the same type in the same millisecond
     * yield the same id.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * bitmap读取的流
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Writes JPEG at quality 100; compress has to run before recycle, because a recycled
        // bitmap can no longer be read.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied into
        // result.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
