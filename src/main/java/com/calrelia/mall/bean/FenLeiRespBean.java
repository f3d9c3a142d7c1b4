/*
 * Wraps a list of FenLeiBean under data; it is null until setData runs, and getData returns the
 * stored list itself.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FenLeiRespBean implements Serializable{
    private ArrayList<FenLeiBean> data;

    public ArrayList<FenLeiBean> getData() {
        return data;
    }

    public void setData(ArrayList<FenLeiBean> data) {
        this.data = data;
    }
}
