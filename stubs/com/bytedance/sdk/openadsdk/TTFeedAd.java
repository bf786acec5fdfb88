// Stand-in for the CSJ (Pangle) ad SDK's TTFeedAd: one feed ad (none are ever loaded here).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {

    int getImageMode();
}
