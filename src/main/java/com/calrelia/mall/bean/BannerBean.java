/*
 * Pairs an img string with a url string, both read-only and null until assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerBean implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
