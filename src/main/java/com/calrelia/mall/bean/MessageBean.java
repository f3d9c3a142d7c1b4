/*
 * Holds name, type, content and create_at as read-only strings; create_at stays unparsed text, so
 * sorting or formatting by time is left to callers.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageBean implements Serializable {
    private String name;
    private String type;
    private String content;
    private String create_at;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }
}
