/*
 * Holds one product as eight string fields plus a slider list; prices and is_collect stay strings,
 * so callers parse or compare them and must handle null.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 盲盒商品
 */
public class BoxGoodsBean implements Serializable {
    private String id;
    private String name;
    private String cover;
    private String ico;
    private String price_market;
    private String price_selling;
    private String is_collect;
    private String content;
    /**
     * getSlider returns this same ArrayList rather than a copy, so adding or removing entries
     * through it changes the bean.
     */
    private ArrayList<String> slider;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getIco() {
        return ico;
    }

    public String getPrice_market() {
        return price_market;
    }

    public String getPrice_selling() {
        return price_selling;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getSlider() {
        return slider;
    }
}
