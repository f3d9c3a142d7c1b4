/*
 * Builds one banner page view for a box. When the box has no dynamic-effect JSON, it shows a
 * static image loaded through GlideLoadUtils. Otherwise it shows a Lottie animation loaded from
 * that value as a URL and played on repeat.
 */
package com.calrelia.mall.ui.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.calrelia.mall.bean.BoxBean;
import com.calrelia.mall.utils.GlideLoadUtils;

public class ImageHolderCreator implements HolderCreator {

    @Override
    public View createView(Context context, int position, BoxBean box) {
        View view;

        // TextUtils.isEmpty treats null and an empty string alike, so either one selects the plain
        // image path.
        if (TextUtils.isEmpty(box.getDynamic_effect_json())) {
            ImageView imageView = new ImageView(context);
            GlideLoadUtils glideLoadUtils = new GlideLoadUtils(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            glideLoadUtils.loadImageNoDefaut(box.getImg(), imageView, false);
            view = imageView;
        } else {
            LottieAnimationView animationView = new LottieAnimationView(context);
            try {
                animationView.setAnimationFromUrl(box.getDynamic_effect_json());
                // Integer.MAX_VALUE repeats keeps the animation cycling for as long as the page is
                // in practical use.
                animationView.setRepeatCount(Integer.MAX_VALUE);
                animationView.setAdjustViewBounds(true);
                animationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                animationView.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            view = animationView;
        }
        return view;
    }
}
