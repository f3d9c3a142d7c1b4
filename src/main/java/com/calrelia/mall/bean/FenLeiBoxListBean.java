/*
 * Wraps a list of FenLeiBoxBean; getData returns the same list, or null when unset.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类下的盲盒列表
 */
public class FenLeiBoxListBean implements Serializable {
    private ArrayList<FenLeiBoxBean> data;

    public ArrayList<FenLeiBoxBean> getData() {
        return data;
    }
}
