/*
 * Wraps the province list, which uses the ProvinceBean type from the address picker library, under
 * data.
 */
package com.calrelia.mall.bean.address;

import com.smarttop.library.bean.ProvinceBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市区列表
 */
public class CityResponseBean implements Serializable {
    private ArrayList<ProvinceBean> data;

    public ArrayList<ProvinceBean> getData() {
        return data;
    }
}
