/*
 * Carries an order number, a manghe_id, an is_unopened flag and an image as Strings through plain,
 * serializable accessors.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class H5OrderBean implements Serializable{
    private String order_no  ;
    private String manghe_id  ;

    /**
     * is_unopened is text rather than a boolean, so callers compare its contents with equals; a
     * null value means it was never set.
     */
    private String is_unopened  ;

    private String img  ;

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

    public String getIs_unopened() {
        return is_unopened;
    }

    public void setIs_unopened(String is_unopened) {
        this.is_unopened = is_unopened;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
