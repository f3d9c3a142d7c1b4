/*
 * Pairs one BoxDetailBean with a list of BoxGoodsBean entries. Both are stored and returned by
 * reference, so changing the returned list or detail changes this object as well.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxDetailRespBean implements Serializable {
    private BoxDetailBean detail;
    private ArrayList<BoxGoodsBean> goods_list;

    public BoxDetailBean getDetail() {
        return this.detail;
    }

    public void setDetail(BoxDetailBean detail) {
        this.detail = detail;
    }

    public ArrayList<BoxGoodsBean> getGoods_list() {
        return this.goods_list;
    }

    public void setGoods_list(ArrayList<BoxGoodsBean> goods_list) {
        this.goods_list = goods_list;
    }
}
