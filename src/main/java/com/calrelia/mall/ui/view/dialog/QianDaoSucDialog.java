/*
 * Shows a sign result from a QianDaoBean: the reward quantity, its icon, remarks, an optional
 * copywriting bubble and the new balance. A sign_type of "1", "2" or "3" picks the label shown
 * before the balance. Both the close icon and the main button just dismiss, and outside taps are
 * ignored.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.QianDaoBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

public class QianDaoSucDialog extends Dialog implements View.OnClickListener {

    private View qpLayout;
    private ImageView closeIv, iv, typeIv;
    private TextView typeTv, moneyTv, tipTv, qpTv, totalMoneyTv;
    private QianDaoBean qianDaoBean;
    private ImageView btn;
    private String url;
    private String sign_type;
    private RelativeLayout llParent;
    protected Activity context;

    public QianDaoSucDialog(Activity context , String sign_type, QianDaoBean qianDaoBean) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.qianDaoBean = qianDaoBean;
        this.sign_type = sign_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiandaosuc);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        llParent = findViewById(R.id.ll_parent);
        qpTv = findViewById(R.id.qpTv);
        qpLayout = findViewById(R.id.qpLayout);
        totalMoneyTv = findViewById(R.id.totalMoneyTv);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        iv = (ImageView) findViewById(R.id.iv);
        typeTv = (TextView) findViewById(R.id.typeTv);
        typeIv = (ImageView) findViewById(R.id.typeIv);
        moneyTv = (TextView) findViewById(R.id.moneyTv);
        tipTv = (TextView) findViewById(R.id.tipTv);
        btn = (ImageView) findViewById(R.id.btn);

        // Any other sign_type leaves typeTv and totalMoneyTv with their layout text. getData()
        // must be non-null, since every value below is read through it.
        if ("1".equals(sign_type)) {
            typeTv.setText("喜豆");
            totalMoneyTv.setText("我的喜豆:" + qianDaoBean.getData().getBalance());
        } else if ("2".equals(sign_type)) {
            typeTv.setText("喜气");
            totalMoneyTv.setText("我的喜气:" + qianDaoBean.getData().getBalance());
        } else if ("3".equals(sign_type)) {
            typeTv.setText("喜币");
            totalMoneyTv.setText("我的喜币:" + qianDaoBean.getData().getBalance());
        }

        // Null or empty copywriting hides the bubble; otherwise the bubble shows that text.
        if(TextUtils.isEmpty(qianDaoBean.getData().getCopywriting())){
            qpLayout.setVisibility(View.GONE);
        }else{
            qpLayout.setVisibility(View.VISIBLE);
            qpTv.setText(qianDaoBean.getData().getCopywriting());
        }

        GlideLoadUtils glideLoadUtils = new GlideLoadUtils(context);
        glideLoadUtils.loadImageNoDefaut(qianDaoBean.getData().getSign_img() , typeIv , false);
        // The quantity is shown with a plus sign, so 5 appears as "+5", in the DIN Alternate Bold
        // face.
        moneyTv.setText("+" + qianDaoBean.getData().getQuantity());
        moneyTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        tipTv.setText(qianDaoBean.getData().getRemarks());
        closeIv.setOnClickListener(this);
        btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // These are two separate ifs, but the ids differ, so a tap dismisses only once.
        if(view.getId() == R.id.closeIv){
            dismiss();
        }
        if(view.getId() == R.id.btn){

            dismiss();
        }
    }
}
