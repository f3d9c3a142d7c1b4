/*
 * Describes one day slot of a sign-in calendar: its id, whether it is signed, whether it is today,
 * and the reward's type, amount, labels and image. All of these are Strings with plain getters and
 * setters.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field makes instances serialized earlier unreadable.
 */
public class QiandaoRecordChildBean implements Serializable {
    //    备注
    private String copywriting;
    //    发放类型名称

    private String quantity_title;
    //    编号
    private String id;
    //    签到状态:0未签到,1已签到
    private String is_sign;
    //    发放类型:1金钱,2钻石,3气力,4盲盒,5优惠券,6签到卡
    private String sign_type;
    //    发放类型名称
    private String sign_type_name;
    //   连续签到天数
    private String sign_days;
    //    发放数量
    private String quantity_str;
    //    奖品图片
    private String sign_img;
    //    ：1：当天（今日）、0：当天（其他天）
    private String is_day;

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getQuantity_title() {
        return quantity_title;
    }

    public void setQuantity_title(String quantity_title) {
        this.quantity_title = quantity_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    /**
     * Returns the raw code text, so checks for one of the listed codes must compare strings, e.g.
     * "1".equals(getSign_type()), which yields false instead of throwing when the field is null.
     */
    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign_type_name() {
        return sign_type_name;
    }

    public void setSign_type_name(String sign_type_name) {
        this.sign_type_name = sign_type_name;
    }

    public String getSign_days() {
        return sign_days;
    }

    public void setSign_days(String sign_days) {
        this.sign_days = sign_days;
    }

    public String getSign_img() {
        return sign_img;
    }

    public void setSign_img(String sign_img) {
        this.sign_img = sign_img;
    }

    public String getQuantity_str() {
        return quantity_str;
    }

    public void setQuantity_str(String quantity_str) {
        this.quantity_str = quantity_str;
    }

    /**
     * Holds the today marker as text; any value other than the two listed, null included, matches
     * neither case in an equals check.
     */
    public String getIs_day() {
        return is_day;
    }

    public void setIs_day(String is_day) {
        this.is_day = is_day;
    }
}
