/*
 * Reads and writes string and boolean settings in one private preferences file, "aiqiumi_config",
 * opened through the application context on every call. Each write is committed synchronously
 * before the method returns.
 */
package com.zenvavex.AiQiuMi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置与登录信息
 */
public class SharedPreferencesUtils {

    private static final String NAME = "aiqiumi_config";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveSharedPreferences(Context context, String key, String value) {
        // commit writes to disk on the calling thread; its success result is ignored.
        preferences(context).edit().putString(key, value).commit();
    }

    /** 没有保存过时返回 "" */
    public static String getSharedPreferences(Context context, String key) {
        return getSharedPreferences(context, key, "");
    }

    public static String getSharedPreferences(Context context, String key, String defValue) {
        // A key saved with saveBooleanSharedPreferences makes getString throw ClassCastException,
        // so each key must keep one type.
        return preferences(context).getString(key, defValue);
    }

    public static void removeSharedPreferences(Context context, String key) {
        preferences(context).edit().remove(key).commit();
    }

    public static void saveBooleanSharedPreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanSharedPreferences(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }
}
