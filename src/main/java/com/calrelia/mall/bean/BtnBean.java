/*
 * Holds four read-only strings; is_display_tips is text rather than a boolean, so deciding whether
 * to show tips needs a string comparison by the caller.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 盲盒详情底部按钮
 */
public class BtnBean implements Serializable {
    private String name;
    private String discount_price;
    private String tips;
    private String is_display_tips;

    public String getName() {
        return name;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getTips() {
        return tips;
    }

    public String getIs_display_tips() {
        return is_display_tips;
    }
}
