/*
 * Pairs a carriage id with an amount, both Strings, so any arithmetic on the amount requires the
 * caller to parse it first.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class YfkBean implements Serializable {
    private String carriage_id;
    private String amount;

    public String getCarriage_id() {
        return carriage_id;
    }

    public void setCarriage_id(String carriage_id) {
        this.carriage_id = carriage_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
