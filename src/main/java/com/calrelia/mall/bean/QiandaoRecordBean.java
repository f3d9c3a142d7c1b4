/*
 * Pairs a day-count string with a list of per-day sign-in entries.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

//签到记录
public class QiandaoRecordBean implements Serializable {
    //   连续签到天数
    private String continuity_date;
    /**
     * Serializing this bean also serializes each list element, which works because
     * QiandaoRecordChildBean implements Serializable.
     */
    private ArrayList<QiandaoRecordChildBean> sign_data;

    public String getContinuity_date() {
        return continuity_date;
    }

    public void setContinuity_date(String continuity_date) {
        this.continuity_date = continuity_date;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean;
     * the list is null until setSign_data is called.
     */
    public ArrayList<QiandaoRecordChildBean> getSign_data() {
        return sign_data;
    }

    public void setSign_data(ArrayList<QiandaoRecordChildBean> sign_data) {
        this.sign_data = sign_data;
    }
}
