/*
 * Full-screen promotional dialog whose background image comes from an H5OrderBean. Its button
 * pulses by scaling between 80% and full size. Tapping the button passes the same bean to
 * OperationIF.openBoxH5 and then dismisses. The close icon or a tap outside only dismisses, with
 * no callback. Views are bound in onCreate, and show() stretches the window over the screen.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.H5OrderBean;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：有礼弹窗
 **/
public class ZheXiangYouLiDialog extends Dialog implements View.OnClickListener {

    Activity context;
    private RelativeLayout llParent;
    private ImageView bg;
    private ImageView btn;
    private ImageView closeIv;


    /**
     * Supplies the background image URL and is handed back unchanged to openBoxH5.
     */
    private H5OrderBean bean;

    public interface OperationIF {
        void openBoxH5(H5OrderBean bean);
    }
    private OperationIF operationIF;

    public ZheXiangYouLiDialog(Activity context, H5OrderBean bean,OperationIF operationIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.bean = bean;
        this.operationIF = operationIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zhexiangyouli);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        llParent = (RelativeLayout)findViewById(R.id.ll_parent);
        bg = (ImageView)findViewById(R.id.bg);
        btn = (ImageView)findViewById(R.id.btn);
        closeIv = (ImageView)findViewById(R.id.closeIv);

        // The bean's img URL is drawn into bg, so bean must be non-null by the time onCreate runs.
        new GlideLoadUtils(context).loadImageNoDefaut(bean.getImg(),bg,false);

        closeIv.setOnClickListener(this);
        btn.setOnClickListener(this);

        // The pulse is built once per onCreate and applies only to the button.
        scaleAnim(btn);
    }

    /**
     * 控件缩放动画
     * @param view
     */
    private void scaleAnim(final View view) {
        // Grow phase: scaleX and scaleY go from 0.8 to 1 over 500 ms and play together, so the
        // button keeps its proportions.
        final List<Animator> animatorListList = new ArrayList<>();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        animatorListList.add(scaleX);
        animatorListList.add(scaleY);
        final AnimatorSet btnSexAnimatorSet = new AnimatorSet();
        btnSexAnimatorSet.playTogether(animatorListList);

        // The shrink phase mirrors the grow phase, 1 to 0.8 in 500 ms. One grow plus one shrink is
        // a 1000 ms cycle that ends at the size it started from.
        final List<Animator> animatorListList2 = new ArrayList<>();
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f);
        scaleX2.setDuration(500);
        scaleY2.setDuration(500);
        animatorListList2.add(scaleX2);
        animatorListList2.add(scaleY2);
        final AnimatorSet btnSexAnimatorSet2 = new AnimatorSet();
        btnSexAnimatorSet2.playTogether(animatorListList2);
        // the two sets restart each other, so the view keeps pulsing while the dialog is shown
        new Pulse(view, btnSexAnimatorSet, btnSexAnimatorSet2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            // openBoxH5 runs before dismiss(), with the bean given to the constructor.
            operationIF.openBoxH5(bean);
            dismiss();
        }else if(v.getId()==R.id.closeIv){
            dismiss();
        }
    }

    @Override
    public void show() {
        // The window is changed after super.show(), once the content exists. Top gravity,
        // MATCH_PARENT both ways and zero decor padding let the background image fill the screen.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
