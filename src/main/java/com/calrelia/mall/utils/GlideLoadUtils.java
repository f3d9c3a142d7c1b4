/*
 * Wraps one Glide RequestManager, chosen at construction, and sends every image request through it
 * with a placeholder, an error image, a scale mode or a circular crop. Every load method returns
 * without doing anything when the manager is null, which happens only when the Activity
 * constructor received a null, finishing or destroyed activity. The short loadImage overloads fill
 * in the shared default image and forward to the five-argument loadImage.
 */
package com.calrelia.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.Target;
import com.calrelia.mall.R;

/**
 * glide加载图片工具类
 *
 */
public class GlideLoadUtils {
    /**
     * Null when the Activity constructor skipped Glide.with; each load method checks this before
     * use.
     */
    private RequestManager manager;

    /**
     * An Activity is also a Context, so an argument whose static type is Activity picks this
     * overload and gets the lifecycle check, while one typed as Context goes straight to
     * Glide.with.
     */
    public GlideLoadUtils(Activity activity){
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            manager= Glide.with(activity);
        }
    }

    public GlideLoadUtils(Context context){
        manager= Glide.with(context);
    }

    /**
     * May return null after the Activity constructor skipped setup, so callers must check before
     * chaining requests.
     */
    public RequestManager getManager(){
        return manager;
    }

    /**
     * 加载网络图片
     *
     * @param model 图片url或文件
     * @param imageView imageview
     * @param isCenterCrop 是否居中截取
     */
    public void loadImage(Object model, ImageView imageView, boolean isCenterCrop){
        loadImage(model, R.mipmap.default_image, R.mipmap.default_image, imageView, isCenterCrop);
    }

    public void loadImage(Object model, ImageView imageView){
        loadImage(model, imageView, false);
    }

    /**
     * 加载网络图片
     *
     * @param model url或者文件
     * @param defaultImg 默认图片资源，同时用作错误图和占位图
     * @param imageView imageView
     * @param isCenterCrop 是否居中截取
     */
    public void loadImage(Object model, ImageView imageView, int defaultImg, boolean isCenterCrop){
        loadImage(model, defaultImg, defaultImg, imageView, isCenterCrop);
    }

    /**
     * 加载图片
     *
     * @param model url或者文件
     * @param errorImg 错误图
     * @param placeholderImg 占位图
     * @param imageView imageView
     * @param isCenterCrop 是否居中截取
     */
    public void loadImage(Object model, int errorImg, int placeholderImg, ImageView imageView, boolean isCenterCrop){
        if(manager ==null){
            return;
        }
        // centerCrop fills the whole view and cuts off what overflows, while fitCenter keeps the
        // whole image inside the view, possibly leaving empty bands.
        if (isCenterCrop) {
            manager.load(model)
                    .error(errorImg)
                    .placeholder(placeholderImg)
                    .centerCrop()
                    .into(imageView);

        } else {
            manager.load(model)
                    .error(errorImg)
                    .placeholder(placeholderImg)
                    .fitCenter()
                    .into(imageView);
        }
    }

    /**
     * Uses the same scale choice as loadImage but sets no placeholder or error drawable.
     */
    public void loadImageNoDefaut(Object model, ImageView imageView, boolean isCenterCrop){
        if(manager ==null){
            return;
        }
        if (isCenterCrop) {
            manager.load(model)
                    .centerCrop()
                    .into(imageView);
        } else {
            manager.load(model)
                    .fitCenter()
                    .into(imageView);
        }
    }

    /**
     * 加载圆形图片
     *
     * @param model url或者文件
     * @param errorImg 错误图
     * @param placeholderImg 占位图
     * @param imageView imageView
     */
    public void loadCircularImage(Object model, int errorImg, int placeholderImg, ImageView imageView){
        if(manager ==null){
            return;
        }
        manager.load(model)
                .error(errorImg)
                .placeholder(placeholderImg)
                .transform(new CircleCrop())
                .into(imageView);
    }

    public void loadCircularImage(Object model, ImageView imageView){
        if(manager ==null){
            return;
        }
        // SIZE_ORIGINAL makes Glide decode at the source's own pixel size instead of the view's
        // measured size.
        manager.load(model)
                .fitCenter()
                .transform(new CircleCrop())
                .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                .into(imageView);
    }

}
