// Stand-in for the Umeng share SDK's UMShareAPI: no sign-in platform is reachable here. Getting a
// platform's user info ends in the listener's onCancel, unless a test has set that platform's
// account data with setTestAccount, which is then handed to onComplete. Answers come on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code reported for getPlatformInfo. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI sInstance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> sTestAccounts = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /**
     * Test hook: the account data (e.g. "uid", "openid", "access_token") that a sign-in with
     * platform hands to UMAuthListener.onComplete. Null removes it, so sign-in is cancelled again.
     */
    public static void setTestAccount(SHARE_MEDIA platform, Map<String, String> accountData) {
        synchronized (sTestAccounts) {
            if (accountData == null) {
                sTestAccounts.remove(platform);
            } else {
                sTestAccounts.put(platform, new HashMap<>(accountData));
            }
        }
    }

    /**
     * config is ignored here, unlike Umeng, which applies it to sign-in and sharing.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account;
        synchronized (sTestAccounts) {
            Map<String, String> data = sTestAccounts.get(platform);
            account = data == null ? null : new HashMap<>(data);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, account);
                }
            }
        });
    }

    /** No platform activity is ever started here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
