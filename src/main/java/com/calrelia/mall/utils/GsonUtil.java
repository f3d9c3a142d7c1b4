/*
 * Wraps one shared Gson behind an eagerly built singleton; each parse method logs a
 * JsonParseException and returns null instead of throwing.
 */
package com.calrelia.mall.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson 解析。空串或格式不对时返回 null，调用处都先判空。
 */
public class GsonUtil {
    private static final GsonUtil instance = new GsonUtil();
    private final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static GsonUtil getInstance() {
        return instance;
    }

    public <T> T json2Bean(String json, Class<T> cls) {
        try {
            // Empty input or a JSON null also gives null from Gson, so a null result does not
            // always mean a parse error.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            AppUtils.showLog("解析失败：" + e);
            return null;
        }
    }

    /**
     * 列表外面包了一层对象(data 字段)时按类解析
     */
    public <T> T json2List(String json, Class<T> cls) {
        // Behaves exactly like json2Bean; the overloads let callers pass either a class or a
        // TypeToken type.
        return json2Bean(json, cls);
    }

    /**
     * 按 TypeToken 的类型解析，List 得到的是 ArrayList
     */
    public <T> T json2List(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            AppUtils.showLog("解析失败：" + e);
            return null;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
