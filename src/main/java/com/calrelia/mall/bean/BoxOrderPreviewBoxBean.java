/*
 * Holds name, cover and price as read-only strings; price is text, so callers parse it before
 * doing any arithmetic.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 下单预览的盲盒
 */
public class BoxOrderPreviewBoxBean implements Serializable {
    private String name;
    private String cover;
    private String price;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }
}
