package com.dalnonia.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalnonia.app.XGKPapplication;

/**
 * Short toasts; sendMessage needs no context and may be called from any thread.
 */
public class ToastCustom {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        // A toast must be created on a thread with a Looper; callers off the main thread should
        // use sendMessage.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows msg in a short toast over the application context, on the main thread.
     */
    public static void sendMessage(final String msg) {
        // On the main thread the toast is shown at once rather than posted, keeping it in call
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(XGKPapplication.instance(), msg);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(XGKPapplication.instance(), msg);
                }
            });
        }
    }
}
