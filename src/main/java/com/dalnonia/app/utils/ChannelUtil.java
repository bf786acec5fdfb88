package com.dalnonia.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the manifest's application meta-data (e.g. UMENG_CHANNEL).
 */
public class ChannelUtil {

    /**
     * The meta-data value under key as text, or "" when it is absent.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get() accepts any value type. String.valueOf turns a numeric value such as 1001 into
            // "1001", where getString would return null.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Cannot happen for the app's own package name; the method then returns "".
            e.printStackTrace();
        }
        return "";
    }
}
