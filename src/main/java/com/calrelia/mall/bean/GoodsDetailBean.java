/*
 * Holds one item's detail view: an id, a name, an image list in slider, three price strings, stock
 * and sales text, body content, freight text and a favourite flag. Every value passes through
 * unchanged accessors. The class is Serializable without a declared serialVersionUID, so its
 * stream form is tied to the current set of fields.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailBean implements Serializable{
    private String id;
    private String name ;
    /**
     * slider stays null until it is set, and getSlider returns the stored list itself, so changes
     * made through it show up in this object.
     */
    private ArrayList<String> slider;
    private String rough_price ;
    private String price_selling ;
    private String price_market ;
    private String stock_sales ;
    private String content;
    private String truck_name ;// 物流运费
    /**
     * collection_status is a String, so test it with "1".equals(...) rather than ==, which
     * compares references and can fail for equal text.
     */
    private String collection_status ;// 是否收藏 1是 0否

    public String getPrice_market() {
        return price_market;
    }

    public void setPrice_market(String price_market) {
        this.price_market = price_market;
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

    public ArrayList<String> getSlider() {
        return slider;
    }

    public void setSlider(ArrayList<String> slider) {
        this.slider = slider;
    }

    public String getRough_price() {
        return rough_price;
    }

    public void setRough_price(String rough_price) {
        this.rough_price = rough_price;
    }

    public String getPrice_selling() {
        return price_selling;
    }

    public void setPrice_selling(String price_selling) {
        this.price_selling = price_selling;
    }

    public String getStock_sales() {
        return stock_sales;
    }

    public void setStock_sales(String stock_sales) {
        this.stock_sales = stock_sales;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTruck_name() {
        return truck_name;
    }

    public void setTruck_name(String truck_name) {
        this.truck_name = truck_name;
    }

    public String getCollection_status() {
        return collection_status;
    }

    public void setCollection_status(String collection_status) {
        this.collection_status = collection_status;
    }
}
