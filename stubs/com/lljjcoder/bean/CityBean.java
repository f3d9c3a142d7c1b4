// Stand-in for citypicker (com.lljjcoder), which is not served here: a picked region level, by name.
package com.lljjcoder.bean;

public class CityBean {

    private String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
