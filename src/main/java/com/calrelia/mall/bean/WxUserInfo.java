/*
 * Holds a WeChat user's unionid, nickname and avatar URL (headimgurl) as read-only strings.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WxUserInfo implements Serializable {
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
