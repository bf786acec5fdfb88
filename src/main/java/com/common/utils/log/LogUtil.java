package com.common.utils.log;

import android.util.Log;

/**
 * Static logging under one tag, switched on and off by its Settings.
 */
public class LogUtil {

    private static final Settings settings = new Settings();

    public static Settings getSettings() {
        return settings;
    }

    public static void d(String msg) {
        if (settings.isShowLog()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(settings.getTag(), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (settings.isShowLog()) {
            Log.e(settings.getTag(), String.valueOf(msg));
        }
    }
}
