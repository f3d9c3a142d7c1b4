/*
 * Holds the access_token and openid from WeChat authorization as read-only strings.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 微信授权令牌
 */
public class WxEntity2 implements Serializable {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
