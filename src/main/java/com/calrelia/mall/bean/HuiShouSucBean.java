/*
 * Wraps a string-to-string map named balance, returned as stored or null.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 回收结果
 */
public class HuiShouSucBean implements Serializable {
    private Map<String, String> balance;

    public Map<String, String> getBalance() {
        return balance;
    }
}
