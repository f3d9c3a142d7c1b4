/*
 * Holds an order preview made of a coupon info bean, a BoxOrderPreviewBoxBean, a quantity, a power
 * value and a pay price, each behind a plain getter and setter. Nested beans are shared by
 * reference.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class BoxOrderPreviewBean implements Serializable {
    private BoxOrderPreviewCouponBean coupon_info;
    private BoxOrderPreviewBoxBean manghe_info;
    /**
     * pay_price is stored as given. This class does not compute it from quantity or the coupon, so
     * whoever changes those must also set pay_price.
     */
    private String pay_price;
    private String power;
    private String quantity;

    public BoxOrderPreviewBoxBean getManghe_info() {
        return this.manghe_info;
    }

    public void setManghe_info(BoxOrderPreviewBoxBean manghe_info) {
        this.manghe_info = manghe_info;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public BoxOrderPreviewCouponBean getCoupon_info() {
        return this.coupon_info;
    }

    public void setCoupon_info(BoxOrderPreviewCouponBean coupon_info) {
        this.coupon_info = coupon_info;
    }

    public String getPower() {
        return this.power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPay_price() {
        return this.pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }
}
