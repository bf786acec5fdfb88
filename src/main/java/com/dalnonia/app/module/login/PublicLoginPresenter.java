/*
 * Runs WeChat and QQ sign-in for the login screen and trades the SDK's tokens for an app session.
 * getWxLogin and getQQlogin ignore rapid repeat taps, check that the matching client app is
 * installed, and then call LoginAndShareUtils.authorizationLogin with a UMAuthListener. When
 * authorization completes, the listener passes the SDK's token (and, for QQ, the openid) to
 * weixinLogin or qqLogin. Those methods build a device-info map, encrypt it as JSON through
 * EncryUtil and send it through ApiManager. A successful reply stores the user id and access token
 * in SharedPreferences and posts an EventBus message; getUserInfo separately caches profile fields
 * and sets the isLogin flag.
 */
package com.dalnonia.app.module.login;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.common.base.BasePresenter;
import com.common.utils.ClickUtils;
import com.common.utils.log.LogUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.UserInfoDetail;
import com.dalnonia.app.beans.WeiXinLoginBean;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.LoginAndShareUtils;
import com.dalnonia.app.utils.NetworkUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter side of PublicLoginContract; each SDK callback here checks mView for null before it
 * calls the view.
 */
public class PublicLoginPresenter extends PublicLoginContract.Presenter{
    @Override
    public void getWxLogin(Activity activity) {
        // A fast double click or a missing WeChat client returns before any SDK call, so no
        // listener callback ever fires for that tap.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        boolean isInstall = DisplayUtil.isInstalledApp(activity, "com.tencent.mm");
        if (!isInstall) {
            Toast.makeText(activity, activity.getResources().getString(R.string.weixin_not_install_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener methods run later, when the SDK answers; only onComplete leads to a server
        // login.
        LoginAndShareUtils.authorizationLogin(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String openId = map.get("uid");
                String access_token = map.get("access_token");
                // Both the server exchange and the view's success callback run only when a view is
                // attached; the server's answer is reported through EventBus, not through mView.
                if (null != mView) {
                    weixinLogin(access_token);
                    mView.weixinLoginSuccess(access_token);
                }
            }

            // Error and cancel are handled the same way: each reports weixinLoginFailure and
            // nothing else.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (null != mView) {
                    mView.weixinLoginFailure();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (null != mView) {
                    mView.weixinLoginFailure();
                }
            }
        });
    }

