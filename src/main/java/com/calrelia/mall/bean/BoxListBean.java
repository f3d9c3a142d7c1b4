/*
 * Wraps a list of BoxBean and hands back that same list, or null when unset.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 盲盒列表
 */
public class BoxListBean implements Serializable {
    private ArrayList<BoxBean> data;

    public ArrayList<BoxBean> getData() {
        return data;
    }
}
