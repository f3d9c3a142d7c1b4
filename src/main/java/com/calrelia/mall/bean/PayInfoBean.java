/*
 * Carries one payment description string, exposed read-only through getInfo.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 支付说明
 */
public class PayInfoBean implements Serializable {
    private String info;

    public String getInfo() {
        return info;
    }
}
