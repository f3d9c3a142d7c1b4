/*
 * Video popup data: a string is_show flag and the video address.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 视频弹窗
 */
public class VideoBean implements Serializable {
    private String is_show;
    private String video;

    public String getIs_show() {
        return is_show;
    }

    public String getVideo() {
        return video;
    }
}
