/*
 * Holds seven read-only strings that tie an entry to marketing_id and manghe_id values; end_time
 * and is_use_status stay raw text that callers must parse or compare.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 重抽卡
 */
public class CCKBean implements Serializable {
    private String id;
    private String marketing_id;
    private String name;
    private String manghe_id;
    private String manghe_img;
    private String end_time;
    /**
     * A string, not a boolean, so status checks compare text and must allow for null.
     */
    private String is_use_status;

    public String getId() {
        return id;
    }

    public String getMarketing_id() {
        return marketing_id;
    }

    public String getName() {
        return name;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public String getManghe_img() {
        return manghe_img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIs_use_status() {
        return is_use_status;
    }
}
