/*
 * Wraps a list of MyCCKBean; getData returns that same list, or null when unset.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的重抽卡列表
 */
public class MyCCKResonpseBean implements Serializable {
    private ArrayList<MyCCKBean> data;

    public ArrayList<MyCCKBean> getData() {
        return data;
    }
}
