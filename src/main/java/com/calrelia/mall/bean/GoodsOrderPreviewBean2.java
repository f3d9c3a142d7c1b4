/*
 * Has the same shape as GoodsOrderPreviewBean but without the user address, and it holds a
 * GoodsBean2 in goods instead of a GoodsBean; the two classes share no type, so one cannot stand
 * in for the other.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class GoodsOrderPreviewBean2 implements Serializable{
    private String preview_tips ;
    private String deliver_tips;
    private GoodsBean2 goods;

    public String getPreview_tips() {
        return preview_tips;
    }

    public void setPreview_tips(String preview_tips) {
        this.preview_tips = preview_tips;
    }

    public String getDeliver_tips() {
        return deliver_tips;
    }

    public void setDeliver_tips(String deliver_tips) {
        this.deliver_tips = deliver_tips;
    }

    public GoodsBean2 getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean2 goods) {
        this.goods = goods;
    }
}
