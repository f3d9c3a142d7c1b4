/*
 * Wraps a list of GoodsBean; getData returns that same list, or null when unset.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表
 */
public class GoodsListBean implements Serializable {
    private ArrayList<GoodsBean> data;

    public ArrayList<GoodsBean> getData() {
        return data;
    }
}
