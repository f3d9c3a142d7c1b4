/*
 * Holds a confirmed order's number, the price to pay as text and the list of PayMethodBean choices
 * offered for it.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderConfirmBean implements Serializable {
    private String order_no ;
    private String pay_price ;
    /**
     * getPay_type returns the stored list itself, so marking a PayMethodBean as chosen through it
     * changes the objects held here.
     */
    private ArrayList<PayMethodBean> pay_type ;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public ArrayList<PayMethodBean> getPay_type() {
        return pay_type;
    }

    public void setPay_type(ArrayList<PayMethodBean> pay_type) {
        this.pay_type = pay_type;
    }
}
