/*
 * Wraps a single list of QuJianBean items; getData returns that list itself, or null until setData
 * is called.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuJianResponseBean implements Serializable {
    private ArrayList<QuJianBean> data;

    public ArrayList<QuJianBean> getData() {
        return data;
    }

    public void setData(ArrayList<QuJianBean> data) {
        this.data = data;
    }
}
