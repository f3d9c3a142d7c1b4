/*
 * Holds a coupon_id and an amount, both strings with getters only and null until assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 下单预览的优惠券
 */
public class BoxOrderPreviewCouponBean implements Serializable {
    private String coupon_id;
    private String amount;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getAmount() {
        return amount;
    }
}
