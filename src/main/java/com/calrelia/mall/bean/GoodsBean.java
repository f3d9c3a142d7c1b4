/*
 * Holds one product as eleven read-only strings and a spec list, plus two public fields,
 * choiceSpec and commitBean, that callers set directly to record a selection.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商城商品
 */
public class GoodsBean implements Serializable {
    /**
     * Public and null until a caller assigns it; nothing in this class keeps it consistent with
     * spec.
     */
    public String choiceSpec;
    /**
     * Public, null by default and not transient, so Java serialization writes it whenever it is
     * set.
     */
    public GuiGeCommitBean commitBean;
    private String id;
    private String code;
    private String name;
    private String cover;
    private String price;
    private String price_selling;
    private String rough_price;
    private String quantity;
    private String is_specs;
    private String stock_total;
    private String stock_sales;
    private ArrayList<GuiGeBean> spec;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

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

    public String getRough_price() {
        return rough_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getIs_specs() {
        return is_specs;
    }

    public String getStock_total() {
        return stock_total;
    }

    public String getStock_sales() {
        return stock_sales;
    }

    public ArrayList<GuiGeBean> getSpec() {
        return spec;
    }
}
