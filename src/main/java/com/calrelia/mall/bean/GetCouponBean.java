/*
 * Holds ten read-only strings plus public time and timer fields that callers write directly.
 */
package com.calrelia.mall.bean;

import android.os.CountDownTimer;

import java.io.Serializable;

/**
 * 可领优惠券
 */
public class GetCouponBean implements Serializable {
    /**
     * Starts at 0; this class never derives it from end_time or end_second, so callers must set
     * it.
     */
    public long time;
    /**
     * Transient, so Java serialization skips it and a deserialized copy carries a null timer that
     * callers must check before cancelling.
     */
    public transient CountDownTimer timer;
    private String id;
    private String marketing_id;
    private String user_coupon_id;
    private String name;
    private String amount;
    private String tips;
    private String manghe_id;
    private String end_time;
    private String end_second;
    private String is_use_status;

    public String getId() {
        return id;
    }

    public String getMarketing_id() {
        return marketing_id;
    }

    public String getUser_coupon_id() {
        return user_coupon_id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getTips() {
        return tips;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnd_second() {
        return end_second;
    }

    public String getIs_use_status() {
        return is_use_status;
    }
}
