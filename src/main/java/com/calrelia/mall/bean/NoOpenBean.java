/*
 * Holds an image, a button image, a manghe_id, an order number and an is_jump flag, each a String
 * with plain accessors and no checks.
 */
package com.calrelia.mall.bean;

public class NoOpenBean {
    private String img  ;
    private String button_img  ;
    private String manghe_id ;
    private String order_no  ;
    /**
     * is_jump is text rather than a boolean, so callers test its contents with equals; null means
     * it was never set.
     */
    private String is_jump  ;

    public String getIs_jump() {
        return is_jump;
    }

    public void setIs_jump(String is_jump) {
        this.is_jump = is_jump;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getButton_img() {
        return button_img;
    }

    public void setButton_img(String button_img) {
        this.button_img = button_img;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public void setManghe_id(String manghe_id) {
        this.manghe_id = manghe_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
