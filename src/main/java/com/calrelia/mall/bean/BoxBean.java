/*
 * Describes one list item with seventeen string fields, a nested URLBean and a public isChoice
 * flag. Every string, including price, price_selling, coupon_amount and sales_count, is returned
 * exactly as stored, so any arithmetic or formatting happens in callers, which must also handle
 * null.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 盲盒
 */
public class BoxBean implements Serializable {
    /**
     * Public, writable by any caller and false by default; it has no accessor, so code reads and
     * sets it directly as a field.
     */
    public boolean isChoice;
    private String id;
    private String name;
    private String type;
    private String data_type;
    private String attribute;
    private String img;
    private String m_cover;
    private String price;
    private String price_selling;
    private String coupon_amount;
    private String sales_count;
    private String subheading;
    private String tips_name;
    private String tips_new_name;
    private String tips_new_status;
    /**
     * Kept as a plain string; anything that parses it must handle null or malformed text.
     */
    private String dynamic_effect_json;
    private String url;
    /**
     * The same URLBean instance is returned on every call rather than a copy, and it is null when
     * never assigned.
     */
    private URLBean external;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getData_type() {
        return data_type;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getImg() {
        return img;
    }

    public String getM_cover() {
        return m_cover;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_selling() {
        return price_selling;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getSales_count() {
        return sales_count;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getTips_name() {
        return tips_name;
    }

    public String getTips_new_name() {
        return tips_new_name;
    }

    public String getTips_new_status() {
        return tips_new_status;
    }

    public String getDynamic_effect_json() {
        return dynamic_effect_json;
    }

    public String getUrl() {
        return url;
    }

    public URLBean getExternal() {
        return external;
    }
}
