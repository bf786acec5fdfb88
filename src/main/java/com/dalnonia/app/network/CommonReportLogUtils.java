package com.dalnonia.app.network;

import android.content.Context;
import android.util.Log;

/**
 * The app's own page-stay log, called next to the analytics SDK from each screen's onResume and
 * onPause: onResume notes which page came to the front and when, onPause logs how long it stayed.
 */
public class CommonReportLogUtils {

    private static final String TAG = "CommonReportLog";

    /**
     * Static, so only one page is tracked at a time; a later onResume overwrites the earlier page
     * and start time.
     */
    private static String currentPage;
    private static long resumeTime;

    public static void onResume(Context context) {
        currentPage = context.getClass().getSimpleName();
        resumeTime = System.currentTimeMillis();
        Log.d(TAG, "page start: " + currentPage);
    }

    public static void onPause(Context context) {
        String page = context.getClass().getSimpleName();
        // A pause without a matching resume (or of another page) has no start time to measure from.
        if (page.equals(currentPage)) {
            long stay = System.currentTimeMillis() - resumeTime;
            Log.d(TAG, "page end: " + page + ", stayed " + stay + " ms");
        } else {
            Log.d(TAG, "page end: " + page);
        }
        // Cleared so that a second onPause without a new onResume logs no duration.
        currentPage = null;
    }
}
