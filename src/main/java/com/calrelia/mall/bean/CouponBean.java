/*
 * Holds seven read-only strings for one entry; amount, start_time and end_time remain text, so
 * callers parse them for arithmetic or date comparison and must handle null when a field was never
 * assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponBean implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String amount;
    private String manghe_id;
    private String start_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
