package com.dalnonia.app.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times and byte sizes for the lists.
 */
public class TimeAndSizeUtil {

    /**
     * The day of a millisecond time, as "yyyy-MM-dd" in the device's time zone.
     */
    public static String ms2DateOnlyDay(long ms) {
        // A new formatter per call because SimpleDateFormat must not be shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
    }

    /**
     * A byte count as "512B", "1.50KB", "12.34MB" or "1.02GB".
     */
    public static String getDataSize(long size) {
        // Always two decimals: 1536 gives "1.50KB". The decimal separator follows the default
        // locale, so some locales show "1,50KB". 1024 * 1024 * 1024 still fits in an int.
        DecimalFormat format = new DecimalFormat("###.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        } else {
            return format.format(size / 1024f / 1024f / 1024f) + "GB";
        }
    }
}
