/*
 * Collects in one Serializable object everything a personal profile view shows: contact and avatar
 * details, a welcome text, three balances, order counts by stage, counts of props, blind boxes and
 * coupons, two merchant links and an unread-message flag. Each value is a String with one getter
 * and one setter and no logic. Defaults are therefore null and nothing is checked on set. Because
 * every value is text, callers convert counts and balances themselves.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the fields; adding or removing a field
 * changes it, and copies serialized earlier can no longer be read back.
 */
public class SelfMessageBean implements Serializable {
    private String phone;
    private String headimg;
    private String nickname;
    private String welcome_words;
    //    功能区域
    private String gas_balance;//金钱
    private String power_balance;//钻石
    private String stone_balance;//体力

    //    菜单
    private String order_wait_count;//待支付订单
    private String order_pay_count;//已支付
    private String order_take_count;//已发货
    private String order_get_count;//已收货
    private String prop_count;//我的道具
    private String manghe_count;//我的盲盒
    private String coupon_count;//我的优惠券
    private String business_inc_url;//商户入驻详情链接
    private String business_url;//商户入驻详情链接


    /**
     * Compare with "1".equals(getIs_new_notice()), so that a missing value (null) simply shows no
     * red dot instead of throwing.
     */
    private String is_new_notice; //消息未读红点(1有)

    public String getProp_count() {
        return prop_count;
    }

    public void setProp_count(String prop_count) {
        this.prop_count = prop_count;
    }

    public String getManghe_count() {
        return manghe_count;
    }

    public void setManghe_count(String manghe_count) {
        this.manghe_count = manghe_count;
    }

    public String getOrder_take_count() {
        return order_take_count;
    }

    public void setOrder_take_count(String order_take_count) {
        this.order_take_count = order_take_count;
    }

    public String getBusiness_url() {
        return business_url;
    }

    public void setBusiness_url(String business_url) {
        this.business_url = business_url;
    }

    public String getBusiness_inc_url() {
        return business_inc_url;
    }

    public void setBusiness_inc_url(String business_inc_url) {
        this.business_inc_url = business_inc_url;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getOrder_pay_count() {
        return order_pay_count;
    }

    public void setOrder_pay_count(String order_pay_count) {
        this.order_pay_count = order_pay_count;
    }

    public String getOrder_get_count() {
        return order_get_count;
    }

    public void setOrder_get_count(String order_get_count) {
        this.order_get_count = order_get_count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWelcome_words() {
        return welcome_words;
    }

    public void setWelcome_words(String welcome_words) {
        this.welcome_words = welcome_words;
    }

    public String getIs_new_notice() {
        return is_new_notice;
    }

    public void setIs_new_notice(String is_new_notice) {
        this.is_new_notice = is_new_notice;
    }

    public String getOrder_wait_count() {
        return order_wait_count;
    }

    public void setOrder_wait_count(String order_wait_count) {
        this.order_wait_count = order_wait_count;
    }

    public String getGas_balance() {
        return gas_balance;
    }

    public void setGas_balance(String gas_balance) {
        this.gas_balance = gas_balance;
    }

    public String getPower_balance() {
        return power_balance;
    }

    public void setPower_balance(String power_balance) {
        this.power_balance = power_balance;
    }

    public String getStone_balance() {
        return stone_balance;
    }

    public void setStone_balance(String stone_balance) {
        this.stone_balance = stone_balance;
    }
}
