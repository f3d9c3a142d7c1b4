/*
 * Wraps a GetCouponBean list under data; getData returns the stored list itself, or null before
 * setData runs.
 */
package com.calrelia.mall.bean;

import java.util.ArrayList;

public class GetCouponResonpseBean {
    private ArrayList<GetCouponBean> data ;

    public ArrayList<GetCouponBean> getData() {
        return data;
    }

    public void setData(ArrayList<GetCouponBean> data) {
        this.data = data;
    }
}
