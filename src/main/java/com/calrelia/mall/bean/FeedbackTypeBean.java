/*
 * Holds id and cate_name as read-only strings plus a public isChoice flag that defaults to false.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 反馈类型
 */
public class FeedbackTypeBean implements Serializable {
    public boolean isChoice;
    private String id;
    private String cate_name;

    public String getId() {
        return id;
    }

    public String getCate_name() {
        return cate_name;
    }
}
