/*
 * Pairs an img string with a name string, both read-only and null until assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 开盒弹幕
 */
public class OpenBoxDanmuBean implements Serializable {
    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
