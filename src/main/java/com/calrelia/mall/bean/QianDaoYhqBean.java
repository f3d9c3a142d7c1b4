/*
 * Describes a coupon given on sign-in: a name, an amount, a manghe_limit value and a validity
 * window from start_time to end_time. All of these are raw strings that callers parse themselves.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 签到送的优惠券
 */
public class QianDaoYhqBean implements Serializable {
    private String name;
    private String amount;
    private String manghe_limit;
    private String start_time;
    private String end_time;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getManghe_limit() {
        return manghe_limit;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
