/*
 * Wraps a single tips string, read-only and null until assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 提示
 */
public class HwTipBean implements Serializable {
    private String tips;

    public String getTips() {
        return tips;
    }
}
