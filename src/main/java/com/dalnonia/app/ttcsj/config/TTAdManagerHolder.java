package com.dalnonia.app.ttcsj.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalnonia.app.config.AppConfig;

/**
 * Keeps the CSJ (穿山甲) ad SDK set up once per process, registered with the ad app id the server
 * configured (AppConfig.ad_app_id), and hands out its TTAdManager.
 */
public class TTAdManagerHolder {

    /**
     * Only read and written inside the synchronized doInit, so concurrent init calls register the
     * SDK once.
     */
    private static boolean sInit;

    /**
     * The SDK's ad manager; usable before init too, the SDK then runs unregistered.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static synchronized void doInit(Context context) {
        if (!sInit) {
            // sInit is set only after TTAdSdk.init returns; if init throws, the next call tries
            // again.
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // ad_app_id is read at init time; a value arriving later is not used in this process.
        return new TTAdConfig.Builder()
                .appId(AppConfig.ad_app_id)
                .appName(label == null ? "" : label.toString())
                .build();
    }
}
