/*
 * Holds the detail record of one item, named by id and name, with its prices, four chance values,
 * a list of ChanceBean entries, two BtnBean footer buttons and a URLBean. Every member is a
 * private field behind a plain getter and setter pair. The pair does no checking, conversion or
 * defaulting, so a field that was never set reads as null. Nested beans and the list are held by
 * reference, so whoever holds this object shares those instances with it.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxDetailBean implements Serializable {
    /**
     * getChance_all and setChance_all pass this exact list object without copying. Adding to or
     * clearing the list returned by the getter therefore changes this bean's contents too, and a
     * null list stays null.
     */
    private ArrayList<ChanceBean> chance_all;
    private String coupon_amount;
    private String cover;
    /**
     * Kept as raw text. Nothing in this class parses or checks it, so a malformed value is only
     * found by the code that reads it.
     */
    private String dynamic_effect_json;
    private URLBean external;
    /**
     * Both footer buttons are independent references and either may be null. Callers must
     * null-check each one on its own before use.
     */
    private BtnBean foot_left_button;
    private BtnBean foot_right_button;
    private String hide_chance;
    private String id;
    private String name;
    /**
     * The four chance fields, like the prices, are stored as text exactly as set. Callers must
     * parse them before doing arithmetic, and a null or non-numeric value is not caught here.
     */
    private String ordinary_chance;
    /**
     * Prices compared as strings order by character, not by value. For example,
     * "10".compareTo("9") is negative, so "10" sorts before "9", and a numeric sort needs a parse
     * first.
     */
    private String price;
    private String price_market;
    private String rare_chance;
    private String supreme_chance;
    private String tips_new_name;
    /**
     * tips_new_status and tips_new_name are separate strings. Setting one never touches the other,
     * so callers keep them consistent themselves.
     */
    private String tips_new_status;
    private String type;

    public String getCoupon_amount() {
        return this.coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public BtnBean getFoot_right_button() {
        return this.foot_right_button;
    }

    public void setFoot_right_button(BtnBean foot_right_button) {
        this.foot_right_button = foot_right_button;
    }

    public BtnBean getFoot_left_button() {
        return this.foot_left_button;
    }

    public void setFoot_left_button(BtnBean foot_left_button) {
        this.foot_left_button = foot_left_button;
    }

    public ArrayList<ChanceBean> getChance_all() {
        return this.chance_all;
    }

    public void setChance_all(ArrayList<ChanceBean> chance_all) {
        this.chance_all = chance_all;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDynamic_effect_json() {
        return this.dynamic_effect_json;
    }

    public void setDynamic_effect_json(String dynamic_effect_json) {
        this.dynamic_effect_json = dynamic_effect_json;
    }

    public URLBean getExternal() {
        return this.external;
    }

    public void setExternal(URLBean external) {
        this.external = external;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSupreme_chance() {
        return this.supreme_chance;
    }

    public void setSupreme_chance(String supreme_chance) {
        this.supreme_chance = supreme_chance;
    }

    public String getRare_chance() {
        return this.rare_chance;
    }

    public void setRare_chance(String rare_chance) {
        this.rare_chance = rare_chance;
    }

    public String getHide_chance() {
        return this.hide_chance;
    }

    public void setHide_chance(String hide_chance) {
        this.hide_chance = hide_chance;
    }

    public String getOrdinary_chance() {
        return this.ordinary_chance;
    }

    public void setOrdinary_chance(String ordinary_chance) {
        this.ordinary_chance = ordinary_chance;
    }

    public String getTips_new_status() {
        return this.tips_new_status;
    }

    public void setTips_new_status(String tips_new_status) {
        this.tips_new_status = tips_new_status;
    }

    public String getTips_new_name() {
        return this.tips_new_name;
    }

    public void setTips_new_name(String tips_new_name) {
        this.tips_new_name = tips_new_name;
    }

    public String getPrice_market() {
        return this.price_market;
    }

    public void setPrice_market(String price_market) {
        this.price_market = price_market;
    }
}
