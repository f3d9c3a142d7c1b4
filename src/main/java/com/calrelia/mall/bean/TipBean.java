/*
 * Holds two independent text snippets as Serializable String properties with plain accessors;
 * nothing here links them or validates them.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

public class TipBean implements Serializable {

    //释放房间
    private String box_tips;
    //    首页游戏说明
    private String text;

    public String getBox_tips() {
        return box_tips;
    }

    public void setBox_tips(String box_tips) {
        this.box_tips = box_tips;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
