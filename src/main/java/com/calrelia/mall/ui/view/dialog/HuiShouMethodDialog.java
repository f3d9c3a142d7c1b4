/*
 * A full-screen sheet where the user picks one of up to two recovery options from a HuiShouBean,
 * then reports the choice through OperateIF.choice. initView fills the title and the option
 * amounts from getRecovery_select and wires the click handlers. It then calls getTip, whose reply
 * may replace tipStr before the user taps. onClick keeps the chosen option in index and shares
 * that state with the confirm button. When isZero is true, choosing the second option turns the
 * confirm button off.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.HuiShouBean;
import com.calrelia.mall.bean.HuiShouMethodBean;
import com.calrelia.mall.bean.TipBean;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;

public class HuiShouMethodDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private RelativeLayout llParent;

    private ImageView closeIv;
    private TextView tipTv1,tipTv2;
    private TextView tipTv;
    private View tipLayout;

    private LinearLayout layout1,layout2;
    private TextView tv1,tv2,btn;
    private HuiShouBean bean;
    /**
     * When true, the second option cannot be confirmed: choosing it greys out btn and shows tipStr
     * as a toast.
     */
    boolean isZero;

    boolean isNotZero;
    /**
     * Default toast text. getTip replaces it with the server's box_tips when that value is
     * non-empty.
     */
    String tipStr="0元福利，只能兑换余额，请重新选择！";

    private OperateIF operateIF;

    /**
     * isZero and isNotZero are stored as given. Of the two, only isZero is read in onClick.
     */
    public HuiShouMethodDialog(Activity context,boolean isZero,boolean isNotZero,HuiShouBean bean, OperateIF operateIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.bean=bean;
        this.operateIF=operateIF;
        this.isZero=isZero;
        this.isNotZero=isNotZero;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choice_huishoutype);
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        llParent=findViewById(R.id.ll_parent);
        closeIv=findViewById(R.id.closeIv);
        tipTv1=findViewById(R.id.tipTv1);
        tipTv2=findViewById(R.id.tipTv2);
        tipTv=findViewById(R.id.tipTv);
        tipLayout=findViewById(R.id.tipLayout);
        layout1=findViewById(R.id.layout1);
        tv1=findViewById(R.id.tv1);
        layout2=findViewById(R.id.layout2);
        tv2=findViewById(R.id.tv2);
        btn=findViewById(R.id.btn);

        tipTv1.setText(bean.getTitle());
        tipTv2.setText(bean.getDescribe());
        // Empty or null list hides both options. One entry hides layout2. Two or more fill tv1
        // with item 0's power money ("¥" prefixed) and tv2 with item 1's stone money. Each entry
        // is cast to HuiShouMethodBean.
        if (bean.getRecovery_select()!=null&&bean.getRecovery_select().size()>0){
            tv1.setText("¥"+((HuiShouMethodBean) bean.getRecovery_select().get(0)).getRecovery_power_money());
            if (bean.getRecovery_select().size()>1){
                tv2.setText(((HuiShouMethodBean) bean.getRecovery_select().get(1)).getRecovery_stone_money());
            }else{
                layout2.setVisibility(View.GONE);
            }
        }else{
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }


        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        btn.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        // Sent at the end of initView, so tipStr may still hold its default if the user taps
        // option two before the reply arrives.
        getTip();
    }

    /**
     * Posts type "1" to /box/buttonPrompt. A 200 response is parsed into TipBean and only changes
     * tipStr. Other codes show msg as a toast, and onError leaves tipStr unchanged.
     */
    public void getTip(){
        HashMap map = new HashMap<>();
        map.put("type","1");
        HttpSender sender = new HttpSender("/box/buttonPrompt", "盒柜气泡提示", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int resultCode, String msg, String response) {
                if (resultCode==200){
                    TipBean bean=GsonUtil.getInstance().json2Bean(response,TipBean.class);

                    // An empty box_tips keeps the default text rather than showing a blank toast.
                    if(!TextUtils.isEmpty(bean.getBox_tips())){
                        tipStr=bean.getBox_tips();
                    }
                }else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String msg) {

            }
        }, false);
        sender.setContext(context);
        sender.sendPost();
    }


    /**
     * Chosen option, 0 for layout1 and 1 for layout2. It starts at 0, so confirming without
     * tapping an option reports 0.
     */
    private int index=0;

    @Override
    public void onClick(View v) {
        // Reports the selection before dismissing. While btn is set unclickable, taps on it are
        // not delivered here.
        if (v.getId()==R.id.btn){
            operateIF.choice(index);
            this.dismiss();
        }else if (v.getId()==R.id.layout1){
            // Moves the red border to layout1 and turns btn back on, undoing a disabled state left
            // by choosing option two.
            layout1.setBackgroundResource(R.drawable.bg_gray3_redborder_8);
            layout2.setBackgroundResource(R.drawable.bg_gray3_8);
            index=0;
            btn.setBackgroundResource(R.drawable.bg_jianbian_red_5);
            btn.setClickable(true);
            tipLayout.setVisibility(View.GONE);
        }else if (v.getId()==R.id.layout2){
            layout2.setBackgroundResource(R.drawable.bg_gray3_redborder_8);
            layout1.setBackgroundResource(R.drawable.bg_gray3_8);
            index=1;
            // With isZero set, index still becomes 1 but btn is turned off. The user must pick
            // layout1 before anything can be confirmed.
            if (isZero){
                btn.setBackgroundResource(R.drawable.bg_gray_5);
                btn.setClickable(false);
                tipLayout.setVisibility(View.GONE);
                ToastUtil.showTextToast(tipStr);
            }else{
                btn.setBackgroundResource(R.drawable.bg_jianbian_red_5);
                btn.setClickable(true);
                tipLayout.setVisibility(View.GONE);
            }
        }else if (v.getId()==R.id.closeIv){
            this.dismiss();
        }
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the other sheets, the height is MATCH_PARENT, so the window covers the whole
        // screen and the layout positions its own content.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


    /**
     * index is 0 or 1, as set by the option taps in onClick.
     */
    public interface OperateIF{
        void choice(int index);
    }
}
