/*
 * Login screen that offers WeChat and QQ sign-in through PublicLoginPresenter and hands the
 * outcome back to the activity that opened it. Button clicks go through login(View) to the
 * presenter, and activity results are passed on to UMShareAPI. The screen closes when the
 * presenter reports success, setting a RESULT_OK intent with the login type and tokens, or when
 * any EventBusMessage arrives. Umeng analytics and push hooks run in setUp, onResume, onPause and
 * onDestroy.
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
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app登录页面
 */

public class UserLoginActivity extends BaseAct<PublicLoginContract.Presenter, PublicLoginContract.Model> implements PublicLoginContract.View {

    /**
     * Opened for a result, so the caller's onActivityResult receives the extras set in
     * weixinLoginSuccess or qqLoginSuccess; a close tap finishes without calling setResult.
     */
    public static void goUserLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_layout;
    }

    @Override
    protected PublicLoginContract.Presenter createPresenter() {
        return new PublicLoginPresenter();
    }

    @Override
    @Subscribe
    public void setUp() {
        StatusBarCompat.translucentStatusBar(this, true);
        // Registered here and unregistered in onDestroy, so refreshUI receives events only while
        // this screen exists.
        EventBus.getDefault().register(this);
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Finishes on every EventBusMessage whatever its content, including the one the presenter
     * posts after a successful server login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(EventBusMessage msg) {
        finish();
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PushAgent.getInstance(this).onAppStart();
    }

    public void login(View view) {
        // Clicks from any other id match no case and are ignored.
        switch (view.getId()) {
            case R.id.user_login_txt:
                mPresenter.getWxLogin(this);
                break;
            case R.id.qq_user_login_txt:
                mPresenter.getQQlogin(this);
                break;
            case R.id.close_img:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
//        umeng分析
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Umeng share SDK so it can complete authorizations
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void weixinLoginSuccess(String accessToken) {
        // The result carries logintype "weixin" and the raw access token; because finish follows
        // at once, the presenter's server login completes after this screen has closed.
        Intent intent = new Intent();
        intent.putExtra("logintype", "weixin");
        intent.putExtra("access_token", accessToken);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Failure and cancellation leave the screen open with no message.
     */
    @Override
    public void weixinLoginFailure() {

    }

    @Override
    public void qqLoginSuccess(String openId, String accessToken) {
        // Same as the WeChat result but with logintype "qq" and the openid added.
        Intent intent = new Intent();
        intent.putExtra("logintype", "qq");
        intent.putExtra("openid", openId);
        intent.putExtra("access_token", accessToken);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void qqLoginFailure() {

    }
}
