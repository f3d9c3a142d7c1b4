/*
 * Holds the blind box count as a string, so callers must parse it before using it as a number.
 */
package com.calrelia.mall.bean.address;

import java.io.Serializable;

/**
 * 盒柜盲盒数量
 */
public class BoxNumBean implements Serializable {
    private String blind_box_count;

    public String getBlind_box_count() {
        return blind_box_count;
    }
}
