/*
 * Holds img, index_end_time, manghe_id and status as strings with getters only; index_end_time and
 * status stay raw text that callers must parse or compare.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 合柜页盲盒活动图
 */
public class BoxBanner implements Serializable {
    private String img;
    private String index_end_time;
    private String manghe_id;
    private String status;

    public String getImg() {
        return img;
    }

    public String getIndex_end_time() {
        return index_end_time;
    }

    public String getManghe_id() {
        return manghe_id;
    }

    public String getStatus() {
        return status;
    }
}
