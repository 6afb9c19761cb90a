/*
 * Static helpers over one SharedPreferences file, opened lazily and cached for the process.
 * putValue picks the typed editor setter from the value's runtime type and commits at once.
 * getValue picks the typed getter from the default's runtime type, so the default's type must
 * match how the key was stored.
 */
package com.eltedor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * 通用的本地存储业务处理类
 */
public class PreferencesHelper {

    /**
     * 存储文件默认名称
     */
    private final static String SP_NAME = "bank_finance_sp_noaccount";

    /**
     * 通用存储文件, 文件名SP_NAME
     */
    private static SharedPreferences preferences;

    /**
     * Double-checked lazy opening: the first caller's context opens the file, and later contexts
     * are not used for it.
     */
    public static SharedPreferences getPreferences(Context ctx) {
        if (preferences == null) {
            synchronized (AppPreferences.class) {
                if (preferences == null) {
                    preferences = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }

    /**
     * 值存储方法
     *
     * @param object 存储值的数据类型(Integer,String,Boolean,Float,Long)
     */
    public static void putValue(Context ctx, String key, @NonNull Object object) {
        SharedPreferences.Editor editor = getPreferences(ctx).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, String included, is stored as its toString; a Double 1.5 becomes the
            // string "1.5" and must be read back with a String default.
            editor.putString(key, object.toString());
        }
        // commit writes synchronously and returns only after the write.
        editor.commit();
    }

    /**
     * 获取保存在本地的值
     */
    public static Object getValue(Context ctx, String key, @NonNull Object defaultObject) {
        SharedPreferences sp = getPreferences(ctx);
        if (defaultObject instanceof Integer) {
            // 判断值是否为int类型
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            // 判断值是否为boolean类型
            return sp.getBoolean(key, (Boolean) defaultObject);

        } else if (defaultObject instanceof Float) {
            // 判断值是否为float类型
            return sp.getFloat(key, (Float) defaultObject);

        } else if (defaultObject instanceof Long) {
            // 判断值是否为long类型
            return sp.getLong(key, (Long) defaultObject);

        } else if (defaultObject instanceof String) {
            // 判断值是否为String类型
            return sp.getString(key, (String) defaultObject);
        }
        // A default of any other type, such as Double, returns null without reading the key.
        return null;
    }
}
