package com.calrelia.mall.ui.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * A button's pulse: two animator sets that start each other when they end, so the view keeps
 * pulsing until stop. The dialogs stop it when they stop and start it again when they are shown.
 */
class Pulse {
    private final AnimatorSet grow;
    private final AnimatorSet shrink;
    private boolean on;

    Pulse(AnimatorSet grow, AnimatorSet shrink) {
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
    }

    void start() {
        if (!on) {
            on = true;
            grow.start();
        }
    }

    void stop() {
        on = false;
        grow.cancel();
        shrink.cancel();
    }
}
