/*
 * A bottom sheet that sums up a recovery: goods count, amount spent, an optional rebate row and
 * the amount to be received. Which of two themes it uses depends on recovery_id. Construction only
 * stores the id, bean and callback. onCreate inflates dialog_huishou_old and calls initView, which
 * reads all values from the bean at that point. The close icon and btn1 both dismiss the sheet,
 * while btn2 hands control to OperateIF.confirm and leaves the sheet open. show resizes the window
 * to span the bottom of the screen.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.HuiShouDetailBean;
import com.calrelia.mall.utils.AppUtils;

public class HuiShouDialogOld extends Dialog implements View.OnClickListener {

    private Activity context;
    private TextView btn1,btn2;

    private String recovery_id;

    private HuiShouDetailBean bean;
    private RelativeLayout llLayout;
    private LinearLayout bottomLayout;
    private TextView titleTv;


    private ImageView closeIv,bgIv,typeIv;
    private TextView hsNumTv,getNumTv,getTypeTv,moneyTv,tipTv1,tipTv2;
    private LinearLayout fanliLayout;
    private ImageView typeIv2;
    private TextView numTv1,numTv2;

    private OperateIF operateIF;

    /**
     * Nothing in the bean is read until onCreate, so the bean must be non-null by the first
     * show().
     */
    public HuiShouDialogOld(Activity context,String recovery_id,HuiShouDetailBean bean, OperateIF operateIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.recovery_id=recovery_id;
        this.operateIF=operateIF;
        this.bean=bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_huishou_old);
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        llLayout=findViewById(R.id.ll_layout);
        bottomLayout=findViewById(R.id.bottomLayout);
        titleTv=findViewById(R.id.titleTv);
        closeIv=findViewById(R.id.closeIv);
        bgIv=findViewById(R.id.bgIv);
        typeIv=findViewById(R.id.typeIv);
        hsNumTv=findViewById(R.id.hsNumTv);
        getNumTv=findViewById(R.id.getNumTv);
        getTypeTv=findViewById(R.id.getTypeTv);
        moneyTv=findViewById(R.id.moneyTv);
        typeIv2=findViewById(R.id.typeIv2);
        tipTv1=findViewById(R.id.tipTv1);
        tipTv2=findViewById(R.id.tipTv2);
        numTv1=findViewById(R.id.numTv1);
        fanliLayout=findViewById(R.id.fanli_layout);
        numTv2=findViewById(R.id.numTv2);

        btn1=findViewById(R.id.btn1);
        btn2=findViewById(R.id.btn2);

        closeIv.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        // Count and amount are set before the branch because they look the same for both recovery
        // types.
        hsNumTv.setText(bean.getGoods_count());
        moneyTv.setText("¥"+bean.getConsumption_amount());


        // The isEmpty check comes first so equals is never called on null. For example, give_power
        // null, "" or "0" hides the rebate row, while "5" shows it as "+¥5".
        if(TextUtils.isEmpty(bean.getGive_power())||bean.getGive_power().equals("0")){
            fanliLayout.setVisibility(View.GONE);
        }else {
            fanliLayout.setVisibility(View.VISIBLE);
            numTv2.setText("+¥"+bean.getGive_power());
        }

        // Only the exact string "1" picks the balance theme with a "¥" prefix. A null or any other
        // id gets the stone theme, whose amount has no currency sign.
        if("1".equals(recovery_id)){
            titleTv.setText("回收换钱");
            bgIv.setImageResource(R.mipmap.yuanlibg);
            typeIv.setImageResource(R.mipmap.xibi);
            getNumTv.setText("¥"+bean.getRecovery_power_money());
            getTypeTv.setText("获得余额");


        }else{
            titleTv.setText("回收换喜豆");
            getTypeTv.setText("获得喜豆");
            bgIv.setImageResource(R.mipmap.yuanshibg);
            typeIv.setImageResource(R.mipmap.xidou);
            getNumTv.setText(bean.getRecovery_stone_money());
        }
        closeIv.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // closeIv and btn1 both just dismiss the sheet. Only btn2 reaches the caller.
        if (v.getId()==R.id.closeIv){
            this.dismiss();
        }else if (v.getId()==R.id.btn1){
            this.dismiss();
        }else if (v.getId()==R.id.btn2){
            operateIF.confirm();
        }
    }


    @Override
    public void show() {
        // Attributes are set after super.show() so they override the theme's window size. Zero
        // padding on the decor view lets MATCH_PARENT fill the full width.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Builds a tip popup from pop_tip showing getGas_tips, placed at the bottom of the anchor's
     * window 120dp across and 130dp up. Focusable is true, and a transparent background lets an
     * outside touch close it.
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
                // false means the interceptor consumes nothing, so touches reach the popup as
                // usual.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, AppUtils.dp2px(120), AppUtils.dp2px(130));
    }


    /**
     * Called when btn2 is tapped. The implementation decides whether to dismiss the sheet.
     */
    public interface OperateIF{
        void confirm();
    }
}
