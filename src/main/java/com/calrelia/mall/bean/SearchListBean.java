/*
 * Wraps a list of search hits under data. getData returns the stored list itself, so changes made
 * by a caller show up in this bean.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索结果列表
 */
public class SearchListBean implements Serializable {
    private ArrayList<SearchBean> data;

    public ArrayList<SearchBean> getData() {
        return data;
    }
}
