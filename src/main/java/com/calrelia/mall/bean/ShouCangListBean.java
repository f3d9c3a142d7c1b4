/*
 * Wraps the favourites list under data; getData hands back the same list instance.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏列表
 */
public class ShouCangListBean implements Serializable {
    private ArrayList<ShouCangBean> data;

    public ArrayList<ShouCangBean> getData() {
        return data;
    }
}
