/*
 * Thin typed wrapper over the private SharedPreferences file of the given name. Each put or clear
 * opens an editor and applies it, so the change is visible in memory at once and written to disk
 * asynchronously.
 */
package com.ralvarex.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one named SharedPreferences file; each put is saved at once.
 */
public class SharedPreferencesUtils<T> {

    private final SharedPreferences preferences;

    private SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper. Wrappers made with the same name read and write the same
     * file.
     */
    public static <T> SharedPreferencesUtils<T> getInstance(Context context, String name) {
        return new SharedPreferencesUtils<T>(context, name);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored text, "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Removes every key in this file, not only those written through this wrapper.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
