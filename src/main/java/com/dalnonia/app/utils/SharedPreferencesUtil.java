package com.dalnonia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnonia.app.XGKPapplication;

/**
 * The app's key-value settings (login state, user id, token, avatar, ...) in one preferences file
 * of the application context. Absent keys read as 0, false, "" or 0L.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "dalnonia_config";
    private static SharedPreferencesUtil instance;

    /**
     * The instance over XGKPapplication.instance(); the application must have been created.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        // Synchronized, so concurrent first calls still create only one instance. The instance
        // holds no data; every call reads through sp().
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /** The preferences file of the running application (the platform caches it). */
    private SharedPreferences sp() {
        // Always the application context, so no activity is held. XGKPapplication.instance() must
        // already be set.
        return XGKPapplication.instance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putIntValue(String key, int value) {
        // apply() writes to disk in the background. The next get sees the value at once, but a
        // process kill right after may lose it.
        sp().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A key stored under another type makes these getters throw ClassCastException.
        return sp().getInt(key, 0);
    }

    public void putStringValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putBooleanValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public void putLongValue(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public Long getLong(String key) {
        return sp().getLong(key, 0L);
    }
}
