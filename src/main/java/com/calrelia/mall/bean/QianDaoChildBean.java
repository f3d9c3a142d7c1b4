/*
 * Holds one reward record as plain String fields plus a nested QianDaoYhqBean, each with a
 * matching getter and setter that store or return the value with no checks or conversion.
 */
package com.calrelia.mall.bean;

/**
 * Does not implement Serializable, so Java serialization of an instance, or of a Serializable
 * object that holds one, fails with NotSerializableException.
 */
public class QianDaoChildBean {
    private String copywriting;
    /**
     * manghe_id, balance and quantity are text, so callers must parse them before doing
     * arithmetic, and must allow for null when a value was never set.
     */
    private String manghe_id;
    //    金钱/钻石/气力余额以及盲盒id
    private String balance;
    //    盲盒奖品名称
    private String remarks;
    //    盲盒奖品图片
    private String sign_img;
    //    盲盒奖品数量
    private String quantity;
    //    优惠券
    private QianDaoYhqBean coupon_res;
    //    签到卡
    private String chongchouka_res;

    private String url;

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public void setManghe_id(String manghe_id) {
        this.manghe_id = manghe_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSign_img() {
        return sign_img;
    }

    public void setSign_img(String sign_img) {
        this.sign_img = sign_img;
    }

    public QianDaoYhqBean getCoupon_res() {
        return coupon_res;
    }

    /**
     * Stores the given reference as is; passing null clears the coupon, and getCoupon_res then
     * returns null.
     */
    public void setCoupon_res(QianDaoYhqBean coupon_res) {
        this.coupon_res = coupon_res;
    }

    public String getChongchouka_res() {
        return chongchouka_res;
    }

    public void setChongchouka_res(String chongchouka_res) {
        this.chongchouka_res = chongchouka_res;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
