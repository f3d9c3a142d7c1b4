/*
 * Pairs an ico string with a value string, both read-only and null until set.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 盲盒概率
 */
public class ChanceBean implements Serializable {
    private String ico;
    private String value;

    public String getIco() {
        return ico;
    }

    public String getValue() {
        return value;
    }
}
