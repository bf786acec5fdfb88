package com.dalnonia.app.utils;

import android.text.TextUtils;

/**
 * Null-safe string checks.
 */
public class StringUtil {

    /**
     * True for a string that is neither null, empty nor the text "null".
     */
    public static boolean comp(String str) {
        // Only the exact text "null" is rejected; "NULL" or " null" pass.
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }

    /**
     * True when both strings pass comp(String) and are equal.
     */
    public static boolean comp(String str1, String str2) {
        // Two null strings give false here, unlike Objects.equals.
        return comp(str1) && comp(str2) && str1.equals(str2);
    }
}
