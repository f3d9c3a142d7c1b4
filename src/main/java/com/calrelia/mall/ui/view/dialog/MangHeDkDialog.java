/*
 * Shows a full-screen blind-box popup with a background image from getOld_tc_img, a claim button
 * (a Lottie view acts the same), a close icon and a live countdown. onCreate builds the views and
 * starts a CountDownTimer from the bean's count_down_second value, which is read as milliseconds.
 * Every 100 ms tick stores the remaining time in curTime and rewrites the hours, minutes, seconds
 * and hundredths fields. The timer ending, a claim or a close all go through dismiss, which
 * cancels the timer. OperateIF receives the bean on a claim, and the bean plus the milliseconds
 * left on a close.
 */
package com.calrelia.mall.ui.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.MangHeDkBean;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 盲盒弹窗
 */
public class MangHeDkDialog extends Dialog {

    private Activity context;
    private MangHeDkBean tip;
    private OperateIF operateIF;
    private ImageView bg;
    private LottieAnimationView lingqu;
    private ImageView closeIv;
    private TextView shiTv;
    private TextView fenTv;
    private TextView miaoTv;
    private TextView hmTv;
    private TextView mh3;
    private TextView mh2;
    private TextView mh1;

    /**
     * Remaining countdown in milliseconds: it starts at the parsed bean value and is overwritten
     * on every tick, so a close reports whatever was left at the last tick.
     */
    private long curTime;


    public MangHeDkDialog(Activity context , MangHeDkBean tip, OperateIF operateIF) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.tip = tip;
        this.operateIF = operateIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mhdk);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        bg = findViewById(R.id.bg);
        lingqu = findViewById(R.id.lingqu);
        closeIv = findViewById(R.id.closeIv);
        shiTv = findViewById(R.id.shiTv);
        fenTv = findViewById(R.id.fenTv);
        miaoTv = findViewById(R.id.miaoTv);
        hmTv = findViewById(R.id.hmTv);
        mh3 = findViewById(R.id.mh3);
        mh2 = findViewById(R.id.mh2);
        mh1 = findViewById(R.id.mh1);

        new GlideLoadUtils(context).loadImageNoDefaut(tip.getOld_tc_img(), bg, false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Claim and close run in different orders: a claim dismisses first and then hands
                // over the bean, while a close reports curTime first and then dismisses; both
                // paths cancel the timer through dismiss.
                if (view.getId() == R.id.btn  || view.getId() == R.id.lingqu) {
                    dismiss();
                    operateIF.lingqu(tip);
                } else if (view.getId() == R.id.closeIv) {
                    operateIF.close(tip,curTime);
                    dismiss();
                }
            }
        };
        findViewById(R.id.btn).setOnClickListener(onClickListener);
        lingqu.setOnClickListener(onClickListener);

        closeIv.setOnClickListener(onClickListener);


        // Long.parseLong throws NumberFormatException if the value is null or not a whole number,
        // which would abort onCreate. The parsed number is the timer's total length in
        // milliseconds.
        curTime = Long.parseLong(tip.getCount_down_second());
        timer = new CountDownTimer(curTime,100) {
            @Override
            public void onTick(long l) {
                curTime = l;
                long h=0,m=0,s=0,ms=0;
                // ms holds hundredths of a second. For l = 3,725,430: ms = 372,543 % 100 = 43, and
                // s = 3725 splits into m = 62, s = 5, then into h = 1, m = 2, giving 01:02:05:43.
                ms = l / 10 % 100;
                s = l / 1000;
                // The values are only split when there is a carry. h is never wrapped at 24, and
                // %02d is a minimum width, so 100 or more hours prints three digits.
                if (s>=60) {
                    m = s / 60;
                    s = s % 60;
                }
                if(m>=60) {
                    h = m / 60;
                    m = m % 60;
                }
                shiTv.setText(String.format("%02d",h));
                fenTv.setText(String.format("%02d",m));
                miaoTv.setText(String.format("%02d",s));
                hmTv.setText(String.format("%02d",ms));


            }

            @Override
            public void onFinish() {
                // Ending the countdown closes the dialog without calling either callback.
                dismiss();
            }
        };
        timer.start();

    }

    public interface OperateIF {
        void lingqu(MangHeDkBean newDkBean);
        void close(MangHeDkBean newDkBean,long curTime);
    }

    CountDownTimer timer;

    private void scaleAnim(View view) {
        List<Animator> btn = new ArrayList<>();
        ObjectAnimator btnX = ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.2F);
        ObjectAnimator btnY = ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.2F);
        btnX.setDuration(500);
        btnY.setDuration(500);
        btn.add(btnX);
        btn.add(btnY);
        AnimatorSet btnSexAnimatorSet = new AnimatorSet();
        btnSexAnimatorSet.playTogether(btn);

        //缩放恢复原来状态
        List<Animator> btn2 = new ArrayList<>();
        ObjectAnimator btnX2 = ObjectAnimator.ofFloat(view, "scaleX", 1.2F, 1F);
        ObjectAnimator btnY2 = ObjectAnimator.ofFloat(view, "scaleY", 1.2F, 1F);
        btnX2.setDuration(500);
        btnY2.setDuration(500);
        btn2.add(btnX2);
        btn2.add(btnY2);
        AnimatorSet btnSexAnimatorSet2 = new AnimatorSet();
        btnSexAnimatorSet2.playTogether(btn2);

        // the two sets restart each other, so the view keeps pulsing while the dialog is shown
        new Pulse(view, btnSexAnimatorSet, btnSexAnimatorSet2);

    }



    @Override
    public void dismiss() {
        // timer is only assigned in initView, so this expects onCreate to have run. Cancelling
        // here stops ticks from writing to the views after the window is gone.
        timer.cancel();
        super.dismiss();
    }


    @Override
    public void show() {
        // While the activity is finishing or destroyed the dialog is not shown at all, because
        // adding a window over it can fail; the empty branch is that skip.
        if(context.isDestroyed()||context.isFinishing()) {

        } else {
            super.show();
            // The attributes are set after super.show(), once the window exists. The window is
            // pinned to the top and stretched to the full screen, and the decor padding is removed
            // so the layout reaches the edges.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(lp);
        }
    }
}
