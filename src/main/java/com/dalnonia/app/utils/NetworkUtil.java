/*
 * Reports whether any network is connected and labels the current connection as "wifi" or "data".
 */
package com.dalnonia.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnonia.app.XGKPapplication;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connectMgr.getAllNetworkInfo();
        // A null context gives false, and any single connected network is enough for true.
        for (NetworkInfo tempnetwork : allNetworkInfo) {
            if (tempnetwork.isConnected()) {
                return true;
            }
        }
        return false;
    }
    public static String getNetType() {
        // Anything other than Wi-Fi reports "data", and the application instance is used instead
        // of a passed context.
        return com.dueeeke.videoplayer.util.NetworkUtil.getNetworkType(XGKPapplication.instance())== com.dueeeke.videoplayer.util.NetworkUtil.NETWORK_WIFI ? "wifi" : "data";
    }
}
