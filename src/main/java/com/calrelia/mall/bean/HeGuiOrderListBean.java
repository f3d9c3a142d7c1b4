/*
 * Wraps a list of BoxOpenGoodsBean with two string lists, tips and freight_tips; each getter
 * returns its stored list directly, or null when unset.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 盒柜商品列表
 */
public class HeGuiOrderListBean implements Serializable {
    private ArrayList<BoxOpenGoodsBean> data;
    private ArrayList<String> tips;
    private ArrayList<String> freight_tips;

    public ArrayList<BoxOpenGoodsBean> getData() {
        return data;
    }

    public ArrayList<String> getTips() {
        return tips;
    }

    public ArrayList<String> getFreight_tips() {
        return freight_tips;
    }
}
