/*
 * Carries a BoxKuListBean plus an opened count, a not-opened count and a tips text, each behind a
 * plain getter and setter with no checks.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class BoxKuResponseBean implements Serializable {
    private BoxKuListBean manghe_list;
    /**
     * Both counts are strings, so a total must be parsed first. For example, "3" + "2"
     * concatenates to "32" instead of adding up to 5.
     */
    private String not_open_count;
    private String open_count;
    private String tips;

    public String getOpen_count() {
        return this.open_count;
    }

    public void setOpen_count(String open_count) {
        this.open_count = open_count;
    }

    public String getTips() {
        return this.tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getNot_open_count() {
        return this.not_open_count;
    }

    public void setNot_open_count(String not_open_count) {
        this.not_open_count = not_open_count;
    }

    public BoxKuListBean getManghe_list() {
        return this.manghe_list;
    }

    public void setManghe_list(BoxKuListBean manghe_list) {
        this.manghe_list = manghe_list;
    }
}
