/*
 * Runs WeChat and QQ login for GlobalLoginContract.View. Each trigger drops rapid repeat taps,
 * shows a toast if the client app is missing, and starts Umeng authorization. On completion, the
 * provider's token, plus the QQ openid, is combined with device identifiers and the app version
 * into a map. That map is turned into JSON, passed through EncryUtil.encry and sent through
 * ApiManager. Both providers' responses reach the view through the weixinLogin callbacks, which
 * then triggers getUserInfo. Every response handler checks mView first, because the view may be
 * gone by the time the reply arrives.
 */
package com.dalnonia.app.module.login;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.common.utils.ClickUtils;
import com.common.utils.log.LogUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.WeiXinLoginBean;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.LoginAndShareUtils;

import java.util.HashMap;
import java.util.Map;

public class GlobalLoginPresenter extends GlobalLoginContract.Presenter {



    @Override
    public void getWxLogin(final Activity activity) {
        // Returns silently on a repeat tap inside the ClickUtils window, so a double tap cannot
        // start two authorization flows.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Checks the WeChat client package; without the app, the user only sees a toast and no
        // flow starts.
        if (!DisplayUtil.isInstalledApp(activity, "com.tencent.mm")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.weixin_not_install_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        LoginAndShareUtils.authorizationLogin(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int isCode, Map<String, String> data) {

                String uid = data.get("uid");
                String accessToken = data.get("access_token");
                weixinLogin(accessToken, activity);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }


    /**
     * Builds the request from device fields, the version code and the WeChat token. If turning it
     * into JSON or encrypting it throws, the exception is printed and no request is sent, so the
     * view gets no callback.
     */
    private void weixinLogin(String accessToken, Activity activity) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("weixinCode", "weixinCode");
        map.put("uuid", DeviceUtil.getUUID());
        map.put("mac", DeviceUtil.getMac(activity));
        map.put("imei", DeviceUtil.getIMEI(activity));
        map.put("mobileModel", Build.MODEL);
        map.put("osType", Build.VERSION.RELEASE);
        map.put("versionCode", AppUpdateUtils.getVersionCode(activity));
        map.put("weixinAccessToken", accessToken);

        try {
            String body = JsonParseUtil.map2Json(map).toString();
            Map encryParams = EncryUtil.encry(body);
            weixinLogin(encryParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void weixinLogin(Map paramMap) {
        // A success or failure reaches the view only while mView is set; on failure,
        // AbsHttpCallBack's own failure handling runs first.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<WeiXinLoginBean>>() {
            @Override
            public void success(CommonResult<WeiXinLoginBean> result) {
                if (mView != null) {
                    mView.weixinLoginSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<WeiXinLoginBean> result) {
                super.failure(result);
                if (mView != null) {
                    mView.weixinLoginFailure(result);
                }
            }

            @Override
            public void start() {

            }
        }, ApiManager.apiSercive.weixinLogin(paramMap));
    }

    @Override
    public void getQQlogin(final Activity activity) {
        // Drops a repeat tap, as in getWxLogin.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Checks the QQ client package; without the app, the user only sees a toast.
        if (!DisplayUtil.isInstalledApp(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.qq_not_install_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        LoginAndShareUtils.authorizationLogin(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.d("onStart:" + share_media.toString());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                String uid = data.get("uid");
                String openId = data.get("openid");
                String accessToken = data.get("access_token");
                qqLogin(openId, accessToken, activity);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancellations are only logged; the view is not told.
                throwable.printStackTrace();
                LogUtil.d("onError:" + share_media.toString() + "i:" + i);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d("onCancel:" + share_media.toString() + "i:" + i);
            }
        });
    }

    /**
     * Builds the same device fields as the WeChat request, but with qqOpenid and qqToken and
     * without weixinCode, then encrypts them and sends them as before.
     */
    private void qqLogin(String openId, String accessToken, Activity activity) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("qqOpenid", openId);
        map.put("qqToken", accessToken);
        Log.d("QQlOGIN", "access_token received");
        map.put("uuid", DeviceUtil.getUUID());
        map.put("mac", DeviceUtil.getMac(activity));
        map.put("imei", DeviceUtil.getIMEI(activity));
        map.put("mobileModel", Build.MODEL);
        map.put("osType", Build.VERSION.RELEASE);
        map.put("versionCode", AppUpdateUtils.getVersionCode(activity));
        try {
            String body = JsonParseUtil.map2Json(map).toString();
            Map encryParams = EncryUtil.encry(body);
            qqLogin(encryParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void qqLogin(Map paramMap) {
        // The QQ response is typed as WeiXinLoginBean and goes to weixinLoginSuccess or
        // weixinLoginFailure, so the view stores its id and token the same way.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<WeiXinLoginBean>>() {
            @Override
            public void success(CommonResult<WeiXinLoginBean> result) {
                if (mView != null) {
                    mView.weixinLoginSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<WeiXinLoginBean> result) {
                super.failure(result);
                if (mView != null) {
                    mView.weixinLoginFailure(result);
                }
            }

            @Override
            public void start() {

            }
        }, ApiManager.apiSercive.qqLogin(paramMap));
    }

    @Override
    public void getUserInfo() {
        // The profile request takes no parameters; its result goes to getUserInfoSuccess or
        // getUserInfoFailure while mView is set.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<UserInfoBean>>() {
            @Override
            public void success(CommonResult<UserInfoBean> result) {
                if (mView != null) {
                    mView.getUserInfoSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<UserInfoBean> result) {
                super.failure(result);
                if (mView != null) {
                    mView.getUserInfoFailure(result);
                }
            }

            @Override
            public void start() {

            }
        }, ApiManager.apiSercive.getUserInfo());
    }
}
