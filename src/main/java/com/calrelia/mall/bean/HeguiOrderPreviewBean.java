/*
 * Gathers an order preview for several items: tip texts, a freight price, the original price, a
 * list of BoxOpenGoodsBean, the user's AddressBean and a YfkBean in carriage_info. Its first three
 * fields repeat those of HeguiMianYouBean, but the two classes are unrelated, so values must be
 * copied field by field to move between them. Nothing is computed here; freight_price and
 * original_price are stored as given and are not worked out from the goods list.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HeguiOrderPreviewBean implements Serializable {
    private String collect_orders_tips  ;//合购描述
    private String is_tips  ;// 合购开关 0关闭 1开启
    private String link  ;//合购链接
    private String deliver_tips;
    private String freight_price;
    private String preview_tips ;
    /**
     * goods is null until setGoods runs, and getGoods returns that list itself; an empty list and
     * a null one are different states for a caller that loops over it.
     */
    private ArrayList<BoxOpenGoodsBean> goods;
    private AddressBean user_address;
    /**
     * carriage_info stays null when it is never set, so read its fields only after a null check.
     */
    private YfkBean carriage_info ;// 邮费卡信息
    private String original_price;   // 商品原价

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public YfkBean getCarriage_info() {
        return carriage_info;
    }

    public void setCarriage_info(YfkBean carriage_info) {
        this.carriage_info = carriage_info;
    }

    public String getCollect_orders_tips() {
        return collect_orders_tips;
    }

    public void setCollect_orders_tips(String collect_orders_tips) {
        this.collect_orders_tips = collect_orders_tips;
    }

    public String getIs_tips() {
        return is_tips;
    }

    public void setIs_tips(String is_tips) {
        this.is_tips = is_tips;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDeliver_tips() {
        return deliver_tips;
    }

    public void setDeliver_tips(String deliver_tips) {
        this.deliver_tips = deliver_tips;
    }

    public String getFreight_price() {
        return freight_price;
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }

    public String getPreview_tips() {
        return preview_tips;
    }

    public void setPreview_tips(String preview_tips) {
        this.preview_tips = preview_tips;
    }

    public ArrayList<BoxOpenGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<BoxOpenGoodsBean> goods) {
        this.goods = goods;
    }

    public AddressBean getUser_address() {
        return user_address;
    }

    public void setUser_address(AddressBean user_address) {
        this.user_address = user_address;
    }
}
