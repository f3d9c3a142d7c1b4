/*
 * A selectable price-range option, with an id and a display value.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 价格区间
 */
public class QuJianBean implements Serializable {
    /**
     * A public mutable flag outside the getter set; it holds selection state and defaults to
     * false.
     */
    public boolean isCheck;
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
