// Part of the CSJ (Pangle) ad SDK stand-in: every load answers the listener's onError ("no ad") on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

class NoAdNative implements TTAdNative {
    private static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no ad";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The timeout is ignored; onTimeout never fires here, unlike the SDK.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    @Override
    public void loadInteractionAd(AdSlot adSlot, final InteractionAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            }
        });
    }
}
