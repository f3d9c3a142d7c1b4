/*
 * Holds seven read-only strings, including a type and a manghe_id that point the entry at other
 * records; end_time stays unparsed text.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 道具
 */
public class DaoJuBean implements Serializable {
    private String name;
    private String sub_title;
    /**
     * Kept as a string, so any branching on it is a string comparison made by the caller.
     */
    private String type;
    private String manghe_id;
    private String manghe_img;
    private String background_img;
    private String end_time;

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getType() {
        return type;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public String getManghe_img() {
        return manghe_img;
    }

    public String getBackground_img() {
        return background_img;
    }

    public String getEnd_time() {
        return end_time;
    }
}
