/*
 * Pairs a play-related string with a blind-box id, also a string; the class does not implement
 * Serializable.
 */
package com.calrelia.mall.bean;

public class ShiWanBean {

    //    试玩链接
    private String is_play;

    //    盲盒id
    private String manghe_id;

    public String getIs_play() {
        return is_play;
    }

    public void setIs_play(String is_play) {
        this.is_play = is_play;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public void setManghe_id(String manghe_id) {
        this.manghe_id = manghe_id;
    }
}
