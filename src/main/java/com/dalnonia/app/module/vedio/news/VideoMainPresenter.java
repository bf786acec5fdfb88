/*
 * Sends the main screens' requests to the server through ApiManager and hands each answer to
 * mView. Every callback checks mView first, so an answer that arrives with no view attached
 * reaches no screen, though getUserInfo still stores the user first. Request parameters are built
 * as a map and passed through toMap, which turns them into JSON and encrypts them. The two logins
 * add the device fields from deviceParams, while the other requests send the uuid or the appUserID
 * that getUserInfo stored in shared preferences. The drawer's statistics events go straight to
 * MobclickAgent without a request.
 */
package com.dalnonia.app.module.vedio.news;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.AppUpdateListInfo;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.PushDataBean;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.UserInfoDetail;
import com.dalnonia.app.beans.WeiXinLoginBean;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.ChannelUtil;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the main screens (video list and waterfall): login, user info, version check,
 * the poster push, the daily activity report and the drawer's statistics events.
 */
public class VideoMainPresenter extends VideoMainController.Presenter {

    /**
     * Serialises the parameters to JSON and encrypts them into the request map; null if that
     * fails.
     */
    private Map toMap(Map params) {
        // Serialisation and encryption both run inside the one try, so a failure in either gives
        // the same null.
        try {
            return EncryUtil.encry(JsonParseUtil.map2Json(params).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers pass this result straight into the api service call without checking it, so a
        // null here is what that call receives.
        return null;
    }

    /**
     * The shared base of the two login requests: uuid, mac, imei, model, OS release and this app's
     * version code (0 when it cannot be read). Each login adds its own credentials to the returned
     * map, so it is built fresh per call.
     */
    private HashMap<String, Object> deviceParams(Activity act) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("mac", DeviceUtil.getMac(act));
        map.put("imei", DeviceUtil.getIMEI(act));
        map.put("mobileModel", Build.MODEL);
        map.put("osType", Build.VERSION.RELEASE);
        map.put("versionCode", AppUpdateUtils.getVersionCode(act));
        return map;
    }

    /**
     * The code given by the caller goes to the server as weixinCode, beside the device fields.
     */
    @Override
    public void weixinLogin(String code, Activity act) {
        HashMap<String, Object> map = deviceParams(act);
        map.put("weixinCode", code);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<WeiXinLoginBean>>() {
            @Override
            public void success(CommonResult<WeiXinLoginBean> result) {
                if (mView != null) {
                    mView.weixinLoginSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<WeiXinLoginBean> result) {
                // The base callback's own failure handling runs first, and only then is the view
                // told.
                super.failure(result);
                if (mView != null) {
                    mView.weixinLoginFailure(result);
                }
            }
        }, ApiManager.apiSercive.weixinLogin(toMap(map)));
    }

    /**
     * Same request shape as weixinLogin, with qqOpenid and qqToken in place of weixinCode; the
     * answer is read as a WeiXinLoginBean as well.
     */
    @Override
    public void qqLogin(String openId, String accessToken, Activity act) {
        HashMap<String, Object> map = deviceParams(act);
        map.put("qqOpenid", openId);
        map.put("qqToken", accessToken);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<WeiXinLoginBean>>() {
            @Override
            public void success(CommonResult<WeiXinLoginBean> result) {
                if (mView != null) {
                    mView.qqLoginSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<WeiXinLoginBean> result) {
                super.failure(result);
                if (mView != null) {
                    mView.qqLoginFailure(result);
                }
            }
        }, ApiManager.apiSercive.qqLogin(toMap(map)));
    }

    /**
     * On success the avatar, nickname and user id are stored, isLogin set and "login_message_type"
     * posted with the user for the drawer; a user without an age range is then asked for it
     * (setInformationperfect).
     */
    @Override
    public void getUserInfo() {
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<UserInfoBean>>() {
            @Override
            public void start() {
            }

            @Override
            public void success(CommonResult<UserInfoBean> result) {
                // Null data or a null user leaves the stored login untouched, yet the view is
                // still told of success.
                UserInfoDetail user = result.getData() == null ? null : result.getData().user;
                if (user != null) {
                    SharedPreferencesUtil.getInstance().putStringValue("userImageUrl", user.userImageUrl);
                    SharedPreferencesUtil.getInstance().putStringValue("nickName", user.nickName);
                    // The preferences are written before the event is posted, so a subscriber that
                    // reads them on "login_message_type" finds this user already stored.
                    SharedPreferencesUtil.getInstance().putBooleanValue("isLogin", true);
                    SharedPreferencesUtil.getInstance().putIntValue("appUserID", user.userId);
                    EventBus.getDefault().post(new EventBusMessage(user, "login_message_type"));
                }
                if (mView != null) {
                    mView.getUserInfoSuccess(result);
                    // The prompt comes only after getUserInfoSuccess, and only for a user whose
                    // ageRange is null or empty; TextUtils.isEmpty covers both.
                    if (user != null && TextUtils.isEmpty(user.ageRange)) {
                        mView.setInformationperfect();
                    }
                }
            }

            @Override
            public void failure(CommonResult<UserInfoBean> result) {
                super.failure(result);
                if (mView != null) {
                    mView.getUserInfoFailure(result);
                }
            }
        }, ApiManager.apiSercive.getUserInfo());
    }

