/*
 * Holds on their own the same three values that open HeguiOrderPreviewBean (a description, an
 * on/off switch and a link), with plain accessors.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class HeguiMianYouBean implements Serializable {
    private String collect_orders_tips  ;//合购描述
    /**
     * The switch is kept as text, so test it with "1".equals(getIs_tips()), which also returns
     * false when the field is null.
     */
    private String is_tips  ;// 合购开关 0关闭 1开启
    private String link  ;//合购链接
    public String getCollect_orders_tips() {
        return collect_orders_tips;
    }

    public void setCollect_orders_tips(String collect_orders_tips) {
        this.collect_orders_tips = collect_orders_tips;
    }

    public String getIs_tips() {
        return is_tips;
    }

    public void setIs_tips(String is_tips) {
        this.is_tips = is_tips;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
