/*
 * Holds one goods entry with its ids, names, cover, amounts, marks, recovery and exchange texts,
 * spec data and a selection flag. All fourteen fields of BoxOpenGoodsOrdBean also appear here with
 * the same names and types. The two classes share no parent, though, so moving data between them
 * means copying field by field. Apart from two public fields, every member is private and reached
 * through a plain getter and setter with no checks. Lists, the map and the nested choice bean are
 * held by reference.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BoxOpenGoodsBean implements Serializable {
    private String carry_status;
    /**
     * choiceBean and spec_id are public fields and also have a getter and setter. Code may write
     * them directly or through the setter, and both paths change the same storage.
     */
    public GuiGeCommitBean choiceBean;
    private String code;
    private String create_at;
    private String create_date;
    private String exchange_desc;
    /**
     * The getter returns this list object itself, not a copy. Edits through it change this bean,
     * and an unset list reads as null rather than empty.
     */
    private ArrayList<String> exchange_desc_enumeration;
    private String exchange_power;
    private String exchange_rough;
    private String goods_amount;
    private String goods_cover;
    private String goods_id;
    private String goods_name;
    private String goods_price_market;
    private String id;
    /**
     * The map is shared by reference. Looking up a key that is absent, or looking anything up
     * before the map is set, yields null, so readers must handle both cases.
     */
    private HashMap<String, String> img_icon;
    /**
     * A primitive, so it starts as false, while every String field starts as null. Because the
     * accessors are named isChoice and setChoice, JavaBeans-style tools see the property as
     * "choice", not "isChoice".
     */
    private boolean isChoice;
    /**
     * is_specs is a string flag, so tests on it need equals rather than ==. A null value must be
     * handled before calling equals on it.
     */
    private String is_specs;
    private String manghe_type_id;
    private String mark_image;
    private String mark_name;
    private String marks;
    private String marks_name;
    private String order_no;
    /**
     * quantity and goods_amount are text, so any multiplication or sum needs parsing first. A null
     * or empty value makes Integer.parseInt throw NumberFormatException.
     */
    private String quantity;
    private String recovery_amount;
    private String recovery_tips;
    private String recovery_type;
    /**
     * Holds GuiGeBean entries by reference. It is independent of spec_id, spec_info and
     * choiceBean, and nothing here keeps those four in step.
     */
    private ArrayList<GuiGeBean> spec;
    public String spec_id;
    private String spec_info;
    private String type;

    public String getExchange_power() {
        return this.exchange_power;
    }

    public void setExchange_power(String exchange_power) {
        this.exchange_power = exchange_power;
    }

    public HashMap<String, String> getImg_icon() {
        return this.img_icon;
    }

    public void setImg_icon(HashMap<String, String> img_icon) {
        this.img_icon = img_icon;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMark_image() {
        return this.mark_image;
    }

    public void setMark_image(String mark_image) {
        this.mark_image = mark_image;
    }

    public String getCarry_status() {
        return this.carry_status;
    }

    public void setCarry_status(String carry_status) {
        this.carry_status = carry_status;
    }

    public String getSpec_info() {
        return this.spec_info;
    }

    public void setSpec_info(String spec_info) {
        this.spec_info = spec_info;
    }

    public ArrayList<String> getExchange_desc_enumeration() {
        return this.exchange_desc_enumeration;
    }

    public void setExchange_desc_enumeration(ArrayList<String> exchange_desc_enumeration) {
        this.exchange_desc_enumeration = exchange_desc_enumeration;
    }

    public String getSpec_id() {
        return this.spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public GuiGeCommitBean getChoiceBean() {
        return this.choiceBean;
    }

    public void setChoiceBean(GuiGeCommitBean choiceBean) {
        this.choiceBean = choiceBean;
    }

    public String getIs_specs() {
        return this.is_specs;
    }

    public void setIs_specs(String is_specs) {
        this.is_specs = is_specs;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<GuiGeBean> getSpec() {
        return this.spec;
    }

    public void setSpec(ArrayList<GuiGeBean> spec) {
        this.spec = spec;
    }

    public String getGoods_price_market() {
        return this.goods_price_market;
    }

    public void setGoods_price_market(String goods_price_market) {
        this.goods_price_market = goods_price_market;
    }

    public String getExchange_rough() {
        return this.exchange_rough;
    }

    public void setExchange_rough(String exchange_rough) {
        this.exchange_rough = exchange_rough;
    }

    public String getExchange_desc() {
        return this.exchange_desc;
    }

    public void setExchange_desc(String exchange_desc) {
        this.exchange_desc = exchange_desc;
    }

    public String getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getMark_name() {
        return this.mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
    }

    public String getRecovery_tips() {
        return this.recovery_tips;
    }

    public void setRecovery_tips(String recovery_tips) {
        this.recovery_tips = recovery_tips;
    }

    public String getRecovery_amount() {
        return this.recovery_amount;
    }

    public void setRecovery_amount(String recovery_amount) {
        this.recovery_amount = recovery_amount;
    }

    public String getRecovery_type() {
        return this.recovery_type;
    }

    public void setRecovery_type(String recovery_type) {
        this.recovery_type = recovery_type;
    }

    public boolean isChoice() {
        return this.isChoice;
    }

    public void setChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return this.order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getQuantity() {
        return this.quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getGoods_amount() {
        return this.goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getCreate_date() {
        return this.create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMarks_name() {
        return this.marks_name;
    }

    public void setMarks_name(String marks_name) {
        this.marks_name = marks_name;
    }

    public String getManghe_type_id() {
        return this.manghe_type_id;
    }

    public void setManghe_type_id(String manghe_type_id) {
        this.manghe_type_id = manghe_type_id;
    }

    public String getGoods_id() {
        return this.goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
