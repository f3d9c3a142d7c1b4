/*
 * Carries four text values, including an is_open flag and an image, through plain accessors; each
 * field stays null until its setter runs.
 */
package com.calrelia.mall.bean;

public class DuanNeiBean {
    /**
     * is_open is text, not a boolean, so a check must compare its contents with equals rather than
     * treat it as true or false.
     */
    private String is_open ;
    private String manghe_id ;
    private String chance_id ;
    private String img ;

    public String getManghe_id() {
        return manghe_id;
    }

    public void setManghe_id(String manghe_id) {
        this.manghe_id = manghe_id;
    }

    public String getChance_id() {
        return chance_id;
    }

    public void setChance_id(String chance_id) {
        this.chance_id = chance_id;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
