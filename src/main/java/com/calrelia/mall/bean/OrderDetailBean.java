/*
 * Splits an order's details into five nested static beans, each a separate Serializable holder
 * reached through a getter on the outer object. Every section and every nested field is null until
 * assigned, so callers must null-check a section before reading from it. Nearly all values are
 * strings; the one exception is end_time in OrderStatusBean, which is a long.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderDetailBean implements Serializable {
    private OrderStatusBean order_status;
    private AddressInfoBean address_info;
    private GoodsItemBean goods_item;
    private FinanceInfoBean finance_info;
    private OrderInfoBean order_info;

    public OrderStatusBean getOrder_status() {
        return order_status;
    }

    public AddressInfoBean getAddress_info() {
        return address_info;
    }

    public GoodsItemBean getGoods_item() {
        return goods_item;
    }

    public FinanceInfoBean getFinance_info() {
        return finance_info;
    }

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    /**
     * 订单状态
     */
    public static class OrderStatusBean implements Serializable {
        /**
         * A status code kept as text beside a separate status_name string; this class does not map
         * one to the other.
         */
        private String status;
        private String status_name;
        private String tips;
        /**
         * The only numeric field in the order detail: a long that defaults to 0 rather than null,
         * so from this field alone callers cannot tell a missing value from a real 0.
         */
        private long end_time;

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getTips() {
            return tips;
        }

        public long getEnd_time() {
            return end_time;
        }
    }

    /**
     * 收货信息
     */
    public static class AddressInfoBean implements Serializable {
        /**
         * Recipient details arrive as three separate strings, and address_content is one string
         * with no province, city or area split like the one in AddressBean.
         */
        private String address_name;
        private String address_phone;
        private String address_content;

        public String getAddress_name() {
            return address_name;
        }

        public String getAddress_phone() {
            return address_phone;
        }

        public String getAddress_content() {
            return address_content;
        }
    }

    /**
     * 订单商品
     */
    public static class GoodsItemBean implements Serializable {
        /**
         * This GoodsItemBean is a different class from MyOrderBean.GoodsItemBean and adds
         * goods_id, spec_info, type, manghe_id and manghe_type_id to the four fields they share.
         */
        private String goods_id;
        private String goods_name;
        private String goods_cover;
        private String price;
        /**
         * Price and quantity are both strings here, so any line total is computed by the caller
         * after parsing them.
         */
        private String quantity;
        private String spec_info;
        private String type;
        private String manghe_id;
        private String manghe_type_id;

        public String getGoods_id() {
            return goods_id;
        }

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

        public String getSpec_info() {
            return spec_info;
        }

        public String getType() {
            return type;
        }

        public String getManghe_id() {
            return manghe_id;
        }

        public String getManghe_type_id() {
            return manghe_type_id;
        }
    }

    /**
     * 金额明细
     */
    public static class FinanceInfoBean implements Serializable {
        /**
         * Each amount is a string and this class computes nothing from them, so price is whatever
         * was stored and is never checked against the other five.
         */
        private String goods_amount;
        private String postage_amount;
        private String coupon_amount;
        private String power_amount;
        private String yunfeika_amount;
        private String price;

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getPostage_amount() {
            return postage_amount;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public String getPower_amount() {
            return power_amount;
        }

        public String getYunfeika_amount() {
            return yunfeika_amount;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * 订单信息
     */
    public static class OrderInfoBean implements Serializable {
        /**
         * Holds seven read-only strings; company_name, send_number and logistics_link are null
         * when never assigned, so callers check each one before display.
         */
        private String order_no;
        private String create_at;
        private String type;
        private String payment_type;
        private String company_name;
        private String send_number;
        private String logistics_link;

        public String getOrder_no() {
            return order_no;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getType() {
            return type;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getSend_number() {
            return send_number;
        }

        public String getLogistics_link() {
            return logistics_link;
        }
    }
}
