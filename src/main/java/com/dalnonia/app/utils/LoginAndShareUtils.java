/*
 * Thin wrappers over the Umeng social SDK. shareWeb shares a titled web page card with a thumbnail
 * to one platform and only logs the callback events. authorizationLogin requests the user's
 * platform info with a custom share config and passes the result to the caller's listener.
 */
package com.dalnonia.app.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class LoginAndShareUtils {


    //网页分享
    public static void shareWeb(Activity mInActivity,String url,String title,String content,String iconUrl,int iconId,final SHARE_MEDIA type){
        UMWeb  web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // A thumbnail URL takes priority, and the drawable resource iconId is used only when
        // iconUrl is empty or null.
        if (TextUtils.isEmpty(iconUrl)) {
            web.setThumb(new UMImage(mInActivity, iconId));
        } else {
            web.setThumb(new UMImage(mInActivity, iconUrl));
        }
        // The callback only logs, so the caller gets no success, error or cancel result from this
        // method.
        new ShareAction(mInActivity).setPlatform(type)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.d("devtag", "onStart:" );
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.d("devtag", "onResult:" );
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.d("devtag", "onError:" );
                        if (throwable != null) {
                            Log.d("throw", "throw:" + throwable.getMessage());
                            Log.d("devtag", "onError: " + throwable.getMessage());
                        }

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
    }
    public static void authorizationLogin(Activity mInActivity,SHARE_MEDIA qm,UMAuthListener authListener){
        UMShareConfig  shareConfig = new UMShareConfig();
        // The config is built and set before getPlatformInfo so this request uses it.
        shareConfig.isNeedAuthOnGetUserInfo = false;
        UMShareAPI mShareAPI = UMShareAPI.get(mInActivity);
        mShareAPI.setShareConfig(shareConfig);
        mShareAPI.getPlatformInfo(mInActivity, qm, authListener);
    }
}
