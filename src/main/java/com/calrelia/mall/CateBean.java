/*
 * Holds one category record as strings plus a public isCheck flag; id and name have setters, while
 * background_img and cover can only be read through this class.
 */
package com.calrelia.mall;

import java.io.Serializable;

/**
 * 商品分类
 */
public class CateBean implements Serializable {
    public boolean isCheck;
    private String background_img;
    private String cover;
    private String id;
    private String name;

    public String getBackground_img() {
        return background_img;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
