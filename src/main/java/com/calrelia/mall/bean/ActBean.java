/*
 * Carries an img string and a manghe_id string, both read-only with no setters.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 首页活动弹窗
 */
public class ActBean implements Serializable {
    private String img;
    private String manghe_id;

    public String getImg() {
        return img;
    }

    public String getManghe_id() {
        return manghe_id;
    }
}
