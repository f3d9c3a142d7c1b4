/*
 * Reuses PaySucActivity's buttons and behaviour for a submitted pickup order, changing only the
 * layout and the page name.
 */
package com.calrelia.mall.ui.activity.pay;

import com.calrelia.mall.R;

/**
 * 无需付款的提货订单提交成功，按钮与 PaySucActivity 相同。
 */
public class PaySucActivity2 extends PaySucActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_pay_suc2;
    }

    @Override
    public String getPageName() {
        return "提交成功";
    }
}
