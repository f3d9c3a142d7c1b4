/*
 * Wraps the redeemable goods list under data; getData returns the stored list itself.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 兑换商品列表
 */
public class YuanQiDuiHuanGoodsListBean implements Serializable {
    private ArrayList<YuanQiDuiHuanGoodsBean> data;

    public ArrayList<YuanQiDuiHuanGoodsBean> getData() {
        return data;
    }
}
