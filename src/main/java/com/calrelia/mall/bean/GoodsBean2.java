/*
 * Holds seven read-only strings for one line; number, price and price_selling are text, so callers
 * parse them for totals, and spec is a single string rather than a list.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 现金下单预览的商品
 */
public class GoodsBean2 implements Serializable {
    private String name;
    private String cover;
    private String price;
    private String price_selling;
    private String number;
    private String is_specs;
    private String spec;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_selling() {
        return price_selling;
    }

    public String getNumber() {
        return number;
    }

    public String getIs_specs() {
        return is_specs;
    }

    public String getSpec() {
        return spec;
    }
}
