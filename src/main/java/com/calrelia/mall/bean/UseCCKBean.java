/*
 * Holds the order number returned after using a reroll card.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 使用重抽卡的结果
 */
public class UseCCKBean implements Serializable {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
