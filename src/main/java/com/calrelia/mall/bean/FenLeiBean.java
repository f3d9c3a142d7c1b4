/*
 * Holds cate_id and name, both with setters, plus a public isCheck flag that starts false and is
 * read and written directly by callers.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 盲盒分类
 */
public class FenLeiBean implements Serializable {
    public boolean isCheck;
    private String cate_id;
    private String name;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
