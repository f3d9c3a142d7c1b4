/*
 * Holds a preview of one priced item: a chance id, a name and three price texts, all plain strings
 * behind getters and setters.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class BoxPreviewBean implements Serializable {
    private String chance_id;
    /**
     * coupon_price, original_price and price are independent strings. Nothing here derives price
     * as original_price minus coupon_price, so a caller that changes one must set the others
     * itself.
     */
    private String coupon_price;
    private String name;
    private String original_price;
    private String price;

    public String getChance_id() {
        return this.chance_id;
    }

    public void setChance_id(String chance_id) {
        this.chance_id = chance_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoupon_price() {
        return this.coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getOriginal_price() {
        return this.original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
