/*
 * A full-screen dialog shown after a recovery succeeds. It shows the amount gained and the user's
 * new total, then leads either back to MainActivity or to OperateIF.close. recovery_id picks the
 * texts. Only for id "1" does it fetch a tip from the server, and that tip floats up and down.
 * floatAnim, onStart and onStop share floatAnimator: the animator starts only while the dialog is
 * showing and is cancelled when it stops. Either constructor only stores values, and the views are
 * filled in onCreate.
 */
package com.calrelia.mall.ui.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.calrelia.mall.bean.TipBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;

public class HuiShouSucDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private RelativeLayout llParent;

    private LinearLayout tipLayout;
    private RelativeLayout tipLayout2;
    private TextView myNumTv,numTv,tipTv,tipTv1,tipTv2,tipTv3;
    private ImageView closeIv;
    private TextView btn2;

    String myMoney,recovery_id,money;

    private OperateIF operateIF;

    /**
     * The single looping tip animation. It is replaced and cancelled by floatAnim and cancelled
     * again in onStop.
     */
    private ObjectAnimator floatAnimator;

    /**
     * With this constructor operateIF stays null, so closing the dialog only dismisses it.
     */
    public HuiShouSucDialog(Activity context, String price,String recovery_id,String myPrice) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.myMoney=myPrice;
        this.money=price;
        this.recovery_id=recovery_id;
    }

    public HuiShouSucDialog(Activity context, String price,String recovery_id,String myPrice, OperateIF operateIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.operateIF=operateIF;
        this.money=price;
        this.myMoney=myPrice;
        this.recovery_id=recovery_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choice_huishousuc);
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        llParent=findViewById(R.id.ll_parent);
        tipLayout=findViewById(R.id.tipLayout);
        myNumTv=findViewById(R.id.myNumTv);
        numTv=findViewById(R.id.numTv);
        tipTv=findViewById(R.id.tipTv);
        closeIv=findViewById(R.id.closeIv);
        tipTv1=findViewById(R.id.tipTv1);
        tipLayout2=findViewById(R.id.tipLayout2);
        tipTv2=findViewById(R.id.tipTv2);
        tipTv3=findViewById(R.id.tipTv3);
        btn2=findViewById(R.id.btn2);


        btn2.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        numTv.setText("+"+money);
        numTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());

        // recovery_id must be non-null here because equals is called on it. Only id "1" requests
        // the floating tip.
        if (recovery_id.equals("1")){
            tipTv1.setText("喜币");
            btn2.setText("继续拆盒");
            tipTv3.setText("开盒可抵扣"+myMoney+"元（不能提现哦）");
            myNumTv.setText("我的喜币："+myMoney);
            getTip();

        }else{
            tipTv1.setText("喜豆");
            btn2.setText("前往置换商城");
            tipTv3.setText("可用于置换更多超值商品");
            myNumTv.setText("我的喜豆："+myMoney);
        }
    }


    private void floatAnim(final View view) {
        //平移动画
        ObjectAnimator ObjectAnimator_translationX = ObjectAnimator.ofFloat(view, "translationY", -10,10,-10);
        ObjectAnimator_translationX.setDuration(1500);
        //设置无限循环
        ObjectAnimator_translationX.setRepeatCount(ValueAnimator.INFINITE);

        // Any earlier animator is cancelled first so that two loops never drive the same view.
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        floatAnimator = ObjectAnimator_translationX;
        // If the dialog is not yet showing, the animator is only stored, and onStart starts it
        // later.
        if (isShowing()) {
            ObjectAnimator_translationX.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isStarted guards against restarting an animator that floatAnim already started while
        // showing.
        if (floatAnimator != null && !floatAnimator.isStarted()) {
            floatAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling on stop keeps the infinite loop from running after the window is hidden.
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        super.onStop();
    }

    public void getTip(){
        HashMap map = new HashMap<>();
        // Type "2" selects the prompt for this dialog, whereas the method dialog asks with "1".
        map.put("type","2");
        HttpSender sender = new HttpSender("/box/buttonPrompt", "盒柜气泡提示", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int resultCode, String msg, String response) {
                if (resultCode==200){
                    TipBean bean=GsonUtil.getInstance().json2Bean(response,TipBean.class);
                    // A null bean or empty text leaves tipTv2 as laid out and starts no float
                    // animation.
                    if(bean!=null&&!TextUtils.isEmpty(bean.getText())){
                        tipTv2.setText(bean.getText());
                        tipLayout2.clearAnimation();
                        floatAnim(tipLayout2);
                    }else{
                        tipLayout2.clearAnimation();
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

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn2){
            Intent intent=new Intent(context, MainActivity.class);
            // This string extra is overwritten by the int put just below under the same key, so
            // MainActivity receives 2 for id "1" and 1 otherwise.
            intent.putExtra("index",recovery_id);
            if(recovery_id.equals("1")){
                intent.putExtra("index",2);
            }else{
                intent.putExtra("index",1);
            }
            context.startActivity(intent);
            this.dismiss();
        }else if (v.getId()==R.id.closeIv){
            // Only the close icon notifies the caller, and btn2 dismisses without calling
            // OperateIF.
            if(operateIF!=null){
                operateIF.close();
            }
            this.dismiss();
        }
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // TOP gravity with MATCH_PARENT width and height makes the window fill the screen. The
        // params come after super.show() so they override the theme.
        params.gravity= Gravity.TOP;
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


    public interface OperateIF{
        void close();
    }
}
