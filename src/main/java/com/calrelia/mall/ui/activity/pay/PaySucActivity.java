/*
 * Confirmation screen after an order: it shows the order number and offers two exits, back to a
 * MainActivity tab or on to the order list. Either exit finishes this page.
 */
package com.calrelia.mall.ui.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.self.MyOrderActivity;
import com.calrelia.mall.ui.base.BaseActivity;

/**
 * 下单成功：extra "orderno"，"type" 1 为盒柜提货，2 为商城现金订单，没有为兑换订单。
 */
public class PaySucActivity extends BaseActivity {
    private int type;

    @Override
    public int initLayout() {
        return R.layout.activity_pay_suc;
    }

    @Override
    public String getPageName() {
        return "支付成功";
    }

    @Override
    protected void initView() {
        setTitle(getPageName());
        // Defaults to 0 when absent, which the button handling treats like any value other than 1.
        type = getIntent().getIntExtra("type", 0);
        TextView ordernoTv = findViewById(R.id.ordernoTv);
        ordernoTv.setText("订单号：" + getIntent().getStringExtra("orderno"));
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.btn1) {
            // 提货回到我的盒柜，商城订单回到置换商城
            Intent intent = new Intent(this, MainActivity.class);
            // Only type 1 goes to tab 3; type 2, 0 and any other value go to tab 1. Because
            // MainActivity is singleTask, an existing instance receives this through onNewIntent.
            intent.putExtra("index", type == 1 ? 3 : 1);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.btn2) {
            // 付款后的订单在"待发货"
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("index", 2);
            startActivity(intent);
            finish();
        }
    }
}
