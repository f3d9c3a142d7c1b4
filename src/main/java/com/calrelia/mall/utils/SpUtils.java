/*
 * Stores and reads key-value pairs in one private SharedPreferences file through a single eagerly
 * created instance. getInstance opens the file on first call with the application context, so it
 * has to run before any instance method. Since the constructor is private, getInstance is the only
 * way to get an instance. Writes use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.calrelia.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calrelia.mall.common.BaseApplication;

/**
 * 保存键值对到Sp文件
 *
 */
public class SpUtils {
    private static final String FILE_NAME = "xiongmiao";
    /**
     * Static and set lazily by getInstance, so every caller shares the same preferences object.
     */
    private static SharedPreferences mSp;
    private static SpUtils instance = new SpUtils();

    private SpUtils() {}

    public static SpUtils getInstance() {
        if (mSp == null)
            mSp = BaseApplication.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * Only String, Integer, Boolean, Long and Float values are stored. Any other type is
     * dropped silently, yet apply still runs.
     */
    public void save(String key, Object value) {
        Log.e("aaa", "key=" + key);
        SharedPreferences.Editor edit = mSp.edit();
        if (value instanceof String)
            edit.putString(key, (String) value);
        else if (value instanceof Integer)
            edit.putInt(key, (Integer) value);
        else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        }
        edit.apply();
    }

    /**
     * Reading a key with a getter of a different type than it was saved with throws
     * ClassCastException; e.g. a value saved as Integer must be read with getInteger, not getLong.
     */
    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public int getInteger(String key, int def) {
        return mSp.getInt(key, def);
    }

    public float getFloat(String key, float def) {
        return mSp.getFloat(key, def);
    }

    public long getLong(String key, long def) {
        return mSp.getLong(key, def);
    }

    public boolean isContains(String key) {
        return mSp.contains(key);
    }

    public void removeKey(String key) {
        mSp.edit().remove(key).apply();
    }

    public void removeAll() {
        mSp.edit().clear().apply();
    }
}
