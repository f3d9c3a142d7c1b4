/*
 * Holds a read-only name and a public isChoice flag that defaults to false.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 规格值
 */
public class GuiGeChildBean implements Serializable {
    public boolean isChoice;
    private String name;

    public String getName() {
        return name;
    }
}
