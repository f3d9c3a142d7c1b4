/*
 * Pairs a title with a link string, both read-only and null until assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 客服
 */
public class KeFuBean implements Serializable {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
