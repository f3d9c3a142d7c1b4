/*
 * Holds one order as six read-only strings, a nested GoodsItemBean and a MyOrderSenderBean, plus
 * public time and timer fields that callers manage. The nested GoodsItemBean is its own static
 * class with four read-only strings, separate from the class of the same name inside
 * OrderDetailBean.
 */
package com.calrelia.mall.bean;

import android.os.CountDownTimer;

import java.io.Serializable;

/**
 * 我的订单
 */
public class MyOrderBean implements Serializable {
    /**
     * Starts at 0 and is never derived here from end_time; callers set and read it.
     */
    public long time;
    /**
     * Transient, so Java serialization skips it and deserialized orders carry a null timer.
     */
    public transient CountDownTimer timer;
    private String id;
    private String order_no;
    private String type;
    private String status;
    private String end_time;
    private String spec_info;
    private GoodsItemBean goods_item;
    private MyOrderSenderBean orderSend;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSpec_info() {
        return spec_info;
    }

    public GoodsItemBean getGoods_item() {
        return goods_item;
    }

    public MyOrderSenderBean getOrderSend() {
        return orderSend;
    }

    /**
     * 订单商品
     */
    public static class GoodsItemBean implements Serializable {
        private String goods_name;
        private String goods_cover;
        private String price;
        private String quantity;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}
