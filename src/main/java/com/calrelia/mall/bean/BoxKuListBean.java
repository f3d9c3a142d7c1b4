/*
 * Wraps a list of BoxKuBean; getData returns that same list, or null when unset.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 盒柜盲盒列表
 */
public class BoxKuListBean implements Serializable {
    private ArrayList<BoxKuBean> data;

    public ArrayList<BoxKuBean> getData() {
        return data;
    }
}
