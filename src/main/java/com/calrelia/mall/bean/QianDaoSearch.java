/*
 * Wraps a single Serializable status string; compare it with equals, not ==, because it is a
 * String.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class QianDaoSearch implements Serializable {
    //    签到状态:0未签到,1已签到
    private String is_sign;

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }
}
