/*
 * Parses a response string into a URLBean by walking data, then detail, then external, and copying
 * three string fields; on any parse failure it prints the stack trace and still returns the bean.
 */
package com.calrelia.mall.utils;

import com.calrelia.mall.bean.URLBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:json数据解析
 */
public class JsonUtil {

    /**
     * 解析json数据
     */
    public static URLBean jsonToBean(String json) {
        URLBean bean = new URLBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONObject detailObject = dataObject.getJSONObject("detail");
            JSONObject externalObject = detailObject.getJSONObject("external");

            // Fields are set in order, so a missing later key leaves the earlier ones filled, e.g.
            // a missing "qlq" keeps mfch only.
            bean.setMfch(externalObject.getString("mfch"));
            bean.setQlq(externalObject.getString("qlq"));
            bean.setWfjs(externalObject.getString("wfjs"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
