/*
 * Holds five read-only strings, id, name, sub_title, image and background_img, with no setters, so
 * each keeps the value assigned from outside and is null until then.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 我的邮费卡
 */
public class MyYfkBean implements Serializable {
    private String id;
    private String name;
    private String sub_title;
    private String image;
    private String background_img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getImage() {
        return image;
    }

    public String getBackground_img() {
        return background_img;
    }
}
