/*
 * Holds one page of a MyYuanLiBean list together with three balance strings, paging values and
 * explanatory text. The paging fields (total, per_page, current_page and last_page) arrive as
 * Strings and are never checked against each other or against the size of data.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyYuanLiListBean implements Serializable {
    private String balance  ;
    private String power_balance  ;
    private String give_balance  ;
    private String total  ;
    /**
     * To decide whether more pages remain, parse current_page and last_page as integers. Compared
     * as text, "9".compareTo("10") is positive, so page 9 would wrongly look past page 10.
     */
    private String per_page  ;
    private String current_page  ;
    private String last_page  ;
    private String explain  ;
    private String tips_name  ;

    public String getTips_name() {
        return tips_name;
    }

    public void setTips_name(String tips_name) {
        this.tips_name = tips_name;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGive_balance() {
        return give_balance;
    }

    public void setGive_balance(String give_balance) {
        this.give_balance = give_balance;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPer_page() {
        return per_page;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getLast_page() {
        return last_page;
    }

    public void setLast_page(String last_page) {
        this.last_page = last_page;
    }

    public ArrayList<MyYuanLiBean> getData() {
        return data;
    }

    public void setData(ArrayList<MyYuanLiBean> data) {
        this.data = data;
    }

    /**
     * data is declared here, below its accessors; field order in the class body does not affect
     * access, and the list stays null until setData runs.
     */
    private ArrayList<MyYuanLiBean> data ;

    public String getPower_balance() {
        return power_balance;
    }

    public void setPower_balance(String power_balance) {
        this.power_balance = power_balance;
    }
}
