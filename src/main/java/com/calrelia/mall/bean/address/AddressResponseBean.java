package com.calrelia.mall.bean.address;

import java.io.Serializable;

/**
 * 保存地址的结果
 */
public class AddressResponseBean implements Serializable {
    private String address_info;

    public String getAddress_info() {
        return address_info;
    }
}
