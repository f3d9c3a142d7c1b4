/*
 * Represents one entry with eleven read-only strings and a public isChoice flag; price,
 * original_rice, discount_price and power_amount arrive as unparsed text that callers must convert
 * before any arithmetic.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 盒柜里的盲盒
 */
public class BoxKuBean implements Serializable {
    /**
     * Writable by any caller and false by default; it has no getter or setter and is read
     * directly.
     */
    public boolean isChoice;
    private String order_no;
    private String manghe_id;
    private String manghe_type_id;
    private String goods_name;
    private String goods_cover;
    private String price;
    private String original_rice;
    private String discount_price;
    private String power_amount;
    private String payment_datetime;
    /**
     * Holds text rather than a boolean, so callers compare strings and must allow for null.
     */
    private String is_zero;

    public String getOrder_no() {
        return order_no;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public String getManghe_type_id() {
        return manghe_type_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_rice() {
        return original_rice;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getPower_amount() {
        return power_amount;
    }

    public String getPayment_datetime() {
        return payment_datetime;
    }

    public String getIs_zero() {
        return is_zero;
    }
}
