/*
 * Wraps a sign-in result whose payload sits in a nested QianDaoChildBean under data.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 签到结果
 */
public class QianDaoBean implements Serializable {
    private QianDaoChildBean data;

    public QianDaoChildBean getData() {
        return data;
    }
}
