/*
 * Holds the result of an open action: a list of BoxOpenGoodsBean entries, single-goods fields at
 * the top level, balance and amount texts, button and tip texts, a coupon, a bullet list of
 * OpenBoxDanmuBean and a group of chongchouka fields. Every member is private and exposed through
 * a plain getter and setter with no checking or derivation. Lists and nested beans are held by
 * reference, and every unset field reads as null.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxOpenResultBean implements Serializable {
    /**
     * The two balance_open images and the button text are separate fields. A reader that shows one
     * of them must null-check it on its own.
     */
    private String balance_open_button;
    private String balance_open_img;
    private String balance_open_img1;
    /**
     * The list is returned by reference, so edits through getBulletChat change this result. Its
     * accessor names give the bean property "bulletChat", unlike the snake_case names of the other
     * fields.
     */
    private ArrayList<OpenBoxDanmuBean> bulletChat;
    private String button_text;
    private String chance_id;
    /**
     * The five chongchouka fields and stay_chongchouka_id are independent strings. Nothing here
     * requires them to be set together, so a reader cannot assume that a set id comes with a
     * button text or tips.
     */
    private String chongchouka_button_text;
    private String chongchouka_id;
    private String chongchouka_manghe_img;
    private String chongchouka_manghe_tips;
    private String chongchouka_user_count;
    /**
     * A single nested coupon held by reference. It may be null when never set.
     */
    private OpenBoxCouponBean coupon;
    /**
     * Per-entry goods for this result. The top-level goods_name, goods_cover, goods_amount, marks,
     * marks_name and id sit beside this list, and nothing links them to its entries. A reader must
     * choose its source, and changing one does not update the other.
     */
    private ArrayList<BoxOpenGoodsBean> data;
    /**
     * gas_amount, give_balance and user_balance are text. For example, adding "5" and "1.5" as
     * strings gives "51.5", so parse them, for instance with BigDecimal, before any arithmetic.
     */
    private String gas_amount;
    private String give_balance;
    private String goods_amount;
    private String goods_cover;
    private String goods_name;
    private String id;
    /**
     * Raw text. This class never parses it, so malformed content only surfaces in the reader that
     * decodes it.
     */
    private String jiaobiao_json;
    private String lucky;
    private String manghe_id;
    private String marks;
    private String marks_name;
    /**
     * num_prize is a string even though it reads as a count. Parse it before comparing, because
     * "10".compareTo("9") is negative.
     */
    private String num_prize;
    private String price_selling_sum;
    private String prize_tips;
    private String recovery_button_text;
    private String stay_chongchouka_id;
    private String this_manghe_id;
    private String tips;
    private String type;
    private String user_balance;

    public OpenBoxCouponBean getCoupon() {
        return this.coupon;
    }

    public void setCoupon(OpenBoxCouponBean coupon) {
        this.coupon = coupon;
    }

    public String getLucky() {
        return this.lucky;
    }

    public void setLucky(String lucky) {
        this.lucky = lucky;
    }

    public String getJiaobiao_json() {
        return this.jiaobiao_json;
    }

    public void setJiaobiao_json(String jiaobiao_json) {
        this.jiaobiao_json = jiaobiao_json;
    }

    public ArrayList<OpenBoxDanmuBean> getBulletChat() {
        return this.bulletChat;
    }

    public void setBulletChat(ArrayList<OpenBoxDanmuBean> bulletChat) {
        this.bulletChat = bulletChat;
    }

    public String getBalance_open_img1() {
        return this.balance_open_img1;
    }

    public void setBalance_open_img1(String balance_open_img1) {
        this.balance_open_img1 = balance_open_img1;
    }

    public String getBalance_open_button() {
        return this.balance_open_button;
    }

    public void setBalance_open_button(String balance_open_button) {
        this.balance_open_button = balance_open_button;
    }

    public String getBalance_open_img() {
        return this.balance_open_img;
    }

    public void setBalance_open_img(String balance_open_img) {
        this.balance_open_img = balance_open_img;
    }

    public String getUser_balance() {
        return this.user_balance;
    }

    public void setUser_balance(String user_balance) {
        this.user_balance = user_balance;
    }

    public String getGive_balance() {
        return this.give_balance;
    }

    public void setGive_balance(String give_balance) {
        this.give_balance = give_balance;
    }

    public String getStay_chongchouka_id() {
        return this.stay_chongchouka_id;
    }

    public void setStay_chongchouka_id(String stay_chongchouka_id) {
        this.stay_chongchouka_id = stay_chongchouka_id;
    }

    public String getChongchouka_button_text() {
        return this.chongchouka_button_text;
    }

    public void setChongchouka_button_text(String chongchouka_button_text) {
        this.chongchouka_button_text = chongchouka_button_text;
    }

    public String getChongchouka_user_count() {
        return this.chongchouka_user_count;
    }

    public void setChongchouka_user_count(String chongchouka_user_count) {
        this.chongchouka_user_count = chongchouka_user_count;
    }

    public String getChongchouka_id() {
        return this.chongchouka_id;
    }

    public void setChongchouka_id(String chongchouka_id) {
        this.chongchouka_id = chongchouka_id;
    }

    public String getChongchouka_manghe_img() {
        return this.chongchouka_manghe_img;
    }

    public void setChongchouka_manghe_img(String chongchouka_manghe_img) {
        this.chongchouka_manghe_img = chongchouka_manghe_img;
    }

    public String getChongchouka_manghe_tips() {
        return this.chongchouka_manghe_tips;
    }

    public void setChongchouka_manghe_tips(String chongchouka_manghe_tips) {
        this.chongchouka_manghe_tips = chongchouka_manghe_tips;
    }

    public String getThis_manghe_id() {
        return this.this_manghe_id;
    }

    public void setThis_manghe_id(String this_manghe_id) {
        this.this_manghe_id = this_manghe_id;
    }

    public String getRecovery_button_text() {
        return this.recovery_button_text;
    }

    public void setRecovery_button_text(String recovery_button_text) {
        this.recovery_button_text = recovery_button_text;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarks() {
        return this.marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_cover() {
        return this.goods_cover;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
    }

    public String getGoods_amount() {
        return this.goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getMarks_name() {
        return this.marks_name;
    }

    public void setMarks_name(String marks_name) {
        this.marks_name = marks_name;
    }

    public String getTips() {
        return this.tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getManghe_id() {
        return this.manghe_id;
    }

    public void setManghe_id(String manghe_id) {
        this.manghe_id = manghe_id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGas_amount() {
        return this.gas_amount;
    }

    public void setGas_amount(String gas_amount) {
        this.gas_amount = gas_amount;
    }

    public String getNum_prize() {
        return this.num_prize;
    }

    public void setNum_prize(String num_prize) {
        this.num_prize = num_prize;
    }

    public String getPrize_tips() {
        return this.prize_tips;
    }

    public void setPrize_tips(String prize_tips) {
        this.prize_tips = prize_tips;
    }

    public String getPrice_selling_sum() {
        return this.price_selling_sum;
    }

    public void setPrice_selling_sum(String price_selling_sum) {
        this.price_selling_sum = price_selling_sum;
    }

    public String getButton_text() {
        return this.button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getChance_id() {
        return this.chance_id;
    }

    public void setChance_id(String chance_id) {
        this.chance_id = chance_id;
    }

    public ArrayList<BoxOpenGoodsBean> getData() {
        return this.data;
    }

    public void setData(ArrayList<BoxOpenGoodsBean> data) {
        this.data = data;
    }
}
