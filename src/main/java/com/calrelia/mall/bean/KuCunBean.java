/*
 * Pairs an id with stock_total, both strings, so callers parse the stock figure.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 规格库存
 */
public class KuCunBean implements Serializable {
    private String id;
    private String stock_total;

    public String getId() {
        return id;
    }

    public String getStock_total() {
        return stock_total;
    }
}
