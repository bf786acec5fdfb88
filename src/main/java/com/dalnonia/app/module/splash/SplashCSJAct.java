/*
 * Full-screen launch activity that fetches remote configuration, registers or refreshes the user
 * if needed, and then either shows a splash ad or waits three seconds before opening
 * WaterfallActivity. setUp drives it: initAD binds the views, creates the ad loader and arms a
 * 2000 ms handler message, then the config request answers through initConfigSuccess or
 * initConfigFailure, which copy settings into AppConfig and choose the route. On the in-app ad
 * route, a runtime permission check on API 23+ comes before loadSplashAd. Error and timeout
 * callbacks leave for the main page at once, while a loaded ad replaces the logo and leaves
 * navigation to its skip and countdown-end callbacks. onStop sets mForceGoMain so that coming back
 * to this screen goes straight to the main page.
 */
package com.dalnonia.app.module.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.common.base.BaseAct;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.InitConfigBean;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.UserRegisterInfo;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.waterfall.WaterfallActivity;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.ttcsj.config.TTAdManagerHolder;
import com.dalnonia.app.ttcsj.utils.WeakHandler;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WeakHandler.IHandler so that messages sent through mHandler are delivered to
 * handleMsg on this activity.
 */
public class SplashCSJAct extends BaseAct<SplashContract.Presenter, SplashContract.Model> implements SplashContract.View, View.OnClickListener, WeakHandler.IHandler {

    private static final String TAG = "SplashCSJAct";
    private ImageView app_logo;
    private FrameLayout mSplashContainer;
    /**
     * 是否强制跳转到主页面
     */
    private boolean mForceGoMain;
    /**
     * 记录广告请求是否已结束
     */
    private boolean mHasLoaded;
    /**
     * Created in initAD; loadSplashAd calls into it, so initAD must run before any ad load is
     * attempted.
     */
    private TTAdNative mTTAdNative;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 2000;
    /**
     * The only message code handleMsg acts on. initAD posts it AD_TIME_OUT (2000) ms after
     * startup, and a successful ad load or a forced return in onResume removes it.
     */
    private static final int MSG_GO_MAIN = 1;
    /**
     * Every message posted here ends up in handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Set just before initConfigSuccess schedules the delayed jump that shows no ad.
     */
    private boolean isGotoFinish = false;

