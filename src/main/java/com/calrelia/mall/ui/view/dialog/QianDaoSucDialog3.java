/*
 * Displays a full-screen result panel from a QianDaoBean, with one image rotating continuously.
 * onCreate inflates the layout and calls initView. initView looks up the views, starts an endless
 * rotation on the shanguang view, fills the name, remark and bubble texts, and loads the sign
 * image. show() first lets the platform show the window and then stretches it over the whole
 * screen. The action button always opens BoxDetailActivity for the bean's manghe id, and the close
 * icon only dismisses.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

public class QianDaoSucDialog3 extends Dialog implements View.OnClickListener{
    protected Activity context;
    private RelativeLayout llLayout;
    private ImageView closeIv,shanguang,dd;
    private ImageView cckIv;
    private LinearLayout contentLayout;
    private TextView nameTv,tipTv;
    private View qpLayout;
    private TextView qpTv;
    private QianDaoBean qianDaoBean;
    private String sign_type,url;
    private ImageView btn;

    /**
     * Only stores its arguments. getData() must be non-null when onCreate runs, because initView
     * reads several fields from it without checks.
     */
    public QianDaoSucDialog3(Activity context, String sign_type, QianDaoBean qianDaoBean){
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.qianDaoBean = qianDaoBean;
        this.sign_type = sign_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiandaosuc3);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        llLayout = (RelativeLayout)findViewById(R.id.ll_layout);
        shanguang = (ImageView)findViewById(R.id.shanguang);
        qpLayout = findViewById(R.id.qpLayout);
        qpTv = (TextView)findViewById(R.id.qpTv);
        dd = (ImageView)findViewById(R.id.dd);
        tipTv = (TextView)findViewById(R.id.tipTv);
        btn = (ImageView)findViewById(R.id.btn);
        cckIv = (ImageView)findViewById(R.id.cckIv);
        contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        nameTv = (TextView)findViewById(R.id.nameTv);
        closeIv = (ImageView) findViewById(R.id.closeIv);

        //初始化逆时针旋转动画
        RotateAnimation animation = new RotateAnimation(360,0, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        // Rotating from 360 down to 0 degrees about the view's centre (pivot 0.5, 0.5 of its own
        // size) turns it counter-clockwise. One turn takes 6000 ms, which is 60 degrees per
        // second.
        animation.setDuration(6000);
        // INFINITE with RESTART jumps back to 360 after each turn. The jump is invisible because 0
        // and 360 degrees are the same position, and the linear interpolator keeps the speed
        // constant instead of easing at the ends of each turn.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        // START_ON_FIRST_FRAME ties the start time to the first frame drawn, so the rotation
        // begins when the panel first renders rather than when this line runs.
        animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        animation.setInterpolator(new LinearInterpolator());
        shanguang.startAnimation(animation);
        nameTv.setText(qianDaoBean.getData().getChongchouka_res());
        tipTv.setText(qianDaoBean.getData().getRemarks());

        nameTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        // INVISIBLE keeps the bubble's space reserved, so the layout stays the same whether or not
        // copywriting is present.
        if (TextUtils.isEmpty(qianDaoBean.getData().getCopywriting())){
            qpLayout.setVisibility(View.INVISIBLE);
        }else{
            qpLayout.setVisibility(View.VISIBLE);
            qpTv.setText(qianDaoBean.getData().getCopywriting());
        }
        new GlideLoadUtils(context).loadImageNoDefaut(qianDaoBean.getData().getSign_img(),cckIv,false);
        closeIv.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeIv){
            dismiss();
        }
        // Unlike QianDaoSucDialog2, there is no special case for an id of "0". Whatever
        // getManghe_id returns is passed as the "id" extra.
        if (v.getId() == R.id.btn){
            Intent intent = new Intent(context, BoxDetailActivity.class);
            intent.putExtra("id",qianDaoBean.getData().getManghe_id());
            context.startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void show() {
        // The attributes are changed after super.show(), once the window exists. setAttributes
        // then lays the window out at full width and height, anchored to the top, and the zero
        // decor padding lets the content reach the screen edges.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }
}
