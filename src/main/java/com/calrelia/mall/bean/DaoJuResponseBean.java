/*
 * Wraps a list of DaoJuBean with three strings, not_used, used and overdue, that sit beside the
 * list rather than being computed from it; getData returns that same list instance.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 道具列表
 */
public class DaoJuResponseBean implements Serializable {
    private ArrayList<DaoJuBean> data;
    private String not_used;
    private String used;
    private String overdue;

    public ArrayList<DaoJuBean> getData() {
        return data;
    }

    public String getNot_used() {
        return not_used;
    }

    public String getUsed() {
        return used;
    }

    public String getOverdue() {
        return overdue;
    }
}
