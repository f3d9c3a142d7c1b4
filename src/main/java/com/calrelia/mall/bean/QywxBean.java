/*
 * Holds three display strings: a path, a URL and a show flag, each read and written through its
 * own accessor.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class QywxBean implements Serializable {
    private String dynamic_path;
    private String url;
    /**
     * is_show is kept as text, so callers compare it with equals rather than reading it as a
     * boolean.
     */
    private String is_show;

    public String getDynamic_path() {
        return dynamic_path;
    }

    public void setDynamic_path(String dynamic_path) {
        this.dynamic_path = dynamic_path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
