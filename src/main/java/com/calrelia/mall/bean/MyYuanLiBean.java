/*
 * Holds source, balance, data_type and create_at as read-only strings; balance is text, so callers
 * parse it before any arithmetic.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 余额明细
 */
public class MyYuanLiBean implements Serializable {
    private String source;
    private String balance;
    private String data_type;
    private String create_at;

    public String getSource() {
        return source;
    }

    public String getBalance() {
        return balance;
    }

    public String getData_type() {
        return data_type;
    }

    public String getCreate_at() {
        return create_at;
    }
}
