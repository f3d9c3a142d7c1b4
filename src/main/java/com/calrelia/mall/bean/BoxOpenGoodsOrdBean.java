/*
 * Holds one order-side goods entry: ids, order number, name, cover, amount, quantity, marks,
 * recovery texts and a selection flag. Every field is private and reached through a plain getter
 * and setter that does no checking, so fields left unset read as null. The same fourteen fields
 * also exist in BoxOpenGoodsBean, but the classes are unrelated types, so copying between them is
 * manual.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class BoxOpenGoodsOrdBean implements Serializable {
    private String create_date;
    private String goods_amount;
    private String goods_cover;
    private String goods_name;
    private String id;
    /**
     * A primitive that starts as false. The accessor names isChoice and setChoice expose it as the
     * bean property "choice".
     */
    private boolean isChoice;
    private String manghe_type_id;
    private String marks;
    private String marks_name;
    private String order_no;
    /**
     * quantity is text. For example, "2" parsed with Integer.parseInt gives 2, while "2" + "1"
     * gives "21", so parse before summing quantities.
     */
    private String quantity;
    /**
     * The three recovery fields are stored independently. Setting recovery_amount neither fills
     * nor checks recovery_type or recovery_tips.
     */
    private String recovery_amount;
    private String recovery_tips;
    private String recovery_type;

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
}
