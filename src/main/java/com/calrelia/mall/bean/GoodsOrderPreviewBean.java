/*
 * Groups what an order preview needs (two tip strings, the user's AddressBean and one GoodsBean)
 * behind plain accessors with no checks.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class GoodsOrderPreviewBean implements Serializable{
    private String preview_tips ;
    /**
     * user_address is not checked here and stays null until it is set, so code that reads its
     * parts must test for null first.
     */
    private AddressBean user_address;
    private String deliver_tips;
    private GoodsBean goods;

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

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public AddressBean getUser_address() {
        return user_address;
    }

    public void setUser_address(AddressBean user_address) {
        this.user_address = user_address;
    }
}
