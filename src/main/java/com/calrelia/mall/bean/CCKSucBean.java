/*
 * Holds five text values (a message, a subtitle, an image, a name and an end date) and sets and
 * reads them through plain getters and setters with no logic between them.
 */
package com.calrelia.mall.bean;

public class CCKSucBean {
    private String msg;

    private String sub_title;
    private String manghe_img;
    private String manghe_name;
    /**
     * end_date is kept as a String, so nothing here parses or checks it as a date; any comparison
     * with the current time needs its own parsing.
     */
    private String end_date;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getManghe_img() {
        return manghe_img;
    }

    public void setManghe_img(String manghe_img) {
        this.manghe_img = manghe_img;
    }

    public String getManghe_name() {
        return manghe_name;
    }

    public void setManghe_name(String manghe_name) {
        this.manghe_name = manghe_name;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
