/*
 * Shows a result panel filled from a QianDaoBean passed to the constructor. onCreate sets the
 * layout and then calls initView, so every findViewById runs against an inflated view tree before
 * the bean is read. The bean is read only in initView, to fill the bubble, coupon and remark
 * texts. The close icon only dismisses. The action button opens either the main screen or a box
 * detail screen, chosen by the bean's manghe id, and then dismisses. Tapping outside the panel
 * does not close it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.QianDaoBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.utils.TypeFaceUtil;

public class QianDaoSucDialog2 extends Dialog implements View.OnClickListener{
    protected Activity context;
    private RelativeLayout llParent,yhqLayout;
    private ImageView closeIv,iv;
    private TextView typeTv,qpTv;
    private View qpLayout;
    private QianDaoBean qianDaoBean;
    private String sign_type,url;
    private LinearLayout left;
    private ImageView bg,btn;
    private TextView rmb,moneyTv,limitTv,descTv,timeTv,tipTv;

    /**
     * Stores the bean without reading it. getData() and getCoupon_res() must return non-null
     * objects by the time onCreate runs, because initView dereferences them with no checks.
     */
    public QianDaoSucDialog2(Activity context, String sign_type, QianDaoBean qianDaoBean){
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.qianDaoBean = qianDaoBean;
        this.sign_type = sign_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiandaosuc2);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        llParent = (RelativeLayout)findViewById(R.id.ll_parent);
        closeIv = (ImageView)findViewById(R.id.closeIv);
        iv = (ImageView)findViewById(R.id.iv);
        typeTv = (TextView)findViewById(R.id.typeTv);
        qpLayout = findViewById(R.id.qpLayout);
        qpTv = (TextView)findViewById(R.id.qpTv);
        yhqLayout = (RelativeLayout)findViewById(R.id.yhqLayout);
        bg = (ImageView)findViewById(R.id.bg);
        left = (LinearLayout)findViewById(R.id.left);
        rmb = (TextView)findViewById(R.id.rmb);
        moneyTv = (TextView)findViewById(R.id.moneyTv);
        limitTv = (TextView)findViewById(R.id.limitTv);
        descTv = (TextView)findViewById(R.id.descTv);
        timeTv = (TextView)findViewById(R.id.timeTv);
        tipTv = (TextView)findViewById(R.id.tipTv);
        btn = (ImageView)findViewById(R.id.btn);

        // INVISIBLE rather than GONE keeps the bubble's space in the layout, so the rest of the
        // panel does not shift when the copywriting text is empty or null.
        if (TextUtils.isEmpty(qianDaoBean.getData().getCopywriting())){
            qpLayout.setVisibility(View.INVISIBLE);
        }else{
            qpLayout.setVisibility(View.VISIBLE);
            qpTv.setText(qianDaoBean.getData().getCopywriting());
        }
        moneyTv.setText(qianDaoBean.getData().getCoupon_res().getAmount());
        moneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        rmb.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        limitTv.setText(qianDaoBean.getData().getCoupon_res().getManghe_limit());
        descTv.setText(qianDaoBean.getData().getCoupon_res().getName());
        // Joins the validity range with a tilde, so a start of "A" and an end of "B" show as
        // "A~B".
        timeTv.setText(qianDaoBean.getData().getCoupon_res().getStart_time() + "~" + qianDaoBean.getData().getCoupon_res().getEnd_time());
        tipTv.setText(qianDaoBean.getData().getRemarks());



        closeIv.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These are two separate ifs rather than else-if. A view id can match at most one of them,
        // so each tap runs a single action.
        if (v.getId() == R.id.closeIv){
            dismiss();
        }
        if (v.getId() == R.id.btn){
            // Putting the literal first means a null manghe id does not throw; it takes the else
            // branch. An id of "0" opens MainActivity with index 2 and isQianDao 1. Any other id
            // opens BoxDetailActivity with that id as the "id" extra.
            if ("0".equals(qianDaoBean.getData().getManghe_id())){
                Intent inobox = new Intent(context,MainActivity.class);
                inobox.putExtra("index",2);
                inobox.putExtra("isQianDao",1);
                context.startActivity(inobox);
            }else{
                Intent intent = new Intent(context, BoxDetailActivity.class);
                intent.putExtra("id",qianDaoBean.getData().getManghe_id());
                context.startActivity(intent);
            }

            // Dismisses after startActivity in both branches, so the panel is not left over the
            // screen it came from.
            dismiss();
        }
    }
}
