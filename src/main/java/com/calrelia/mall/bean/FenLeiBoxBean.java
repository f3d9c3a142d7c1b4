/*
 * Describes one listed item with names, price strings, a cover image, a sales count and tip
 * labels, all as Strings reached through matching getters and setters. It implements Serializable
 * without declaring a serialVersionUID, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field changes it. No field is validated or converted, so prices and
 * counts come back exactly as they were set.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class FenLeiBoxBean implements Serializable{
    private String marks_name  ;
    private String marks_en_name  ;
    private String hot_tips  ;
    private String id  ;
    private String name  ;
    private String subheading  ;
    /**
     * Three price fields sit side by side (price_market, price and price_selling), and none is
     * derived from another; each must be set on its own.
     */
    private String price_market  ;
    private String price  ;
    private String cover  ;
    /**
     * sales_count is text, so sorting items by it with String.compareTo puts "9" after "10"; parse
     * it to a number first.
     */
    private String sales_count  ;
    private String attribute  ;
    private String price_selling  ;
    /**
     * tips_name_prefix and tips_name are kept apart and never joined here; a display line built
     * from them must do its own concatenation and handle either one being null.
     */
    private String tips_name_prefix ;
    private String tips_name  ;
    private String hot ;

    public String getMarks_name() {
        return marks_name;
    }

    public void setMarks_name(String marks_name) {
        this.marks_name = marks_name;
    }

    public String getMarks_en_name() {
        return marks_en_name;
    }

    public void setMarks_en_name(String marks_en_name) {
        this.marks_en_name = marks_en_name;
    }

    public String getHot_tips() {
        return hot_tips;
    }

    public void setHot_tips(String hot_tips) {
        this.hot_tips = hot_tips;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getPrice_market() {
        return price_market;
    }

    public void setPrice_market(String price_market) {
        this.price_market = price_market;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSales_count() {
        return sales_count;
    }

    public void setSales_count(String sales_count) {
        this.sales_count = sales_count;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getPrice_selling() {
        return price_selling;
    }

    public void setPrice_selling(String price_selling) {
        this.price_selling = price_selling;
    }

    public String getTips_name_prefix() {
        return tips_name_prefix;
    }

    public void setTips_name_prefix(String tips_name_prefix) {
        this.tips_name_prefix = tips_name_prefix;
    }

    public String getTips_name() {
        return tips_name;
    }

    public void setTips_name(String tips_name) {
        this.tips_name = tips_name;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }
}
