/*
 * Wraps a list of MessageBean; getData returns that same list, or null when unset.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageListBean implements Serializable {
    private ArrayList<MessageBean> data;

    public ArrayList<MessageBean> getData() {
        return data;
    }
}
