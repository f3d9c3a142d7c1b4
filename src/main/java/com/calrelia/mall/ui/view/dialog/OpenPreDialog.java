/*
 * Shows a pulsing open button that, when tapped, checks an order's payment status before letting
 * the caller continue through OpenDialogIF. With no pay channel or order number it skips the query
 * and calls the callback at once; otherwise it posts both ids to the status endpoint. A 200 reply
 * calls the callback. Any other reply shows the server message and closes the dialog, and a
 * request error closes it too. Neither outside taps nor the back key can close it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrelia.mall.R;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenPreDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private View openIv;
    private OpenDialogIF openDialogIF;
    String pay_channel_id;
    String order_no;
    public OpenPreDialog(Activity context, String pay_channel_id,String order_no,OpenDialogIF openDialogIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.openDialogIF = openDialogIF;
        this.pay_channel_id = pay_channel_id;
        this.order_no = order_no;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_pre);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        openIv = findViewById(R.id.openIv);
        openIv.setOnClickListener(this);

        scaleAnim(openIv);
    }

    /**
     * Builds a grow set (scale 0.8 to 1 on both axes) and a shrink set (1 back to 0.8), 500 ms
     * each, so one pulse lasts one second.
     */
    private void scaleAnim(View itemView) {
        List<Animator> btnSexAnimatorList = new ArrayList<>();
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(itemView, "scaleX",  0.8f, 1f);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(itemView, "scaleY",  0.8f, 1f);
        scaleXUp.setDuration(500);
        scaleYUp.setDuration(500);
        btnSexAnimatorList.add(scaleXUp);
        btnSexAnimatorList.add(scaleYUp);
        AnimatorSet btnSexAnimatorSet = new AnimatorSet();
        btnSexAnimatorSet.playTogether(btnSexAnimatorList);

        List<Animator> btnSexAnimatorList2 = new ArrayList<>();
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 0.8f);
        scaleXDown.setDuration(500);
        scaleYDown.setDuration(500);
        btnSexAnimatorList2.add(scaleXDown);
        btnSexAnimatorList2.add(scaleYDown);
        AnimatorSet btnSexAnimatorSet2 = new AnimatorSet();
        btnSexAnimatorSet2.playTogether(btnSexAnimatorList2);

        // the two sets restart each other, so the view keeps pulsing while the dialog is shown
        new Pulse(itemView, btnSexAnimatorSet, btnSexAnimatorSet2);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.openIv){
            getStatus();
        }
    }

    private void getStatus(){
        // If either id is null the network call is skipped and the callback runs straight away,
        // leaving the dialog open.
        if(pay_channel_id == null || order_no == null){
            openDialogIF.openDialog();
            return;
        }
        // The two ids are sent as the request parameters of the status query.
        HashMap map = new HashMap<>();
        map.put("pay_channel_id", pay_channel_id);
        map.put("order_no", order_no);
        HttpSender httpSender = new HttpSender("/order/pay_status_query", "支付状态查询", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int stateCode, String msg, String data) {
                // On success the dialog is not dismissed here; closing it is left to whoever
                // implements openDialog.
                if (stateCode == 200) {
                    openDialogIF.openDialog();
                } else {
                    AppUtils.showToast(msg);
                    OpenPreDialog.this.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                // 查询没能完成（网络错误）也关掉弹框，不让用户卡在这里
                OpenPreDialog.this.dismiss();
            }
        }, false);
        httpSender.setContext(context);
        httpSender.sendPost();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0,0,0,0);
        window.setAttributes(attributes);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Called when the open may go ahead: after a 200 status reply, or when no ids were given.
     */
    public interface OpenDialogIF{
        void openDialog();
    }
}
