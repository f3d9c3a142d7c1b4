/*
 * One redeemable goods item: an id, name and cover, a market price and raw price, and a sales
 * count. All are strings that callers parse before any arithmetic or comparison.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 兑换商品
 */
public class YuanQiDuiHuanGoodsBean implements Serializable {
    private String id;
    private String name;
    private String cover;
    private String price_market;
    private String raw_price;
    private String sales_count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice_market() {
        return price_market;
    }

    public String getRaw_price() {
        return raw_price;
    }

    public String getSales_count() {
        return sales_count;
    }
}
