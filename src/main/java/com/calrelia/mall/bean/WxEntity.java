/*
 * Wraps a single WxEntity2 value under access_token, with no Serializable marker and no logic.
 */
package com.calrelia.mall.bean;

public class WxEntity {
    private WxEntity2 access_token;

    public WxEntity2 getAccess_token() {
        return access_token;
    }

    public void setAccess_token(WxEntity2 access_token) {
        this.access_token = access_token;
    }
}
