// Stand-in for the CSJ (Pangle) ad SDK's TTAdNative: loads ads and answers through the listeners.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * This stub declares three loads; the SDK's TTAdNative has more, such as loadRewardVideoAd.
 */
public interface TTAdNative {

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener);

    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd interactionAd);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
