package com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in a named preferences file; the value's type (String, Integer,
 * Boolean, Float, Long) picks the stored type.
 */
public class SpUtil {

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Any type not listed, e.g. Double, is stored as its toString text.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // putString with null removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes in the background, but a get right after it already sees the value.
        editor.apply();
    }

    /**
     * The stored value, or defaultValue when the key is absent; defaultValue's type says how the
     * value is read.
     */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Reading a key with a default of another type than it was stored with throws
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else {
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }
}
