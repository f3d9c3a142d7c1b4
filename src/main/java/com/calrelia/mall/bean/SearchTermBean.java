/*
 * One hot search term, holding just its name.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 热门搜索词
 */
public class SearchTermBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
