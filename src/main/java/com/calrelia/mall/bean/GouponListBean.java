/*
 * Wraps a list of CouponBean with a total string that is stored separately and not derived from
 * the list size.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class GouponListBean implements Serializable {
    private ArrayList<CouponBean> data;
    private String total;

    public ArrayList<CouponBean> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }
}
