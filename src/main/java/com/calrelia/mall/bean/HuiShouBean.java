/*
 * Holds title and describe strings plus a recovery_select list of HuiShouMethodBean; the list
 * getter returns the stored instance, not a copy.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回收方式
 */
public class HuiShouBean implements Serializable {
    private String title;
    private String describe;
    private ArrayList<HuiShouMethodBean> recovery_select;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public ArrayList<HuiShouMethodBean> getRecovery_select() {
        return recovery_select;
    }
}