    /**
     * 用户QQ登录
     */
    @Override
    public void getQQlogin(Activity activity) {
        // Same guards as getWxLogin: a repeat tap or a missing QQ client ends the call, the latter
        // with a toast.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        boolean isInstall = DisplayUtil.isInstalledApp(activity, "com.tencent.mobileqq");
        if (!isInstall) {
            Toast.makeText(activity, activity.getResources().getString(R.string.qq_not_install_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        LoginAndShareUtils.authorizationLogin(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.d("onStart:" + share_media.toString());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String openId = map.get("uid");
                String keyOpenId = map.get("openid");
                String access_token = map.get("access_token");
                // Unlike the WeChat path, the server login starts even when no view is attached;
                // only the view callback is guarded.
                qqLogin(keyOpenId, access_token);
                if (null != mView) {
                    mView.qqLoginSuccess(keyOpenId, access_token);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors are logged with their stack trace and the request code i before the view
                // hears of the failure.
                throwable.printStackTrace();
                LogUtil.d("onError:" + share_media.toString() + "i:" + i);
                if (null != mView) {
                    mView.qqLoginFailure();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d("onCancel:" + share_media.toString() + "i:" + i);
                if (null != mView) {
                    mView.qqLoginFailure();
                }
            }
        });
    }

    /**
     * 第三方微信登录接口
     */
    public void weixinLogin(String access_token) {
        // Builds the plaintext request from device identifiers, model, OS release, app version
        // code and network type, plus the WeChat access token.
        Map params = new HashMap();
        params.put("weixinCode", "weixinCode");
        params.put("uuid", DeviceUtil.getUUID());
        params.put("mac", DeviceUtil.getMac(XGKPapplication.instance()));
        params.put("imei", DeviceUtil.getIMEI(XGKPapplication.instance()));
        params.put("mobileModel", android.os.Build.MODEL);
        params.put("osType", Build.VERSION.RELEASE);
        params.put("versionCode", AppUpdateUtils.getVersionCode(XGKPapplication.instance()));
        params.put("weixinAccessToken", access_token);
        params.put("netType", NetworkUtil.getNetType());
        Map parms;
        try {
            // The map is serialized to JSON and passed to EncryUtil.encry, whose returned map
            // becomes the request body; if either step throws, the exception is only printed and
            // no request is sent.
            parms = EncryUtil.encry(JsonParseUtil.map2Json(params).toString());
            weixinLogin(parms);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the encrypted map to ApiManager's weixinLogin endpoint, with a callback that handles
     * the reply.
     */
    private void weixinLogin(Map parms) {
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<WeiXinLoginBean>>() {

            @Override
            public void start() {
            }

            @Override
            public void success(CommonResult<WeiXinLoginBean> result) {
                // The server's userId and accessToken replace any values held under appUserID and
                // asscessTokenValue; the EventBus post comes after both writes.
                SharedPreferencesUtil.getInstance().putIntValue("appUserID", result.getData().userId);
                SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", result.getData().accessToken);
                EventBus.getDefault().post(new EventBusMessage("login_sucess_get_userinfo"));
            }

            @Override
            public void failure(CommonResult<WeiXinLoginBean> result) {
                // On failure the default AbsHttpCallBack handling runs and nothing is stored or
                // posted.
                super.failure(result);
            }
        }, ApiManager.apiSercive.weixinLogin(parms));
    }


    /**
     * 第三方QQ登录接口
     */
    public void qqLogin(String openid, String access_token) {
        // Same request shape as the WeChat one, with qqOpenid and qqToken in place of the WeChat
        // token field.
        Map params = new HashMap();
        params.put("qqOpenid", openid);
        params.put("qqToken", access_token);
        // Logs only that a token arrived, not its value.
        Log.d("QQlOGIN", "access_token received");
        params.put("uuid", DeviceUtil.getUUID());
        params.put("mac", DeviceUtil.getMac(XGKPapplication.instance()));
        params.put("imei", DeviceUtil.getIMEI(XGKPapplication.instance()));
        params.put("mobileModel", android.os.Build.MODEL);
        params.put("osType", Build.VERSION.RELEASE);
        params.put("versionCode", AppUpdateUtils.getVersionCode(XGKPapplication.instance()));
        params.put("netType", NetworkUtil.getNetType());
        Map parms;
        try {
            // Encrypted the same way as the WeChat request; an exception here also means no
            // request is sent.
            parms = EncryUtil.encry(JsonParseUtil.map2Json(params).toString());
            qqLogin(parms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The QQ reply uses the same WeiXinLoginBean type, so both paths store the same userId and
     * accessToken fields.
     */
    private void qqLogin(Map parms) {
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<WeiXinLoginBean>>() {

            @Override
            public void start() {
            }

            @Override
            public void success(CommonResult<WeiXinLoginBean> result) {
                // Stores under the same keys as the WeChat path, so whichever login succeeds last
                // wins.
                SharedPreferencesUtil.getInstance().putIntValue("appUserID", result.getData().userId);
                SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", result.getData().accessToken);
                EventBus.getDefault().post(new EventBusMessage("login_sucess_get_userinfo"));
            }

            @Override
            public void failure(CommonResult<WeiXinLoginBean> result) {
                super.failure(result);
            }
        }, ApiManager.apiSercive.qqLogin(parms));
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Requests the user profile with no parameters and caches selected fields on success.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<UserInfoBean>>() {

            @Override
            public void start() {

            }

            @Override
            public void success(CommonResult<UserInfoBean> result) {
                UserInfoDetail userInfoDetail = result.getData().user;
                // A reply whose user is null stores nothing and leaves isLogin as it was.
                if (userInfoDetail != null) {
                    SharedPreferencesUtil.getInstance().putStringValue("userImageUrl", userInfoDetail.userImageUrl);
                    SharedPreferencesUtil.getInstance().putStringValue("nickName", userInfoDetail.nickName);
                    // isLogin is set to true only here, once a profile arrives, and not by either
                    // token exchange.
                    SharedPreferencesUtil.getInstance().putBooleanValue("isLogin", true);
                    // Overwrites appUserID with the profile's userId, the same key the login
                    // replies write.
                    SharedPreferencesUtil.getInstance().putIntValue("appUserID", result.getData().user.userId);
                }
            }

            @Override
            public void failure(CommonResult<UserInfoBean> result) {
                super.failure(result);
            }
        }, ApiManager.apiSercive.getUserInfo());
    }
}
