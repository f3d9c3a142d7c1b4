/*
 * A favourite entry: the goods id, a status string and a nested ShopGoodBean carrying the goods'
 * name, cover, type and three price strings. It is read-only and filled by reflection like the
 * other beans.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 收藏
 */
public class ShouCangBean implements Serializable {
    private String goods_id;
    private String status;
    /**
     * Null unless the source data provides it, so read it with a null check before touching its
     * fields.
     */
    private ShopGoodBean shopGood;

    public String getGoods_id() {
        return goods_id;
    }

    public String getStatus() {
        return status;
    }

    public ShopGoodBean getShopGood() {
        return shopGood;
    }

    /**
     * 收藏的商品
     */
    public static class ShopGoodBean implements Serializable {
        /**
         * The nested goods keep only display data; the goods id lives on the outer ShouCangBean.
         */
        private String name;
        private String cover;
        private String data_type;
        private String price_selling;
        private String raw_price;
        private String rough_price;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getData_type() {
            return data_type;
        }

        public String getPrice_selling() {
            return price_selling;
        }

        public String getRaw_price() {
            return raw_price;
        }

        public String getRough_price() {
            return rough_price;
        }
    }
}
