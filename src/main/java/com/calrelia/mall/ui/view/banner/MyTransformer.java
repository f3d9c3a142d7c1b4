/*
 * Adds a vertical float to non-Lottie pages on top of the library's foreground-to-background page
 * effect. It keeps one animator set in a static field shared by every instance. That set is
 * cancelled whenever a Lottie page is transformed, and it is cancelled and replaced each time a
 * new float is built for any other page.
 */
package com.calrelia.mall.ui.view.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public class MyTransformer extends ForegroundToBackgroundTransformer   {

    private static AnimatorSet preView;

    @Override
    public void transformPage(View view, float v) {
        super.transformPage(view, v);
        if (view instanceof LottieAnimationView) {
            if (preView != null) {
                preView.cancel();
            }


        } else {
            floatAnim(view);
        }

    }

    private void floatAnim(View cv) {
        List<Animator> animators = new ArrayList<>();

        // Moves translationY from -10 to 10 and back to -10 over 2.5 seconds per cycle, repeating
        // without end.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(cv, "translationY", -10f, 10f, -10f);
        rotation.setDuration(2500l);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();
        animators.add(rotation);

        AnimatorSet s = new AnimatorSet();
        s.playTogether(animators);
        if (preView != null) {
            preView.cancel();
        }
        preView = s;
        preView.start();

    }
}
