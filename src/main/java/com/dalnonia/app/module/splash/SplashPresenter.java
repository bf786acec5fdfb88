/*
 * Sends the splash screen's four network requests through ApiManager and returns their outcomes to
 * the attached view. Each request builds an AbsHttpCallBack around the matching apiSercive call,
 * and every call on mView is guarded by a null check, since the view may already be gone when a
 * reply arrives. Registration and profile success write user data to SharedPreferences directly
 * instead of handing it to the view.
 */
package com.dalnonia.app.module.splash;

import com.common.base.BasePresenter;
import com.common.utils.log.LogUtil;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.InitConfigBean;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.UserInfoDetail;
import com.dalnonia.app.beans.UserRegisterInfo;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.util.Map;

public class SplashPresenter extends SplashContract.Presenter {


    @Override
    void initConfig(Map params) {
        // doRequestTOBriviTor runs the request built by apiSercive.getInitConfig and reports back
        // through this handler.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<InitConfigBean>>() {

            @Override
            public void success(CommonResult<InitConfigBean> result) {
                if (mView != null) {
                    mView.initConfigSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<InitConfigBean> result) {
                // The base class's failure handling runs first, then the message is logged and the
                // view is told.
                super.failure(result);
                LogUtil.e("---------------- 2result=" + result.getMessage());
                if (mView != null) {
                    mView.initConfigFailure(result);
                }
            }

            // An empty start overrides whatever the base callback does when the request begins.
            @Override
            public void start() {
            }

        }, ApiManager.apiSercive.getInitConfig(params));
    }


    @Override
    public void userRegister(Map params) {
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<UserRegisterInfo>>() {

            @Override
            public void success(CommonResult<UserRegisterInfo> result) {
                // The id is saved only when the reply and its user object are present. On success
                // the view only has its dialog dismissed; userRegisterSuccess is not called.
                if (result != null) {
                    if (result.getData().getUser() != null) {
                        int userId = result.getData().getUser().userId;
                        SharedPreferencesUtil.getInstance().putIntValue("appUserID", userId);
                    }
                }

                if (mView != null) {
                    mView.dismiDialog();
                }

            }

            @Override
            public void failure(CommonResult<UserRegisterInfo> result) {
                super.failure(result);

                if (mView != null) {
                    // The dialog is closed before the failure reaches the view.
                    mView.dismiDialog();
                    mView.userRegisterFailure(result);
                }
            }
        }, ApiManager.apiSercive.userRegister(params));

    }


    @Override
    void getUserInfo() {
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<UserInfoBean>>() {


            @Override
            public void success(CommonResult<UserInfoBean> result) {
                // A reply with a user overwrites avatar URL, nickname and id and sets isLogin to
                // true; a reply without one changes nothing, and failure leaves the cached values
                // as they were.
                UserInfoDetail userInfo = result.getData().user;
                if (userInfo != null) {
                    SharedPreferencesUtil.getInstance().putStringValue("userImageUrl", userInfo.userImageUrl);
                    SharedPreferencesUtil.getInstance().putStringValue("nickName", userInfo.nickName);
                    SharedPreferencesUtil.getInstance().putBooleanValue("isLogin", true);
                    SharedPreferencesUtil.getInstance().putIntValue("appUserID", result.getData().user.userId);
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
            public boolean needNotGoLogin() {
                if (mView != null) {
                    mView.notToLogin();
                }
                return true;
            }

            @Override
            public void start() {
            }
        }, ApiManager.apiSercive.getUserInfo());
    }

    @Override
    public void reportADClick(Map params) {
        // Both outcomes dismiss the view's dialog first and then forward the result to the
        // matching view callback.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

            @Override
            public void success(CommonResult<Void> result) {
                if (mView != null) {
                    mView.dismiDialog();
                    mView.reportADClickSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<Void> result) {
                super.failure(result);
                if (mView != null) {
                    mView.dismiDialog();
                    mView.reportADClickFailure(result);
                }
            }
        }, ApiManager.apiSercive.reporteAdClick(params));
    }

}
