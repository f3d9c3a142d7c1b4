/*
 * Holds id, name and cover as strings, each read-only through a getter and null until assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 推荐盲盒
 */
public class BoxMhtjBean implements Serializable {
    private String id;
    private String name;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
