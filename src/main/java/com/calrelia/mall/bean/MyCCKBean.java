/*
 * Holds four read-only strings plus public time and timer fields that callers write directly.
 */
package com.calrelia.mall.bean;

import android.os.CountDownTimer;

import java.io.Serializable;

/**
 * 我的重抽卡
 */
public class MyCCKBean implements Serializable {
    public long time;
    /**
     * Transient, so Java serialization drops it and it is null in any deserialized copy.
     */
    public transient CountDownTimer timer;
    private String name;
    private String manghe_img;
    private String end_time;
    private String end_second;

    public String getName() {
        return name;
    }

    public String getManghe_img() {
        return manghe_img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnd_second() {
        return end_second;
    }
}
