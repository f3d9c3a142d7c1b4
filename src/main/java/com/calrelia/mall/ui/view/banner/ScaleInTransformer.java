/*
 * Scales and pivots pager pages by their offset from the current page, then gives each page a
 * looping vertical float. Pages at offsets 0 to 1 keep full size. Pages between -1 and 0 shrink
 * toward mMinScale as they move left. Pages further out than one width sit at mMinScale. Each
 * view's float animation is stored in a weak map, so repeated transform calls reuse the one
 * already running instead of starting another.
 */
package com.calrelia.mall.ui.view.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calrelia.mall.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scale the current view immediately.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float DEFAULT_CENTER = 0.5f;
    private static AnimatorSet preView;

    public static  int status = 0;


    public static float prePosition = 100000f;

    private float mMinScale = 0.85f;//缩放比例

    /**
     * Weak keys let views the pager has dropped be collected along with their animator sets.
     */
    private final Map<View, AnimatorSet> mFloatAnims = new WeakHashMap<>();

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        page.setPivotY(pageHeight >> 1);
        page.setPivotX(pageWidth >> 1);

        if (position < -1) { // [-Infinity,-1)
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // Scale rises linearly from mMinScale at -1 to 1 at 0; at -0.5 this gives 0.5 *
                // 0.15 + 0.85 = 0.925.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // At -0.5 the pivot X becomes width * 2.2 * 0.75 = 1.65 widths, which lies to the
                // right of the page itself.
                page.setPivotX(pageWidth * 2.2f * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
            } else {

                page.setScaleX(1f);
                page.setScaleY(1f);
                page.setPivotX(pageWidth * ((1 - position) * DEFAULT_CENTER));
                page.setPivotY(pageHeight  - AppUtils.dp2px(10));
            }
        } else { // (1,+Infinity]
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }

        floatAnim(page);

    }

    private void floatAnim(View cv) {
        AnimatorSet running = mFloatAnims.get(cv);
        // Returns early so that a view already floating is not restarted on every scroll frame
        // that calls transformPage.
        if (running != null && running.isStarted()) {
            return;
        }
        List<Animator> animators = new ArrayList<>();

        ObjectAnimator rotation = ObjectAnimator.ofFloat(cv, "translationY", -10f, 10f, -10f);
        rotation.setDuration(2500l);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();
        animators.add(rotation);





        AnimatorSet s = new AnimatorSet();
        s.playTogether(animators);
        s.start();
        mFloatAnims.put(cv, s);

    }
}
