/*
 * Gathers static helpers for logging, toasts, dp conversion, phone-number checks, image picking
 * and opening web pages. The picker and the previewer share one Glide-backed ImageEngine.
 */
package com.calrelia.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calrelia.mall.common.BaseApplication;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.utils.http.HttpUrl;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;

/**
 * 常用工具：日志、提示、尺寸换算、手机号校验、选图和打开网页。
 */
public class AppUtils {

    /**
     * 打印日志，由 HttpUrl.Log_Flag 控制
     */
    public static void showLog(String msg) {
        if (HttpUrl.Log_Flag) {
            // Every message is logged at error level under one tag, so all of them appear together
            // in a filtered logcat.
            Log.e("calrelia", msg);
        }
    }

    public static void showToast(String msg) {
        // Uses the application context, so callers need no Activity; like any Toast it has to be
        // made on a thread with a Looper, normally the main thread.
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 11 dp at density 1.5
        // is 16.5, giving 17 px. The density is the system's, not a per-context one.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 11位、1开头、第二位3-9的手机号
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so "13812345678" passes while "+8613812345678" or
        // a number with spaces fails; null returns false.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 选择图片，最多8张。已选的图片带进去，返回的是完整的新选择，所以用 188 (替换)
     */
    public static void choicePhoto(Activity activity, ArrayList<LocalMedia> selectionMedia) {
        // The current selection is passed in so it shows as already chosen; the picked images come
        // back to the activity's result under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(8)
                .selectionData(selectionMedia)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 预览已选图片
     */
    public static void lookPic(Activity activity, int position, ArrayList<LocalMedia> selectionMedia) {
        // position indexes selectionMedia and picks the image shown first.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE)
                .openExternalPreview(position, selectionMedia);
    }

    public static void toWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // Unlike the KeFuDialog rows, no title is given here, only an empty string.
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 选图页用 Glide 加载图片
     */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };
}
