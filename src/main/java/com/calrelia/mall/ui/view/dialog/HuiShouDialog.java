/*
 * A bottom sheet that shows what a recovery will give, picking one of two looks from recovery_id,
 * and passes the confirm tap back to the caller through OperateIF. The constructor only stores its
 * arguments. onCreate inflates the layout and calls initView, which fills the texts and wires the
 * buttons. show then stretches the window across the bottom of the screen. btn1 closes the sheet,
 * while btn2 only calls confirm, so the caller decides when to close it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.HuiShouDetailBean;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

public class HuiShouDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private TextView btn1,btn2;

    private String recovery_id;

    private HuiShouDetailBean bean;

    private ImageView typeIv;
    private TextView typeTv,numTv,tipTv;
    private OperateIF operateIF;

    /**
     * The bean is not read here but in initView, so it must be non-null by the time the dialog is
     * first shown.
     */
    public HuiShouDialog(Activity context,String recovery_id,HuiShouDetailBean bean, OperateIF operateIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.recovery_id=recovery_id;
        this.operateIF=operateIF;
        this.bean=bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_huishou);
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        typeTv=findViewById(R.id.typeTv);
        typeIv=findViewById(R.id.typeIv);
        numTv=findViewById(R.id.numTv);
        tipTv=findViewById(R.id.tipTv);
        btn1=findViewById(R.id.btn1);
        btn2=findViewById(R.id.btn2);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);


        // "1".equals(...) copes with a null id: null or any other value, such as "2", falls to the
        // else branch and shows getRecovery_stone_money.
        if("1".equals(recovery_id)){
            typeTv.setText("您将获得喜币");
            typeIv.setImageResource(R.mipmap.xibi2);
            tipTv.setText("1喜币=1元，仅可开盒抵扣，不可提现哦");
            numTv.setText(bean.getRecovery_power_money());
        }else{
            typeTv.setText("您将获得喜豆");
            typeIv.setImageResource(R.mipmap.xidou2);
            tipTv.setText("可用于置换更多超值商品");
            numTv.setText(bean.getRecovery_stone_money());
        }
        // The font is set after the branch so that both amounts use the same bold typeface.
        numTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // btn2 does not dismiss, so the sheet stays open until the OperateIF implementation closes
        // it.
        if (v.getId()==R.id.btn1){
            this.dismiss();
        }else if (v.getId()==R.id.btn2){
            operateIF.confirm();
        }
    }


    @Override
    public void show() {
        // The params are applied after super.show(), once the window and its decor view exist, so
        // they override the theme's sizing. Zero decor padding lets the MATCH_PARENT width reach
        // both screen edges.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Inflates pop_tip with the bean's gas tip and shows it against the anchor's window at the
     * bottom, offset 120dp across and 130dp up. The fourth constructor argument makes it
     * focusable, and a transparent ColorDrawable background is set so it can be closed by an
     * outside touch.
     */
    private void initPopWindow(View anchor){
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_tip,null,false);
        TextView tipTv=contentView.findViewById(R.id.text);
        tipTv.setText(bean.getGas_tips());
        PopupWindow popupWindow = new PopupWindow(contentView,WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, AppUtils.dp2px(120), AppUtils.dp2px(130));
    }


    /**
     * Implemented by the caller to run the recovery once btn2 is tapped.
     */
    public interface OperateIF{
        void confirm();
    }
}
