/*
 * One static method that hands the activity unchanged to AppUtil.closeInputMethod and adds no
 * checks of its own.
 */
package com.dalnonia.app.utils;

import android.app.Activity;

import com.common.utils.AppUtil;

/**
 * Hides the soft keyboard.
 */
public class SoftKeyBroadUtils {

    public static void closeSoftKeyboard(Activity activity) {
        AppUtil.closeInputMethod(activity);
    }
}
