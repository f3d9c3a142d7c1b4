/*
 * Shows the payment-failure layout titled "支付结果"; it loads no data and handles no clicks.
 */
package com.calrelia.mall.ui.activity.pay;

import android.view.View;

import com.calrelia.mall.R;
import com.calrelia.mall.ui.base.BaseActivity;

public class PayFailActivity extends BaseActivity {


    @Override
    public String getPageName() {
        return "支付失败";
    }

    @Override
    protected void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay_fail;
    }

    @Override
    protected void initView() {
       setTitle("支付结果");
    }

    @Override
    public void onClick(View v) {

    }
}
