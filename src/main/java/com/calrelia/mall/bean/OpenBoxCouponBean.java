/*
 * Holds five read-only strings; amount and end_time are unparsed text, and manghe_id and
 * manghe_type link the entry to other records only by string value.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 开盒送的优惠券
 */
public class OpenBoxCouponBean implements Serializable {
    private String name;
    private String amount;
    private String manghe_id;
    private String manghe_type;
    private String end_time;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public String getManghe_type() {
        return manghe_type;
    }

    public String getEnd_time() {
        return end_time;
    }
}
