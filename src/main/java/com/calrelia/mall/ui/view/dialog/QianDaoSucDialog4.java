/*
 * Shows a full-screen panel with a continuously rotating image, a remark text and a sign image
 * taken from a QianDaoBean. initView is called from onCreate after the layout is set; it starts
 * the animation, fills the two views and wires the close icon and the button. The button opens
 * HeGuiActicity without using any bean field, and the close icon just dismisses. show() widens the
 * window to fill the screen after the platform has shown it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.QianDaoBean;
import com.calrelia.mall.ui.activity.hegui.HeGuiActicity;
import com.calrelia.mall.utils.GlideLoadUtils;

public class QianDaoSucDialog4 extends Dialog implements View.OnClickListener{
    protected Activity context;
    private RelativeLayout llLayout;
    private ImageView closeIv,shanguang,dd;
    private ImageView cckIv;
    private LinearLayout contentLayout;
    private TextView tipTv;
    private QianDaoBean qianDaoBean;
    private String sign_type,url;
    private ImageView btn;

    /**
     * getData() must be non-null when onCreate runs, because initView reads the remarks and
     * sign_img from it without checks.
     */
    public QianDaoSucDialog4(Activity context, String sign_type, QianDaoBean qianDaoBean){
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.qianDaoBean = qianDaoBean;
        this.sign_type = sign_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiandaosuc4);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        llLayout = (RelativeLayout)findViewById(R.id.ll_layout);
        shanguang = (ImageView)findViewById(R.id.shanguang);
        dd = (ImageView)findViewById(R.id.dd);
        tipTv = (TextView)findViewById(R.id.tipTv);
        btn = (ImageView)findViewById(R.id.btn);
        cckIv = (ImageView)findViewById(R.id.cckIv);
        contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        closeIv = (ImageView) findViewById(R.id.closeIv);

        //初始化逆时针旋转动画
        RotateAnimation animation = new RotateAnimation(360,0, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        // The rotation set up above runs from 360 to 0 degrees about the view's centre, which
        // turns it counter-clockwise. At 6000 ms per turn it moves 60 degrees per second.
        animation.setDuration(6000);
        // Repeats forever, restarting at 360 after each turn with no visible jump, since 0 and 360
        // degrees are the same position.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        animation.setInterpolator(new LinearInterpolator());
        shanguang.startAnimation(animation);
        tipTv.setText(qianDaoBean.getData().getRemarks());
        new GlideLoadUtils(context).loadImageNoDefaut(qianDaoBean.getData().getSign_img(),cckIv,false);
        closeIv.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Here the checks are chained with else-if, so once the close branch matches, the button
        // test is skipped.
        if (v.getId() == R.id.closeIv){
            dismiss();
        }else if (v.getId() == R.id.btn){
            // No extras are added, so the opened screen receives nothing from this dialog's bean.
            Intent intent = new Intent(context, HeGuiActicity.class);
            context.startActivity(intent);
            dismiss();
        }
    }



    @Override
    public void show() {
        // Runs after the platform has shown the window: full width and height, top gravity, and no
        // decor padding, so the panel covers the screen.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }
}
