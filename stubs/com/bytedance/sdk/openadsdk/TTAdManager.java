// Stand-in for the CSJ (Pangle) ad SDK's TTAdManager: hands out ad loaders that never find an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    /** No ad is ever loaded here, so no permission is asked for. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
