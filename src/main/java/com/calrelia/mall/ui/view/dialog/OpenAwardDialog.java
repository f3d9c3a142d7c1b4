/*
 * Announces a box-opening reward. The amount from getGive_balance is shown with a leading plus
 * sign in the DIN Alternate Bold typeface, over an image that keeps spinning, and a single button
 * closes the dialog. The spin starts in initView during onCreate, and show() stretches the window
 * to the full screen at the top.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenResultBean;
import com.calrelia.mall.utils.TypeFaceUtil;

public class OpenAwardDialog extends Dialog {

    private Activity context;

    private TextView moneyTv;

    BoxOpenResultBean bean;
    private ImageView shanguang;
    private ImageView btn;

    public OpenAwardDialog(Activity context, BoxOpenResultBean bean) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.bean = bean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_award);
        setCanceledOnTouchOutside(false);

        initView();

    }

    private void initView() {
        shanguang = findViewById(R.id.shanguang);
        btn = findViewById(R.id.btn);


        moneyTv = findViewById(R.id.moneyTv);
        // The amount is shown exactly as returned, with only a "+" added in front; no number
        // formatting is applied.
        moneyTv.setText("+"+bean.getGive_balance());
        moneyTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Going from 360 to 0 degrees turns the image counter-clockwise, about its own centre (a
        // pivot at half its width and half its height).
        RotateAnimation rotateAnimation = new RotateAnimation(
                360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);

        //旋转一周的时间
        rotateAnimation.setDuration(6000);

        //重复旋转
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //不停顿
        rotateAnimation.setRepeatMode(Animation.RESTART);
        //从第一帧开始计时
        rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        //这个的意思是随着时间匀速旋转 ，LinearInterpolator为线性旋转
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // At 6000 ms per turn the image moves 60 degrees a second. With INFINITE repeats, RESTART
        // mode and a linear interpolator it spins at a steady rate, and nothing in this class
        // stops it.
        shanguang.startAnimation(rotateAnimation);

    }

    @Override
    public void show() {
        super.show();
        // The attributes are applied after super.show(), once the window exists. The window is
        // pinned to the top at full width and height, and the decor padding is cleared so the
        // layout reaches the screen edges.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }
}
