/*
 * Shows toasts; the two-argument form passes LENGTH_SHORT to the other.
 */
package com.dalnonia.app.ttcsj.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the ad screens' messages.
 */
public class TToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding the activity; String.valueOf turns
        // a null msg into "null".
        Toast.makeText(context.getApplicationContext(), String.valueOf(msg), duration).show();
    }
}
