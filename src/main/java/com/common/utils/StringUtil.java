package com.common.utils;

import java.util.regex.Pattern;

/**
 * String checks for the account screens.
 */
public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11-digit mainland mobile number: a 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobileNO(String mobile) {
        // Surrounding spaces are trimmed first, so " 13800000000 " matches.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
