/*
 * Full-screen image dialog built from a DuanNeiBean. The bean's image fills the background, the
 * close icon reports closeJlj and a pulsing button reports duanneiopen, and each of them then
 * dismisses the dialog. In both cases the callback runs before dismiss. show() stretches the
 * window over the whole screen, and outside touches do not cancel it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.DuanNeiBean;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class DuanNeiPayDialog extends Dialog {

    private OperateIF operateIF;
    private Activity context;
    private DuanNeiBean duanNeiBean;
    private ImageView bg, closeIv, btn;

    public DuanNeiPayDialog(Activity context, DuanNeiBean duanNeiBean, OperateIF operateIF) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.operateIF = operateIF;
        this.duanNeiBean = duanNeiBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_duanneipay);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        bg = findViewById(R.id.bg);
        closeIv = findViewById(R.id.closeIv);
        btn = findViewById(R.id.btn);
        // Loads getImg into the background view through GlideLoadUtils.loadImageNoDefaut, so
        // duanNeiBean must not be null here.
        new GlideLoadUtils(context).loadImageNoDefaut(duanNeiBean.getImg(), bg, false);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateIF.closeJlj();
                dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateIF.duanneiopen();
                dismiss();
            }
        });
        // The pulse is set up with the views, inside onCreate, and runs while the dialog shows.
        scaleAnim(btn);
    }

    // Endless pulse: grow and shrink sets restart each other when they end
    private void scaleAnim(View target) {

        List<Animator> animators = new ArrayList<>();
        // Grow step: both axes go from 1.0 to 1.2 over 500 ms and play together, so the button
        // scales evenly.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.2f);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        animators.add(scaleX);
        animators.add(scaleY);
        AnimatorSet btnSexAnimatorSet = new AnimatorSet();
        btnSexAnimatorSet.playTogether(animators);

        List<Animator> animators2 = new ArrayList<>();
        // The shrink step mirrors the grow step, going from 1.2 back to 1.0 over the same 500 ms,
        // so one grow-and-shrink round lasts 1000 ms.
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(target, "scaleX", 1.2f, 1.0f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 1.0f);
        scaleX2.setDuration(500);
        scaleY2.setDuration(500);
        animators2.add(scaleX2);
        animators2.add(scaleY2);
        AnimatorSet btnSexAnimatorSet2 = new AnimatorSet();
        btnSexAnimatorSet2.playTogether(animators2);

        // the two sets restart each other, so the view keeps pulsing while the dialog is shown
        new Pulse(target, btnSexAnimatorSet, btnSexAnimatorSet2);
    }

    @Override
    public void show() {
        // super.show() runs first so the window and views exist. Then top gravity, MATCH_PARENT
        // width and height, and zero decor padding make the dialog cover the whole screen.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public interface OperateIF {

        void duanneiopen();

        void closeJlj();

    }

}
