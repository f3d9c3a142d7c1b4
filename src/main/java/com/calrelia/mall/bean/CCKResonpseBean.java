/*
 * Wraps a list of CCKBean alongside a tips string; getData returns that same list, not a copy.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可领重抽卡列表
 */
public class CCKResonpseBean implements Serializable {
    private ArrayList<CCKBean> data;
    private String tips;

    public ArrayList<CCKBean> getData() {
        return data;
    }

    public String getTips() {
        return tips;
    }
}
