/*
 * Login screen offering WeChat and QQ login through GlobalLoginPresenter. A successful third-party
 * login stores the returned user id and access token in SharedPreferencesUtil, then asks the
 * presenter for the profile. When the profile arrives, the avatar, nickname and login flag are
 * stored, an EventBusMessage of type "login_message_type" is posted, and the screen finishes. The
 * activity is registered on the default EventBus from setUp until onDestroy, and any
 * EventBusMessage it receives closes it. Activity results are passed to UMShareAPI so the Umeng
 * authorization flow can complete.
 */
package com.dalnonia.app.module.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.common.base.BaseAct;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.UserInfoDetail;
import com.dalnonia.app.beans.WeiXinLoginBean;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalLoginActivity extends BaseAct<GlobalLoginContract.Presenter, GlobalLoginContract.Model> implements GlobalLoginContract.View {


    /**
     * Opens UserLoginActivity rather than this class, with request code 100 for the caller's
     * onActivityResult.
     */
    public static void goUserLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected GlobalLoginContract.Presenter createPresenter() {
        return new GlobalLoginPresenter();
    }

    @Subscribe
    @Override
    public void setUp() {
        StatusBarCompat.translucentStatusBar(this, true);
        PushAgent.getInstance(this).onAppStart();
        // Pairs with the unregister in onDestroy; without it, the bus would keep sending events to
        // a destroyed activity.
        EventBus.getDefault().register(this);
    }


    @Override
    public int getReplaceId() {
        return 0;
    }


    /**
     * Any EventBusMessage closes the screen on the main thread, whatever its type string,
     * including the one this activity posts after login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(EventBusMessage event) {
        finish();
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_layout;
    }


    /**
     * Exceptions from the presenter call are printed and dropped, so the screen stays open with no
     * message shown.
     */
    private void getUserInfo() {
        try {
            mPresenter.getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives clicks from the three views bound in GlobalLoginActivity_ViewBinding and dispatches
     * on the view id: WeChat login, QQ login, or close.
     */
    public void login(View view) {
        switch (view.getId()) {
            case R.id.user_login_txt: {
                mPresenter.getWxLogin(GlobalLoginActivity.this);
            }
            break;
            case R.id.qq_user_login_txt: {
                mPresenter.getQQlogin(GlobalLoginActivity.this);
            }
            break;
            case R.id.close_img: {
                finish();
            }
            break;
        }

    }



    @Override
    public void weixinLoginSuccess(CommonResult<WeiXinLoginBean> result) {
        // QQ login also reports here, so both providers share this path. The id and token are
        // stored before the profile request is chained.
        SharedPreferencesUtil.getInstance().putIntValue("appUserID", result.getData().userId);
        SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", result.getData().accessToken);
        getUserInfo();
    }

    @Override
    public void weixinLoginFailure(CommonResult<WeiXinLoginBean> result) {

    }

    @Override
    public void getUserInfoSuccess(CommonResult<UserInfoBean> result) {
        UserInfoDetail userInfoDetail = result.getData().user;
        // Preferences are written only when the profile has a user. The event is still posted and
        // the screen still finishes otherwise, and in that case the message carries a null user.
        if (userInfoDetail != null) {
            SharedPreferencesUtil.getInstance().putStringValue("userImageUrl", userInfoDetail.userImageUrl);
            SharedPreferencesUtil.getInstance().putStringValue("nickName", userInfoDetail.nickName);
            SharedPreferencesUtil.getInstance().putBooleanValue("isLogin", true);
            // Overwrites the appUserID stored by weixinLoginSuccess with the id from the profile.
            SharedPreferencesUtil.getInstance().putIntValue("appUserID", result.getData().user.userId);
        }
        EventBus.getDefault().post(new EventBusMessage(result.getData().user, "login_message_type"));

        finish();
    }

    @Override
    public void getUserInfoFailure(CommonResult<UserInfoBean> result) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume below so Umeng analytics can track how long this page
        // is visible.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed for the WeChat and QQ authorization screens: without it the Umeng SDK never
        // receives their result and the UMAuthListener is not called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
