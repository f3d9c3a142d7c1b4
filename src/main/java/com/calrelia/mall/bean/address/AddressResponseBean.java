/*
 * Holds the address returned after saving, as an AddressBean under address_info.
 */
package com.calrelia.mall.bean.address;

import com.calrelia.mall.bean.AddressBean;

import java.io.Serializable;

/**
 * 保存地址的结果
 */
public class AddressResponseBean implements Serializable {
    private AddressBean address_info;

    public AddressBean getAddress_info() {
        return address_info;
    }
}
