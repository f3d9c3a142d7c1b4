package com.calrelia.mall.ui.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * A button's pulse: two animator sets that start each other when they end, so the view keeps
 * pulsing while it is in a window. It starts when the view is attached (the dialog shows) and
 * stops when it is detached (the dialog is dismissed).
 */
class Pulse implements View.OnAttachStateChangeListener {
    private final AnimatorSet grow;
    private final AnimatorSet shrink;
    private boolean on;

    Pulse(View view, AnimatorSet grow, AnimatorSet shrink) {
        this.grow = grow;
        this.shrink = shrink;
        grow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (on) {
                    shrink.start();
                }
            }
        });
        shrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (on) {
                    grow.start();
                }
            }
        });
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        on = true;
        grow.start();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        on = false;
        grow.cancel();
        shrink.cancel();
    }
}
