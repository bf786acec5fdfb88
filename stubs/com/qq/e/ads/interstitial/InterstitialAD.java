// Stand-in for the GDT ad SDK's InterstitialAD: no ads here, so loadAD answers onNoAD on the main thread.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private static final int NO_AD = 5004;

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AbstractInterstitialADListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }

    /** Never called with an ad here: there is nothing to show. */
    public void showAsPopupWindow() {
    }

    public void closePopupWindow() {
    }

    public void destroy() {
        listener = null;
    }
}
