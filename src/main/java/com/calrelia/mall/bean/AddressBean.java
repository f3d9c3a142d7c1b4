/*
 * Holds one address record as eight read-only strings plus a choice flag, which is the only field
 * with a setter, so callers can mark an entry without touching its data.
 */
package com.calrelia.mall.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    private String type;
    /**
     * Defaults to false until setChoice is called; it is not transient, so Java serialization
     * carries it along with the address strings.
     */
    private boolean choice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
