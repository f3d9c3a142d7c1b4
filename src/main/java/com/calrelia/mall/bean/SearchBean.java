/*
 * One search hit: an id and data_type, display text, a cover image, five separate price strings
 * and a sales count. All are read-only strings with no conversion.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 搜索结果
 */
public class SearchBean implements Serializable {
    private String id;
    private String data_type;
    private String name;
    private String subheading;
    private String cover;
    /**
     * The price fields are independent strings; nothing here relates or converts them, so each
     * caller chooses which one to show and how to parse it.
     */
    private String price;
    private String price_market;
    private String price_selling;
    private String raw_price;
    private String rough_price;
    private String sales_count;

    public String getId() {
        return id;
    }

    public String getData_type() {
        return data_type;
    }

    public String getName() {
        return name;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_market() {
        return price_market;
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

    public String getSales_count() {
        return sales_count;
    }
}
