/*
 * Wraps a list of MyOrderBean; getData returns that same list, or null when unset.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表
 */
public class MyOrderListBean implements Serializable {
    private ArrayList<MyOrderBean> data;

    public ArrayList<MyOrderBean> getData() {
        return data;
    }
}
