/*
 * Converts dp to pixels, rounding to the nearest: 10 dp at density 2.75 gives 28.
 */
package com.dalnonia.app.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