    /**
     * Quiet version check at start: the update dialog comes only when the server lists a newer
     * version; no message otherwise.
     */
    @Override
    public void updateinit(FragmentActivity act) {
        // There is no failure override here, so a failed check reaches the screen through nothing
        // but the base callback.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<AppUpdateListInfo>>() {
            @Override
            public void start() {
            }

            @Override
            public void success(CommonResult<AppUpdateListInfo> result) {
                AppUpdateListInfo info = result.getData();
                // An answer with null data, a null version list or an empty list shows nothing. A
                // list holding one newer version opens the update dialog.
                if (mView != null && info != null && info.version != null && info.version.size() > 0) {
                    mView.checkUpdate(info);
                }
            }
        }, ApiManager.apiSercive.updateApp(toMap(updateParams())));
    }

    /**
     * The server answers the versions newer than the versionCode sent; the screen offers the
     * first one or says the app is up to date.
     */
    @Override
    public void checkUpdate() {
        // A check started by the user: the view's dialog is dismissed once an answer comes. Null
        // data is replaced by an empty AppUpdateListInfo, so the view still answers with "up to
        // date".
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<AppUpdateListInfo>>() {
            @Override
            public void success(CommonResult<AppUpdateListInfo> result) {
                if (mView != null) {
                    mView.dismiDialog();
                    mView.checkUpdate(result.getData() == null ? new AppUpdateListInfo() : result.getData());
                }
            }

            @Override
            public void failure(CommonResult<AppUpdateListInfo> result) {
                super.failure(result);
                if (mView != null) {
                    // The result may be null here, in which case an empty message is passed to the
                    // view.
                    mView.checkUpdateFailure(result == null ? "" : result.getMessage());
                }
            }
        }, ApiManager.apiSercive.updateApp(toMap(updateParams())));
    }

    /**
     * Both version checks send the same two fields: the version code and the UMENG_CHANNEL
     * meta-data value read through ChannelUtil.
     */
    private HashMap<String, Object> updateParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("versionCode", AppUpdateUtils.getVersionCode(XGKPapplication.instance()));
        map.put("channel", ChannelUtil.getAppMetaData(XGKPapplication.instance(), "UMENG_CHANNEL"));
        return map;
    }

    /**
     * Asks for the poster to show; the screen shows it when there is one.
     */
    @Override
    public void queryInterstitial() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        // The appUserID stored by getUserInfo on a successful login.
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<PushDataBean>>() {
            @Override
            public void start() {
            }

            @Override
            public void success(CommonResult<PushDataBean> result) {
                // Nothing is shown when the data or its push is null.
                if (mView != null && result.getData() != null && result.getData().push != null) {
                    mView.queryInterstitial(result.getData().push);
                }
            }
        }, ApiManager.apiSercive.queryInterstitial(toMap(map)));
    }

    /**
     * Daily activity report with the position (0, 0 when unknown).
     */
    @Override
    public void postAppActive(double latitude, double longitude) {
        // The answer is not passed on: success does nothing and there is no failure override. The
        // caller supplies the position, with 0, 0 meaning it is unknown.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("versionCode", AppUpdateUtils.getVersionCode(XGKPapplication.instance()));
        map.put("channel", ChannelUtil.getAppMetaData(XGKPapplication.instance(), "UMENG_CHANNEL"));
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
            @Override
            public void start() {
            }

            @Override
            public void success(CommonResult<Void> result) {
            }
        }, ApiManager.apiSercive.postAppActive(toMap(map)));
    }

    /**
     * The seven drawer events below all use the event id "user_center" and differ only in the
     * label.
     */
    @Override
    public void postLogToUserCenter() {
        MobclickAgent.onEvent(XGKPapplication.instance(), "user_center", "open");
    }

    @Override
    public void postLogMyCollect() {
        MobclickAgent.onEvent(XGKPapplication.instance(), "user_center", "my_collect");
    }

    @Override
    public void postLogToMyComment() {
        MobclickAgent.onEvent(XGKPapplication.instance(), "user_center", "my_comment");
    }

    @Override
    public void postLogUpdate() {
        MobclickAgent.onEvent(XGKPapplication.instance(), "user_center", "check_update");
    }

    @Override
    public void postLogLogin() {
        MobclickAgent.onEvent(XGKPapplication.instance(), "user_center", "login");
    }

    @Override
    public void postLogPspGame() {
        MobclickAgent.onEvent(XGKPapplication.instance(), "user_center", "my_game");
    }

    @Override
    public void postLogExit() {
        MobclickAgent.onEvent(XGKPapplication.instance(), "user_center", "exit_login");
    }

    /**
     * Sends the age range the user picked (the index shown by SelectAgeAdapter).
     */
    @Override
    public void changeAgeRange(int ageRange) {
        // The picked index goes with the stored appUserID; the empty success callback means the
        // view never hears the answer.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("ageRange", ageRange);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
            @Override
            public void start() {
            }

            @Override
            public void success(CommonResult<Void> result) {
            }
        }, ApiManager.apiSercive.changeAgeRange(toMap(map)));
    }
}
