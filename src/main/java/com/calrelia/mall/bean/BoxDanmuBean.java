/*
 * Holds four strings, headimg, iphone, describe and goods_cover, each returned as stored with no
 * setter and null when never assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 盲盒弹幕
 */
public class BoxDanmuBean implements Serializable {
    private String headimg;
    private String iphone;
    private String describe;
    private String goods_cover;

    public String getHeadimg() {
        return headimg;
    }

    public String getIphone() {
        return iphone;
    }

    public String getDescribe() {
        return describe;
    }

    public String getGoods_cover() {
        return goods_cover;
    }
}
