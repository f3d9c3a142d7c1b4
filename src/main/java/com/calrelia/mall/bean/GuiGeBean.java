/*
 * Groups a name with a list of GuiGeChildBean values and a public choice string that callers set
 * directly.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 规格
 */
public class GuiGeBean implements Serializable {
    public String choice;
    private String name;
    private ArrayList<GuiGeChildBean> list;

    public String getName() {
        return name;
    }

    public ArrayList<GuiGeChildBean> getList() {
        return list;
    }
}
