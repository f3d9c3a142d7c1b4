/*
 * Wraps a single tc_img string, read-only and null until assigned.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 新人奖励弹窗
 */
public class NewDkBean implements Serializable {
    private String tc_img;

    public String getTc_img() {
        return tc_img;
    }
}