    @Override
    protected SplashContract.Presenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before any content is added, so the title bar and
        // fullscreen flags are set ahead of super.onCreate.
        Window window = this.getWindow();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void setUp() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // initAD must come before initConfigRequest, because the config callbacks use
        // mSplashContainer and loadSplashAd uses mTTAdNative, both assigned in initAD.
        initAD();
        initConfigRequest();
        // A stored appUserID of 0 means this device has no id yet, so it registers itself; the
        // presenter writes the returned id back under the same key.
        if (SharedPreferencesUtil.getInstance().getInt("appUserID") == 0) {
            userRegister();
        }
        // With a stored login flag, the profile is fetched again and the presenter rewrites the
        // cached avatar, nickname, login flag and id.
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {//如果是自动登录
            getUserInfo();
        }
    }


    private void initConfigRequest() {
        Map<String, Object> initParams = new HashMap<>();
        // All wanted config keys travel as one comma-separated string; initConfigSuccess reads the
        // matching fields from the reply.
        initParams.put("config_code", "fps_report_config,enable_va,enable_gamelab,ad_app_id,ad_sdk_firm,dalnonia_official_qq");
        mPresenter.initConfig(EncryUtil.toMap(initParams));


    }

    private void getUserInfo() {
        // An exception while starting the request is printed and otherwise ignored, so startup
        // goes on without fresh profile data.
        try {
            mPresenter.getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void userRegister() {
        Map<String, Object> params = new HashMap<>();
        // The register body is a JSON object holding only the device UUID, encrypted as one string
        // before it is sent.
        params.put("uuid", DeviceUtil.getUUID());
        try {
            mPresenter.userRegister(EncryUtil.encry(JsonParseUtil.map2Json(params).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initConfigSuccess(CommonResult<InitConfigBean> result) {
        try {

            // fps_report_config arrives as a JSON string. Missing keys fall back to 0 through
            // optInt, but malformed JSON throws and skips every assignment after this line,
            // leaving those AppConfig fields at their earlier values.
            JSONObject jsonObject = new JSONObject(result.getData().config.fps_report_config);
            AppConfig.fpsLte = jsonObject.optInt("fpsLte", 0);
            AppConfig.latencyGte = jsonObject.optInt("latencyGte", 0);
            AppConfig.triggerNum = jsonObject.optInt("triggerNum", 0);
            AppConfig.ad_app_id = result.getData().config.ad_app_id;
            AppConfig.play_on_off = result.getData().config.play_on_off;
            AppConfig.download_on_off = result.getData().config.download_on_off;
            AppConfig.ranking_on_off = result.getData().config.ranking_on_off;
            AppConfig.ad_sdk_firm = result.getData().config.ad_sdk_firm;
            AppConfig.dalnonia_official_qq = result.getData().config.dalnonia_official_qq;
            // Each feature flag is true only when the server value compares equal to "1" through
            // StringUtil.comp.
            AppConfig.useVirtrualApp = StringUtil.comp(result.getData().config.enable_va, "1");
            AppConfig.isOpenGameLab = StringUtil.comp(result.getData().config.enable_gamelab, "1");
            AppConfig.adOnOff = result.getData().adOnOff;

        } catch (JSONException e) {

            e.printStackTrace();
        } finally {
            // Routing sits in finally so that a JSON parse failure still moves on. The ad route
            // needs a non-empty app id, a non-null adOnOff whose start_up_on_off switch is on, and
            // a non-empty slot id; failing any check gives the plain 3000 ms wait.
            if (!TextUtils.isEmpty(AppConfig.ad_app_id) && AppConfig.adOnOff != null
                    && AppConfig.adOnOff.start_up_on_off != null && AppConfig.adOnOff.start_up_on_off.onOff
                    && !TextUtils.isEmpty(AppConfig.adOnOff.start_up_on_off.adId)) {

                // The SDK choice is stored under isGDT: false on this branch, true on the other.
                if (AppConfig.isCSJ()) {//判断若配置为穿山甲
                    // Runtime permissions only exist from API 23, so older devices load the ad
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //权限判断和申请
                        checkAndRequestPermission();
                    } else {
                        loadSplashAd();
                    }
                    SharedPreferencesUtil.getInstance().putBooleanValue("isGDT", false);
                } else {//若为广点通
                    SharedPreferencesUtil.getInstance().putBooleanValue("isGDT", true);

                    // No splash ad is requested on this branch; the logo stays for 3000 ms and
                    // then the main page opens.
                    isGotoFinish = true;
                    // Posting to the container runs the jump on the main thread once the delay has
                    // passed.
                    mSplashContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAct(WaterfallActivity.class);
                            finish();
                            overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
                        }
                    }, 3000);
                }
            } else {
                isGotoFinish = true;
                mSplashContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAct(WaterfallActivity.class);
                        finish();
                        overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void initConfigFailure(CommonResult<InitConfigBean> result) {

        // After a failed config request no ad is tried and AppConfig keeps whatever it held; the
        // logo stays 3000 ms before the main page opens.
        mSplashContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAct(WaterfallActivity.class);
                finish();
                overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
            }
        }, 3000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_csj;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 6.0以上权限适配
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted among phone state, external storage write
        // and fine location.
        List<String> lackedPermission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            loadSplashAd();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is matched in onRequestPermissionsResult, which loads the ad only
            // when every requested permission is granted.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied entry; an empty array passes as all granted, so the ad
     * would load.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A wrong request code or any denial skips the ad and goes on to the main screen.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            loadSplashAd();
        } else {
            goToMainActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported in pairs to the analytics agent and to
        // CommonReportLogUtils.
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
        // Once the activity has been stopped, returning to it clears the pending MSG_GO_MAIN and
        // goes straight to the main page instead of showing the splash again.
        if (mForceGoMain) {
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, whether leaving for another screen or going to the background, marks the
        // splash as done for the next onResume.
        mForceGoMain = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed by returning true; every other key gets the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化开屏广告视图，并启动广告超时计时
     */
    private void initAD() {
        // Binds the two views that the config and ad callbacks later touch.
        this.mSplashContainer = (FrameLayout) findViewById(R.id.splash_container);
        app_logo = findViewById(R.id.app_logo);
        //step2:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // When this fires, handleMsg only checks mHasLoaded; navigation after a slow load comes
        // from the SDK's own onTimeout, which gets the same AD_TIME_OUT value.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.adOnOff.start_up_on_off.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Error and timeout both mark the request as finished and leave for the main page
            // right away.
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                mHasLoaded = true;
                showToast(message);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                mHasLoaded = true;
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // Clears the pending MSG_GO_MAIN now that the SDK has answered. A null ad returns
                // here with the logo still shown.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                app_logo.setVisibility(View.GONE);
                View view = ad.getSplashView();
                // Any earlier child is removed so the container holds only the SDK's splash view.
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);
                //广告交互监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicks and impressions only log; the screen moves on only through onAdSkip
                    // or onAdTimeOver.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("开屏广告展示");

                    }

                    //开屏广告点击跳过
                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    //开屏广告时间结束
                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // Shared exit: finish removes the splash from the back stack, and
        // overridePendingTransition has to follow startActivity or finish directly for the enter
        // and exit animations to apply.
        startAct(WaterfallActivity.class);
        finish();
        overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
    }

    private void showToast(String msg) {
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void handleMsg(Message msg) {

        // For MSG_GO_MAIN the notice goes to showToast only when no load callback has fired yet;
        // the handler does not navigate.
        switch (msg.what) {
            case MSG_GO_MAIN:
                if (!mHasLoaded) {
                    showToast("广告已超时，跳到主页面");
                }
                break;
        }

    }

    /**
     * The presenter saves the registered id itself, so this screen takes no action on registration
     * or profile results.
     */
    @Override
    public void userRegisterSuccess(CommonResult<UserRegisterInfo> result) {

    }

    @Override
    public void userRegisterFailure(CommonResult<UserRegisterInfo> result) {

    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    public void getUserInfoSuccess(CommonResult<UserInfoBean> result) {

    }

    @Override
    public void getUserInfoFailure(CommonResult<UserInfoBean> result) {

    }

    /**
     * Called from the profile request's needNotGoLogin hook; the splash does nothing with it.
     */
    @Override
    public void notToLogin() {

    }

    @Override
    public void reportADClickSuccess(CommonResult<Void> result) {

    }

    @Override
    public void reportADClickFailure(CommonResult<Void> result) {

    }
}
