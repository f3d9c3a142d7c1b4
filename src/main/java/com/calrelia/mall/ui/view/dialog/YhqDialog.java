/*
 * Lists coupons in a ListView through ShenYhqAdapter and offers one button to claim them. Claiming
 * sends a POST to /coupon/receiveCoupon with an empty parameter map. The server's message is
 * always shown as a toast, and only code 200 closes the dialog. A request error sets
 * Constants.isShowYhq to true and leaves the dialog open. The close icon dismisses without any
 * request.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.ActCouponBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.adapter.ShenYhqAdapter;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：优惠券弹窗
 **/
public class YhqDialog extends Dialog {

    private Activity context;
    private ListView listView;
    private TextView lingqu;
    private ImageView closeIv;
    /**
     * Handed to the adapter as is; the dialog never changes the list itself.
     */
    private ArrayList<ActCouponBean> beans;

    public YhqDialog(Activity context,ArrayList<ActCouponBean> beans) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.beans = beans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yhq);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        listView = (ListView)findViewById(R.id.listView);
        ShenYhqAdapter adapter = new ShenYhqAdapter(context,beans);
        listView.setAdapter(adapter);
        lingqu = (TextView)findViewById(R.id.lingqu);
        closeIv = (ImageView)findViewById(R.id.closeIv);

        lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lingquYhq();
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 领取优惠券
     */
    private void lingquYhq() {
        // The map stays empty, so no coupon identifiers from beans go with the request.
        HashMap<String, Object> hashMap = new HashMap<>();

        HttpSender httpSender = new HttpSender("/coupon/receiveCoupon", "领取弹窗优惠券", hashMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String userMsg, String newToken) {
                AppUtils.showToast(userMsg);
                // Codes other than 200 leave the dialog open, so the user can tap claim again.
                if(code==200){
                    dismiss();
                }
            }

            @Override
            public void onError(String error) {
                // Only the error path sets this flag; a completed request with any code leaves it
                // as it was.
                Constants.isShowYhq = true;
            }
        }, false);
        // The Activity is attached before sendPost() starts the request.
        httpSender.setContext(context);
        httpSender.sendPost();
    }
}
