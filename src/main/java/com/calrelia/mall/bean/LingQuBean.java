/*
 * Holds a single manghe_id string with a getter and setter; it is null until set.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class LingQuBean implements Serializable {
    private String manghe_id ;

    public String getManghe_id() {
        return manghe_id;
    }

    public void setManghe_id(String manghe_id) {
        this.manghe_id = manghe_id;
    }
}
