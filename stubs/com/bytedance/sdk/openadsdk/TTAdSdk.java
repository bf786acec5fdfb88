// Stand-in for the CSJ (Pangle) ad SDK's TTAdSdk entry point: one TTAdManager whose loads find no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager sManager = new TTAdManager();

    /**
     * Ignores both arguments, unlike the SDK's init.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return sManager;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
