/*
 * Holds login results as Strings with plain accessors: a token and token secret, a user id, a
 * phone-binding flag and the open_box switch.
 */
package com.calrelia.mall.bean;

public class LoginBean {
    /**
     * The token pair uses camelCase names while the other fields use snake_case; each getter and
     * setter follows its own field's spelling, so renaming a field means renaming its accessors to
     * match.
     */
    private String oauthToken;
    private String oauthTokenSecret;
    private String user_id;
    private String is_bind_phone;
    private String open_box ;// 	新人盲盒开关

    public String getOpen_box() {
        return open_box;
    }

    public void setOpen_box(String open_box) {
        this.open_box = open_box;
    }

    public String getIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(String is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getOauthTokenSecret() {
        return oauthTokenSecret;
    }

    public void setOauthTokenSecret(String oauthTokenSecret) {
        this.oauthTokenSecret = oauthTokenSecret;
    }
}
