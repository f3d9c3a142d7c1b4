/*
 * Holds five string fields, each with a getter and no setter, so amount and the receive start and
 * end times stay unparsed text that callers must convert themselves.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 活动优惠券
 */
public class ActCouponBean implements Serializable {
    private String amount;
    private String manghe_limit;
    private String name;
    private String receive_start_time;
    private String receive_end_time;

    public String getAmount() {
        return amount;
    }

    public String getManghe_limit() {
        return manghe_limit;
    }

    public String getName() {
        return name;
    }

    public String getReceive_start_time() {
        return receive_start_time;
    }

    public String getReceive_end_time() {
        return receive_end_time;
    }
}
