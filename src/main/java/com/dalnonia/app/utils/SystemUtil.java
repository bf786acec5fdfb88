package com.dalnonia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.config.AppConfig;

import org.json.JSONObject;

import java.util.List;

/**
 * Device facts for the reports, the last known location and the jump to QQ.
 */
public class SystemUtil {

    /**
     * Manufacturer and model, e.g. "Xiaomi_MI 8".
     */
    public static String getManufacturer_model() {
        // Neither part is trimmed, so the model may contain spaces.
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    /**
     * resultInfo.sessionId of a cloud-play connect reply, "" when the text has none.
     */
    public static String getSWSessionId(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // getJSONObject throws when resultInfo is missing or not an object. That case, invalid
            // text and null content all end in "".
            return json.getJSONObject("resultInfo").optString("sessionId", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The newest last-known location of the enabled providers, or null (no permission, no fix).
     */
    public static Location beginLocatioon() {
        try {
            LocationManager lm = (LocationManager) XGKPapplication.instance().getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location best = null;
            // The true flag queries only enabled providers.
            List<String> providers = lm.getProviders(true);
            for (String provider : providers) {
                Location location = lm.getLastKnownLocation(provider);
                // Newer fix time wins; on equal times the first provider found is kept.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Opens the QQ app; says so in a toast when it is not installed.
     */
    public static void gotoQQ(Activity activity) {
        // The launch intent is null when QQ is not installed or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(AppConfig.QQ_PACKAGE_NAME);
        if (intent == null) {
            ToastCustom.showToast(activity, "未安装QQ");
            return;
        }
        activity.startActivity(intent);
    }
}
