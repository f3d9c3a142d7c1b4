/*
 * Holds display settings for one item: an id, titles, an amount and its tip, several image
 * references, an is_open flag, a countdown, a desktop icon, a json_path and ljkh_bt. Every field
 * is a String that starts null and passes through its accessor unchanged. Nothing here links one
 * field to another.
 */
package com.calrelia.mall.bean;

public class MangHeDkBean {
    private String id;
    private String title;
    private String sub_title;
    private String amount;
    private String amount_tips;
    private String tips_img;
    /**
     * is_open is text, so compare it with equals against the expected value instead of parsing it
     * as a boolean.
     */
    private String is_open;
    private String tc_img;
    /**
     * old_tc_img sits beside tc_img as a separate value; setting one never touches the other.
     */
    private String old_tc_img;
    /**
     * count_down_second is text, so a countdown must parse it first. Integer.parseInt throws
     * NumberFormatException for null, "" or "30s", so guard or catch that before starting a timer.
     */
    private String count_down_second;
    private String desktop_ico;
    private String json_path;
    private String ljkh_bt;

    public String getOld_tc_img() {
        return old_tc_img;
    }

    public void setOld_tc_img(String old_tc_img) {
        this.old_tc_img = old_tc_img;
    }

    public String getLjkh_bt() {
        return ljkh_bt;
    }

    public void setLjkh_bt(String ljkh_bt) {
        this.ljkh_bt = ljkh_bt;
    }

    public String getJson_path() {
        return json_path;
    }

    public void setJson_path(String json_path) {
        this.json_path = json_path;
    }

    public String getDesktop_ico() {
        return desktop_ico;
    }

    public void setDesktop_ico(String desktop_ico) {
        this.desktop_ico = desktop_ico;
    }

    public String getCount_down_second() {
        return count_down_second;
    }

    public void setCount_down_second(String count_down_second) {
        this.count_down_second = count_down_second;
    }

    public String getTc_img() {
        return tc_img;
    }

    public void setTc_img(String tc_img) {
        this.tc_img = tc_img;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_tips() {
        return amount_tips;
    }

    public void setAmount_tips(String amount_tips) {
        this.amount_tips = amount_tips;
    }

    public String getTips_img() {
        return tips_img;
    }

    public void setTips_img(String tips_img) {
        this.tips_img = tips_img;
    }
}
