/*
 * Runs the launch splash screen and decides when to leave it for WaterfallActivity. setUp fires
 * the remote config request, a device registration when no user id is stored, and a user-info
 * fetch when logged in. initConfigSuccess copies the config into AppConfig statics, then its
 * finally block picks a path: fetch a SplashAD (after runtime permissions on API 23+), or wait 3 s
 * and leave. The ad callbacks drive the exit: onNoAD waits until at least minSplashTimeWhenNoAD
 * has passed since the fetch, and onADDismissed goes through next(), whose canJump flag is shared
 * with onPause/onResume so the jump is held back while the screen is not in front.
 */
package com.dalnonia.app.module.splash;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseAct;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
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
 * SplashActivity【开屏】
 */
public class SplashAct extends BaseAct<SplashContract.Presenter, SplashContract.Model>
        implements SplashContract.View, View.OnClickListener, SplashADListener {
    /**
     * Format pattern for the skip button; onADTick fills %d with the remaining whole seconds.
     */
    private static final String SKIP_TEXT = "%ds 跳过";

    /**
     * Cleared in onPause and set at the end of onResume; next() leaves only when it is true,
     * otherwise it just sets it, so a dismissal that arrives while paused is carried out by the
     * following onResume.
     */
    public boolean canJump = false;
    private SplashAD splashAD;
    private ViewGroup container;
    private TextView skipView;
    private ImageView splashHolder;
    private ImageView imgSplash;
    /**
     * Minimum milliseconds between fetching the ad and leaving when no ad is returned.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Set by fetchSplashAD and read by onNoAD to work out how much of the minimum wait has already
     * passed.
     */
    private long fetchSplashADTime = 0;
    /**
     * Only used for the delayed jump in onNoAD; onDestroy clears its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected SplashContract.Presenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // requestWindowFeature must come before any content view is set, so both window calls are
        // placed before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUp() {
        PushAgent.getInstance(this).onAppStart();
        imgSplash = (ImageView) findViewById(R.id.img_splash);
        // The config request goes out first because its callback decides which exit path the
        // screen takes.
        initConfigRequest();
        int appUserID = SharedPreferencesUtil.getInstance().getInt("appUserID");
        // A stored appUserID of 0 is treated as "not registered yet", so the device registers on
        // this launch.
        if (appUserID == 0) {
            userRegister();
        }
        boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean("isLogin");
        if (isLogin) {
            getUserInfo();
        }
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        // The extra defaults to true; only an explicit false hides the logo.
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        if (!needLogo) {
            View appLogo = findViewById(R.id.app_logo);
            appLogo.setVisibility(View.GONE);
        }
    }

    private void initConfigRequest() {
        Map<String, String> initConfigMap = new HashMap<>();
        // All wanted config keys go in one comma-separated string under config_code.
        String configCode = "fps_report_config,enable_va,enable_gamelab,ad_app_id,ad_sdk_firm,dalnonia_official_qq";
        initConfigMap.put("config_code", configCode);
        // The parameters pass through EncryUtil.toMap before the presenter sends them; the reply
        // comes back in initConfigSuccess or initConfigFailure.
        mPresenter.initConfig(EncryUtil.toMap(initConfigMap));
    }

    @Override
    public void onClick(View view) {

    }

    private void getUserInfo() {
        // Any exception from the presenter is only printed, so the splash flow goes on without
        // user info.
        try {
            mPresenter.getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUserInfoSuccess(CommonResult<UserInfoBean> userInfoResult) {

    }

    @Override
    public void getUserInfoFailure(CommonResult<UserInfoBean> userInfoResult) {

    }

    @Override
    public void notToLogin() {

    }

    private void userRegister() {
        // The body is the device UUID as JSON, passed through EncryUtil.encry; on an exception
        // nothing is sent and no registration happens this run.
        Map<String, Object> registerMap = new HashMap<>();
        registerMap.put("uuid", DeviceUtil.getUUID());
        try {
            String registerJson = JsonParseUtil.map2Json(registerMap).toString();
            mPresenter.userRegister(EncryUtil.encry(registerJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userRegisterSuccess(CommonResult<UserRegisterInfo> userRegisterResult) {

    }

    @Override
    public void userRegisterFailure(CommonResult<UserRegisterInfo> userRegisterResult) {

    }

    @Override
    public void initConfigSuccess(CommonResult<InitConfigBean> initConfigResult) {
        try {
            // Keys missing from fps_report_config fall back to 0 through optInt.
            int fpsLte = 0;
            int latencyGte = 0;
            int triggerNum = 0;
            // If fps_report_config is not valid JSON, the JSONException skips every AppConfig
            // assignment below, so those fields keep their earlier values; the finally block still
            // runs and picks the exit path.
            JSONObject js_fps_report_config = new JSONObject(initConfigResult.getData().config.fps_report_config);
            fpsLte = js_fps_report_config.optInt("fpsLte", 0);
            latencyGte = js_fps_report_config.optInt("latencyGte", 0);
            triggerNum = js_fps_report_config.optInt("triggerNum", 0);
            AppConfig.fpsLte = fpsLte;
            AppConfig.latencyGte = latencyGte;
            AppConfig.triggerNum = triggerNum;
            AppConfig.ad_app_id = initConfigResult.getData().config.ad_app_id;
            AppConfig.play_on_off = initConfigResult.getData().config.play_on_off;
            AppConfig.download_on_off = initConfigResult.getData().config.download_on_off;
            AppConfig.ranking_on_off = initConfigResult.getData().config.ranking_on_off;
            AppConfig.ad_sdk_firm = initConfigResult.getData().config.ad_sdk_firm;
            AppConfig.dalnonia_official_qq = initConfigResult.getData().config.dalnonia_official_qq;
            // The two switches are on only when StringUtil.comp matches the server value against
            // "1".
            AppConfig.useVirtrualApp = StringUtil.comp(initConfigResult.getData().config.enable_va, "1");
            AppConfig.isOpenGameLab = StringUtil.comp(initConfigResult.getData().config.enable_gamelab, "1");
            AppConfig.adOnOff = initConfigResult.getData().adOnOff;
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The ad path needs a non-empty ad_app_id, a present adOnOff and start_up_on_off, the
            // switch on, and a non-empty adId; any miss falls to the 3 s jump below.
            if (!TextUtils.isEmpty(AppConfig.ad_app_id) && AppConfig.adOnOff != null && AppConfig.adOnOff.start_up_on_off != null &&
                    AppConfig.adOnOff.start_up_on_off.onOff && !TextUtils.isEmpty(AppConfig.adOnOff.start_up_on_off.adId)) {
                if (!AppConfig.isCSJ()) { // 不是穿山甲
                    // On API 23+ dangerous permissions are granted at runtime, so the ad is
                    // fetched only after checkAndRequestPermission; older versions fetch at once.
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkAndRequestPermission();
                    } else {
                        fetchSplashAD(this, container, skipView, AppConfig.ad_app_id, AppConfig.adOnOff.start_up_on_off.adId, this, 0);
                    }
                    // Stored for the next launch, where LaunchActivity uses it to choose
                    // SplashAct.
                    SharedPreferencesUtil.getInstance().putBooleanValue("isGDT", true);
                } else { // 穿山甲
                    // In this branch no ad is shown on this screen; the flag makes LaunchActivity
                    // open SplashCSJAct next time, and this screen leaves after 3 s.
                    SharedPreferencesUtil.getInstance().putBooleanValue("isGDT", false);
                    imgSplash.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAct(WaterfallActivity.class);
                            finish();
                            overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
                        }
                    }, 3000);
                }
            } else {
                // Ads off or incomplete: keep the splash image up for 3 s, then open the waterfall
                // screen.
                imgSplash.postDelayed(new Runnable() {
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
    public void initConfigFailure(CommonResult<InitConfigBean> initConfigResult) {
        // A failed config request uses the same 3 s delay, so the splash never closes at once.
        imgSplash.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAct(WaterfallActivity.class);
                finish();
                overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
            }
        }, 3000);
    }

    @Override
    public void reportADClickSuccess(CommonResult<Void> reportADClickResult) {

    }

    @Override
    public void reportADClickFailure(CommonResult<Void> reportADClickResult) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed so the splash cannot be left by key while it
        // decides where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查广告所需权限，已全部授予时直接拉取开屏广告，否则申请缺少的权限
     */
    private void checkAndRequestPermission() {
        // Gathers whichever of the three permissions are missing. If none are missing, the ad is
        // fetched at once; otherwise they are requested with code 1024, which
        // onRequestPermissionsResult checks.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, skipView, AppConfig.ad_app_id, AppConfig.adOnOff.start_up_on_off.adId, this, 0); // 拉取开屏广告
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The result arrives in onRequestPermissionsResult, which either fetches the ad or
            // leaves.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array yields true. For example, {GRANTED, DENIED} returns false at the second
        // entry.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_fmt_layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission, or a different request code, skips the ad and goes on to the
        // waterfall screen.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, skipView, AppConfig.ad_app_id, AppConfig.adOnOff.start_up_on_off.adId, this, 0);
        } else {
            startAct(WaterfallActivity.class);
            finish();
            overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
        }
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                               SplashADListener adListener, int fetchDelay) {
        // The start time is stored before the ad is created so that onNoAD can measure the load
        // time.
        fetchSplashADTime = System.currentTimeMillis();
        // The field holds the ad object; its callbacks (onADPresent, onADTick, onADDismissed,
        // onNoAD, etc.) come back to this activity as the listener.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后把预设的开屏图片隐藏起来
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        // Reports a click as actionType 2; any exception is swallowed so reporting never disturbs
        // the ad.
        try {
            Map<String, Object> reportADClickMap = new HashMap<>();
            reportADClickMap.put("uuid", DeviceUtil.getUUID());
            reportADClickMap.put("actionType", 2); // 行为类型 1:跳过 2：点击
            reportADClickMap.put("adId", AppConfig.adOnOff.start_up_on_off.adId);
            mPresenter.reportADClick(EncryUtil.toMap(reportADClickMap));
        } catch (Exception e) {

        }
    }

    /**
     * 倒计时回调，在跳过按钮上显示剩余秒数
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to the nearest second: 4600 ms gives 4.6f and shows "5s 跳过", while 4400 ms shows
        // 4.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    /**
     * 广告展示成功
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 广告消失
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // The exit runs through next() so it waits if the activity is paused.
        next();
    }

    /**
     * 广告加载失败
     *
     * @param adError 封装了具体的错误码和错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg()));
        /**
         * 为防止无广告时造成视觉上类似于"闪退"的情况，无广告时页面跳转延迟一定时间，
         * 从拉取广告开始算起，不少于minSplashTimeWhenNoAD
         */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime; // 从拉广告开始到onNoAD已经消耗了多少时间
        // Example: a fetch that failed after 500 ms waits 2000 − 500 = 1500 ms more; one that took
        // 2500 ms waits 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0
                : minSplashTimeWhenNoAD - alreadyDelayMills;
        // Posted on the field handler rather than a view, so onDestroy's
        // removeCallbacksAndMessages can cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAct(WaterfallActivity.class);
                finish();
                overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
            }
        }, shouldDelayMills);
    }

    private void next() {
        // Reached from onADDismissed or onResume; it leaves only if the activity has been resumed
        // since its last pause.
        if (canJump) {
            try {
                // Every exit through here reports actionType 1 with the configured ad id; report
                // errors are swallowed and the jump still happens.
                Map<String, Object> reportADClickMap = new HashMap<>();
                reportADClickMap.put("uuid", DeviceUtil.getUUID());
                reportADClickMap.put("actionType", 1); // 行为类型 1:跳过 2：点击
                reportADClickMap.put("adId", AppConfig.adOnOff.start_up_on_off.adId);
                mPresenter.reportADClick(EncryUtil.toMap(reportADClickMap));
            } catch (Exception e) {

            }
            startAct(WaterfallActivity.class);
            finish();
            overridePendingTransition(R.anim.goanimotion, R.anim.exitanimotion);
        } else {
            // Called while paused: only arms the flag, and the following onResume calls next()
            // again to leave.
            canJump = true;
        }
    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes a dismissal that happens while the screen is away wait for the
        // next resume.
        canJump = false;
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
        // A dismissal that arrived while paused set the flag, so leave now.
        if (canJump) {
            next();
        }
        // Set after the check, so a later onADDismissed while in front leaves right away.
        canJump = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除未执行的回调，防止activity已关闭后handler还在继续跳转
        handler.removeCallbacksAndMessages(null);
    }
}
