/*
 * Holds a status reply made of an is_zero flag, an id and a message, all strings. Unlike
 * BoxDetailBean or BoxPreviewBean, it does not implement Serializable, so Java serialization of it
 * throws NotSerializableException.
 */
package com.calrelia.mall.bean;

public class BoxStatusBean {
    private String is_zero;
    private String manghe_id;
    private String msg;

    public String getIs_zero() {
        return this.is_zero;
    }

    public void setIs_zero(String is_zero) {
        this.is_zero = is_zero;
    }

    public String getManghe_id() {
        return this.manghe_id;
    }

    public void setManghe_id(String manghe_id) {
        this.manghe_id = manghe_id;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
