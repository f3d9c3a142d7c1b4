/*
 * Holds the parameters for launching a payment as read-only strings. There are no setters or
 * constructor, so the values can only be set through reflection, such as field-name JSON mapping.
 * Renaming a field would leave it null.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 调起支付的参数
 */
public class PayBean implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Kept under this exact name; a field filled by reflection by name stays null if renamed.
     */
    private String mypackage;
    private String sign;
    private String pay_url;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMypackage() {
        return mypackage;
    }

    public String getSign() {
        return sign;
    }

    public String getPay_url() {
        return pay_url;
    }
}
