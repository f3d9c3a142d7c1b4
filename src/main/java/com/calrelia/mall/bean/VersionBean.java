/*
 * Holds an update-check result for two platforms. For each there is a title, a download address, a
 * force flag and a version, plus an Android code, a general url and an error code. All are Strings
 * behind plain accessors.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
    private String url;
    /**
     * errcode is text, so a success check is a string comparison, and a null errcode matches no
     * code.
     */
    private String errcode;

    private String ios_title;
    private String ios_url;
    /**
     * The force flags are per platform; reading android_force says nothing about ios_force.
     */
    private String ios_force;
    private String ios_version;

    private String android_title;
    private String app_url;
    private String android_force;
    private String android_version;
    /**
     * android_code is kept apart from android_version; comparing either numerically means parsing
     * it first, e.g. Integer.parseInt("12") > Integer.parseInt("9") holds while
     * "12".compareTo("9") is negative.
     */
    private String android_code;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAndroid_code() {
        return android_code;
    }

    public void setAndroid_code(String android_code) {
        this.android_code = android_code;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getIos_force() {
        return ios_force;
    }

    public void setIos_force(String ios_force) {
        this.ios_force = ios_force;
    }

    public String getAndroid_force() {
        return android_force;
    }

    public void setAndroid_force(String android_force) {
        this.android_force = android_force;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public String getIos_title() {
        return ios_title;
    }

    public void setIos_title(String ios_title) {
        this.ios_title = ios_title;
    }

    public String getAndroid_title() {
        return android_title;
    }

    public void setAndroid_title(String android_title) {
        this.android_title = android_title;
    }
}
