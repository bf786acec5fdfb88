// Stand-in for the dueeeke video player's log helper L.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {

    private static final String TAG = "VideoPlayer";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
