/*
 * Shows short, centered toasts with a custom layout inflated from the application context, so they
 * can be shown from any screen without an activity. The three methods differ only in layout: one
 * adds an image beside the message, the other two use separate text layouts. Each call builds a
 * fresh view and Toast.
 */
package com.calrelia.mall.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelia.mall.R;
import com.calrelia.mall.common.BaseApplication;

/**
 * Description: 自定义toast工具类
 */
public class ToastUtil {

    /**
     * 图片toast
     * @param imageResId 图片资源
     * @param message 展示文字
     */
    public static void showImageToast(final int imageResId, final String message){
        LayoutInflater layoutInflater = LayoutInflater.from(BaseApplication.getInstance());
        // Inflated with no parent, so the root layout params in the XML are not applied, and the
        // Toast supplies its own.
        View contentView = layoutInflater.inflate(R.layout.view_toast_img, null);
        // The layout has to contain views with ids tv_message and iv, or findViewById returns null
        // and the setters that follow throw.
        TextView tv_message = contentView.findViewById(R.id.tv_message);
        ImageView iv = contentView.findViewById(R.id.iv);

        iv.setImageResource(imageResId);
        tv_message.setText(message);

        // Built directly instead of via makeText, because makeText would use the standard layout
        // rather than contentView.
        Toast toast = new Toast(BaseApplication.getInstance());
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(contentView);
        toast.show();
    }

    /**
     * 文字toast
     * @param message 简单文字
     */
    public static void showTextToast(final String message){
        LayoutInflater layoutInflater = LayoutInflater.from(BaseApplication.getInstance());
        View contentView = layoutInflater.inflate(R.layout.view_toast_text, null);
        TextView tv_message = contentView.findViewById(R.id.tv_message);
        tv_message.setText(message);

        Toast toast = new Toast(BaseApplication.getInstance());
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(contentView);
        toast.show();
    }

    /**
     * 文字toast
     * @param message 简单文字
     */
    public static void showTextToast2(final String message){
        // Differs from showTextToast only by this log call and the view_toast_text2 layout.
        AppUtils.showLog("showTextToast2");
        LayoutInflater layoutInflater = LayoutInflater.from(BaseApplication.getInstance());
        View contentView = layoutInflater.inflate(R.layout.view_toast_text2, null);
        TextView tv_message = contentView.findViewById(R.id.tv_message);
        tv_message.setText(message);

        Toast toast = new Toast(BaseApplication.getInstance());
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(contentView);
        toast.show();
    }
}
