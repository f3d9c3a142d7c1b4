package com.calrelia.mall.ui.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.NewDkBean;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取登卡
 */

public class NewDkDialog extends Dialog {

    /**
     * Offers a card to claim, with a pulsing claim button. The outcome goes back through
     * operateIF.
     */
    private Activity context;
    private NewDkBean tip;
    private OperateIF operateIF;
    private ImageView bg;
    private ImageView lingqu;
    private ImageView closeIv;

    public NewDkDialog(Activity context , NewDkBean tip, OperateIF operateIF) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.tip = tip;
        this.operateIF = operateIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_yhq);
        // Only outside touches are blocked. Back still cancels and calls neither callback.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        bg = findViewById(R.id.bg);
        lingqu = findViewById(R.id.lingqu);
        closeIv = findViewById(R.id.closeIv);

        // The pulse is set up before the background image is requested and runs on its own.
        scaleAnim(lingqu);
        new GlideLoadUtils(context).loadImageNoDefaut(tip.getTc_img(), bg, false);

        lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Claiming closes the dialog first and then hands the tip over.
                dismiss();
                operateIF.lingquJlj(tip);
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports first and then dismisses.
                operateIF.closeJlj();
                dismiss();
            }
        });

    }

    public interface OperateIF {
        void lingquJlj(NewDkBean newDkBean);
        void closeJlj();
    }


    /**
     * Each half lasts 500 ms: one grows from 1 to 1.2, the other shrinks back. Each half starts
     * the other when it ends, so one pulse lasts 1000 ms and repeats while the dialog is shown.
     * It is cancelled when the dialog is dismissed and started again when it shows.
     */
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
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Top gravity, full width and height, and zero decor padding let the content cover the
        // whole screen.
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }
}
