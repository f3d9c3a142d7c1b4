/*
 * Shows a full-screen success dialog for a received card. It has a continuously spinning light
 * effect behind the box image, the box name and subtitle, and an optional validity countdown. The
 * countdown starts from the bean's end date, read as a count of seconds, and is rendered as
 * HH:MM:SS. Closing through dismiss() stops the timer first, then notifies the optional callback.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.CCKSucBean;
import com.calrelia.mall.utils.GlideLoadUtils;

public class CCKSucDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout llLayout;
    CCKSucBean bean;
    private ImageView cckIv, shanguang, closeIv;
    private TextView tipTv, nameTv, timeTv;
    CountDownTimer timer;
    private LinearLayout contentLayout;
    private Activity context;
    /**
     * Remaining seconds; decremented on each tick rather than derived from the millisUntilFinished
     * the timer passes in.
     */
    long time = 0;
    /**
     * May be null; ChongChouKaDialog creates this dialog with a null callback, and dismiss()
     * checks for that.
     */
    DissmissIF dissmissIF;

    public CCKSucDialog(Activity context, CCKSucBean bean, DissmissIF dissmissIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.bean = bean;
        this.dissmissIF = dissmissIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_getcck_suc);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        cckIv = findViewById(R.id.cckIv);
        tipTv = findViewById(R.id.tipTv);
        llLayout = findViewById(R.id.ll_layout);
        shanguang = findViewById(R.id.shanguang);
        contentLayout = findViewById(R.id.contentLayout);
        nameTv = findViewById(R.id.nameTv);
        timeTv = findViewById(R.id.timeTv);
        closeIv = findViewById(R.id.closeIv);
        // Rotates from 360 to 0 degrees around the view's centre, which turns it
        // counter-clockwise; with a linear interpolator and infinite RESTART it spins one full
        // turn every 6 seconds at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(
                360.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(6000);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        shanguang.startAnimation(rotateAnimation);
        nameTv.setText(bean.getManghe_name());
        tipTv.setText(TextUtils.isEmpty(bean.getSub_title()) ? "" : bean.getSub_title());
        if (!TextUtils.isEmpty(bean.getEnd_date())) {
            // The end date must be a plain integer string, since Long.parseLong throws
            // NumberFormatException on anything else.
            time = Long.parseLong(bean.getEnd_date());
            if (time > 0) {
                // The total length is time*1000 ms with one tick per second, so a value of 3725
                // runs for about 3725 seconds.
                timer = new CountDownTimer(time * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // The label first appears on the first tick, already one second lower; for
                        // a start of 3725 it reads 01:02:04.
                        time--;
                        setTime(time);
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                timer.start();
            } else {
                // Zero or negative remaining time hides the label instead of starting a timer.
                timeTv.setVisibility(View.GONE);
            }
        } else {
            timeTv.setVisibility(View.GONE);

        }
        closeIv.setOnClickListener(this);
        new GlideLoadUtils(context).loadImageNoDefaut(bean.getManghe_img(), cckIv, false);
    }

    /**
     * Splits seconds into zero-padded fields, e.g. 3725 gives minute 62, hour 1, fen 2, miao 5,
     * shown as "有效期01:02:05"; at 0 the label is left untouched.
     */
    private void setTime(long time) {
        if (time > 0) {
            long minute = time / 60;//分钟
            int hour = (int) (minute / 60);//小时
            int miao = (int) (time % 60);//秒数
            int fen = (int) (minute % 60);//分钟
            String text = hour >= 10 ? "" + hour : "0" + hour;
            text += ":";
            text += fen >= 10 ? "" + fen : "0" + fen;
            text += ":";
            text += miao >= 10 ? "" + miao : "0" + miao;
            timeTv.setText("有效期" + text);
            timeTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeIv) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The window attributes are set after super.show() so the top gravity, full-size layout
        // and zero decor padding take effect on the window that is now showing.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
    }

    public interface DissmissIF {
        void afterDissmiss();
    }

    @Override
    public void dismiss() {
        // Cancelling here stops further ticks from updating timeTv after the dialog is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (dissmissIF != null) {
            dissmissIF.afterDissmiss();
        }
        super.dismiss();
    }
}
