/*
 * Plays a full-screen box-opening animation that the user cannot cancel: show() stretches the
 * window over the whole screen and starts a 1200 ms shake followed by a 300 ms grow. When the
 * sequence ends the FinishIF callback runs and the dialog then dismisses itself. dismiss() strips
 * the listener before cancelling, so closing the dialog early never reaches the callback.
 */
package com.calrelia.mall.ui.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrelia.mall.R;

/**
 * 开盒动画：盒子先左右摇晃，再放大，动画结束时回调finish()，由调用方去请求开盒结果；
 * 回调后弹窗自己关闭，不能返回取消，调用方之后再dismiss()也无妨。
 */
public class OpenBoxAnimDialog extends Dialog {
    private FinishIF finishIF;
    private View boxView;
    /**
     * Null until the first show; dismiss checks it because the dialog may be closed before it was
     * ever shown.
     */
    private AnimatorSet animatorSet;

    public OpenBoxAnimDialog(Activity context, FinishIF finishIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.finishIF = finishIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_box_anim);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // super.show() runs onCreate on the first show, so startAnim, called after it, always
        // finds boxView set.
        boxView = findViewById(R.id.boxView);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        startAnim();
    }

    private void startAnim() {
        // Rotation keyframes in degrees, spread evenly over 1200 ms: four swings of 12, two of 8,
        // then back to 0.
        ObjectAnimator shake = ObjectAnimator.ofFloat(boxView, "rotation", 0f, -12f, 12f, -12f, 12f, -8f, 8f, 0f);
        shake.setDuration(1200);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(boxView, "scaleX", 1f, 1.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(boxView, "scaleY", 1f, 1.3f);
        AnimatorSet open = new AnimatorSet();
        open.playTogether(scaleX, scaleY);
        open.setDuration(300);
        animatorSet = new AnimatorSet();
        // playSequentially starts the grow only after the shake ends, 1500 ms in total; the box
        // keeps its 1.3 scale when the set finishes.
        animatorSet.playSequentially(shake, open);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishIF.finish();
                dismiss();
            }
        });
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        // 提前关闭时不再回调
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        super.dismiss();
    }

    public interface FinishIF {
        void finish();
    }
}
