/*
 * Runs a timed trial of a game streamed from a remote device: it may first show an interstitial
 * ad, then a play notice, then asks SWHttp for a device and plays its stream into the SWDisplay
 * through an SWPlayer and SWDataSource. The GameOnTouchListener on the back image calls
 * nextOnClick, which toggles a quality menu (cl_mask) whose entries switch the stream between
 * levels 1, 2 and 3 and save the choice, and that saved level is reapplied on every connect.
 * Per-second style play info feeds consecutive-failure counters that send at most one encrypted
 * FPS/latency report, while sensors requested by the remote side are forwarded to the data source.
 * Every exit goes through stop(), which releases the player, sends the disconnect request and
 * unregisters input sensors; the result intent tells the caller whether the connected timer ran
 * out.
 */
package com.dalnonia.app.module.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.common.base.BaseAct;
import com.common.widget.ErrorMessageDialog;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.fenvitia.play.SWDataSource;
import com.fenvitia.play.SWDataSourceListener;
import com.fenvitia.play.SWDisplay;
import com.fenvitia.play.SWHttp;
import com.fenvitia.play.SWPlayInfo;
import com.fenvitia.play.SWPlayer;
import com.fenvitia.play.SWRuntime;
import com.fenvitia.play.log.HandleUploadLog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.feedback.FeedBackActivity;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.ttcsj.config.TTAdManagerHolder;
import com.dalnonia.app.ttcsj.utils.TToast;
import com.dalnonia.app.utils.ChangeOrientationHandler;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.FileSaveMessageUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.OrientationSensorListener;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.SystemUtil;
import com.dalnonia.app.views.ReverseTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩咖试玩
 */

public class PlayGameActivity extends BaseAct<GameContract.Presenter, GameContract.Model> implements GameContract.View,GameOnTouchListener.NextListener, SWPlayer.OnVideoSizeChangedListener,
    SensorEventListener {

  private static final String TAG = "PlayGameActivity";
  /**
   * Package of the game being trialled, read from the launch intent and passed both to the data
   * source and back in the result intent.
   */
  private String packageName = "";

  // 播放器对象
  private SWPlayer player = null;
  // 当前设备代号
  private String mPadCode = null;
  // 视频宽度
  private int videoWidth = 0;
  // 视频高度
  private int videoHeight = 0;
  // 视频保存目录
  private String videoSaveDir = "/mnt/sdcard/com.fenvitia.play.test/video";

  // 传感器输入管理器
  private SensorManager sensorManager;

  /**
   * Cover image shown until the stream connects; it also serves as the view whose post() moves
   * error handling onto the UI thread.
   */
  private ImageView gameBg;
  private View loadingPb;
  private ImageView imgBack;
  /**
   * Surface the player renders the remote screen into; attached to the player right after it is
   * created in connectPlay.
   */
  private SWDisplay display;
  private TextView video_info_tv;

  /**
   * ---- 蒙层控件 ----
   */
  private View view_mask; // 用于显示掩码内容
  /**
   * Custom text view whose reverse flag is flipped by showViewMask so the hint reads correctly
   * when the mask moves to the top.
   */
  private ReverseTextView tv_hint; // 用于显示掩码中的提示信息
  private Context mContext;
  private String gameCover;
  private Sensor sensor;
  private SensorManager sm;
  /**
   * Touch handler for the back image; it is told the screen size at setup and the mask size after
   * each configuration change, and reports taps through nextOnClick and mask placement through
   * showViewMask/hideViewMask.
   */
  GameOnTouchListener listener;

  private int gameVideoId;//云游视频编号
  /**
   * ChangeOrientationHandler driven by the accelerometer listener below; it receives the mask
   * layout and touch listener so orientation changes can reach both.
   */
  private Handler orientationhandler;
  private int appId;

  /**
   * Counts consecutive readings at or below AppConfig.fpsLte; a normal reading resets it to 0.
   */
  private int totalUnNormalFps; //fps出现异常的次数
  /**
   * Counts consecutive readings at or above AppConfig.latencyGte; a normal reading resets it to 0.
   */
  private int outTimeNormal; //延迟出现异常的次数
  /**
   * Set once any FPS/latency report has been sent; after that onPlayInfo stops counting, so each
   * session reports at most once.
   */
  private boolean hasReportFps;
  private TextView tv_high;
  private TextView tv_medium;
  private TextView tv_low;
  private TextView tv_feedback;
  private TextView tv_back;
  /**
   * Quality/feedback/back menu overlay; its visibility decides whether a back press or tap closes
   * the menu or acts further.
   */
  private ConstraintLayout cl_mask;

  private SWDataSource dataSource;
  /**
   * Device code from a successful connect, sent with FPS reports and to the feedback page; set to
   * empty when the connect request fails.
   */
  private String pad_code=null;
  /**
   * Whether the remote side last asked for sensor input to be opened (open == 1); registerSensor
   * only registers while this is true.
   */
  private boolean isOpenSensorInput;
  RxPermissions rxPermissions;
  private OrientationSensorListener orientationSensorListener;
  /**
   * File name every trial error message is appended to through FileSaveMessageUtil.
   */
  private static final String SW_FAIL_FILE_NAME = "shiwan_failure.txt";
  private long backTIme; //按返回键的时间
  /**
   * Value from the launch intent, passed unchanged to SWHttp.connectRequest.
   */
  private int reserveImg = 0;

  private TTAdNative mTTAdNative;
  /**
   * Becomes true when the timer started in onConnected fires after ten minutes; playfinish returns
   * it to the caller as isScore.
   */
  private boolean isToScore=false;

  /**
   * 试玩启动
   */
  public static void goPlayAct(Activity activity, String packageName, int appId, String gameCover,
                               int frome, String url, String gameName, int gameVideoId, String gameDataUrl, String gameDataInstallPath,int downloadGameDataTaskId, int reserveImg) {
    // All values travel as extras; appId is stored under both appId and gameId, and onConnected
    // reads the gameId copy.
    Intent intent = new Intent(activity, PlayGameActivity.class);
    intent.putExtra("packageName", packageName);
    intent.putExtra("appId", appId);
    intent.putExtra("gameId", appId);
    intent.putExtra("gameCover", gameCover);
    intent.putExtra("frome", frome);
    intent.putExtra("url", url);
    intent.putExtra("gameName", gameName);
    intent.putExtra("gameVideoId", gameVideoId);
    intent.putExtra("gameDataUrl",gameDataUrl);
    intent.putExtra("gameDataInstallPath",gameDataInstallPath);
    intent.putExtra("downloadGameDataTaskId",downloadGameDataTaskId);
    intent.putExtra("reserveImg",reserveImg);
    // Started for a result so the caller receives the intents built in playfinish and in the error
    // dialog, under PLAYGAME_REQUEST_CODE.
    activity.startActivityForResult(intent, AppConfig.PLAYGAME_REQUEST_CODE);
    activity.overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
  }
  @Override
  public int getReplaceId() {
    // Returns 0 to the base activity for this hook.
    return 0;
  }

  @Override
  protected GameContract.Presenter createPresenter() {
    return new GamePresenter();
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The push agent is started and the SWRuntime initialised before any player or request is
    // created in this activity.
    PushAgent.getInstance(this).onAppStart();
    SWRuntime.getInstance().init(getApplication(), null, 1, true);

    if(XGKPapplication.isOpenTest){
      HandleUploadLog.getInstance().setIsDebug(true);
    }
    Window window = getWindow();
    // Android requires requestWindowFeature before any content is set, so the window is made
    // title-less and fullscreen ahead of super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    hideBottomUIMenu();
    super.onCreate(savedInstanceState);
  }


  /**
   * 隐藏虚拟按键并且全屏
   */
  protected void hideBottomUIMenu() {
    // API 12 to 18 only get the basic hide flag; 19 and above use immersive sticky mode so the
    // navigation bar stays hidden after a swipe reveals it.
    if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
      View v = this.getWindow().getDecorView();
      v.setSystemUiVisibility(View.GONE);
    } else if (Build.VERSION.SDK_INT >= 19) {
      //for new api versions.
      View decorView = getWindow().getDecorView();
      int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_FULLSCREEN;
      decorView.setSystemUiVisibility(uiOptions);
    }
  }

  @Override
  protected void setUp() {
    // Kept for callbacks and dialogs built inside anonymous classes.
    mContext=this;
    gameBg = findViewById(R.id.img_game_bg1);
    loadingPb = findViewById(R.id.loading_pb);
    imgBack = (ImageView) findViewById(R.id.img_back);
    display = (SWDisplay) findViewById(R.id.video_content);
    video_info_tv = (TextView)findViewById(R.id.video_info_tv);
    view_mask = findViewById(R.id.view_mask);
    tv_hint = (ReverseTextView)findViewById(R.id.tv_hint);
    initMskView();

    listener = new GameOnTouchListener();
    // The final argument is 0 here and 1 when onConfigurationChanged resends the mask size; the
    // screen size is used until the layout has been measured.
    listener.setListener(this, DisplayUtil.getScreenWidth(this), DisplayUtil.getScreenHeight(this),0);
    listener.setScreenConfig(cl_mask,0);

    imgBack.setOnTouchListener(listener);

    gameCover = getIntent().getStringExtra("gameCover");
    appId = getIntent().getIntExtra("appId", 0);
    String url = getIntent().getStringExtra("url");
    String gameName=getIntent().getStringExtra("gameName");
    packageName=getIntent().getStringExtra("packageName");
    gameVideoId=getIntent().getIntExtra("gameVideoId",0);
    final String gameDataUrl=getIntent().getStringExtra("gameDataUrl");
    final String gameDataInstallPath=getIntent().getStringExtra("gameDataInstallPath");
    final int downloadGameDataTaskId=getIntent().getIntExtra("downloadGameDataTaskId",-1);
    reserveImg=getIntent().getIntExtra("reserveImg",0);

    // In test builds the debug text view is shown so onPlayInfo's statistics are visible.
    if(XGKPapplication.isOpenTest){
      video_info_tv.setVisibility(View.VISIBLE);
    }
    orientationhandler = new ChangeOrientationHandler(cl_mask,listener);
    sm = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    orientationSensorListener = new OrientationSensorListener(orientationhandler);
    // The orientation listener is registered here and again in onResume and removed in onPause, so
    // it only runs while the activity is in front.
    sm.registerListener(orientationSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
      // With the play ad enabled in config the ad runs first and its close or failure opens the
      // notice; otherwise the notice is shown straight away. Both paths end in initPlay.
      if (AppConfig.adOnOff != null && AppConfig.adOnOff.play_on_off != null && AppConfig.adOnOff.play_on_off.onOff) {
          showAD();
      }else{
        showAttationDialog();
      }
  }

  /* 初始化蒙层控件 */
  private void initMskView(){
    cl_mask = findViewById(R.id.cl_mask);
    tv_high = findViewById(R.id.tv_high);
    tv_medium = findViewById(R.id.tv_medium);
    tv_low = findViewById(R.id.tv_low);
    tv_feedback = findViewById(R.id.tv_feedback);
    tv_back = findViewById(R.id.tv_back);

    // Saved level from a previous session; any value other than 1 or 3, including what getInt
    // returns when nothing was saved, is treated as 2.
    int video_level  = SharedPreferencesUtil.getInstance().getInt("playgame_video_level");
    if(video_level != 1 && video_level != 3)  video_level = 2;
    switch (video_level){
      case 1: tv_high.setTextColor(getResources().getColor(R.color.select_red)); break;
      case 2: tv_medium.setTextColor(getResources().getColor(R.color.select_red)); break;
      case 3: tv_low.setTextColor(getResources().getColor(R.color.select_red)); break;
    }

    // Tapping the overlay background just hides the menu.
    cl_mask.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cl_mask.setVisibility(View.INVISIBLE);
      }
    });

    tv_feedback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(PlayGameActivity.this, FeedBackActivity.class);
        PlayGameActivity.this.startActivity(intent);
        cl_mask.setVisibility(View.INVISIBLE);
      }
    });
    tv_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cl_mask.setVisibility(View.INVISIBLE);
        // Back from the menu ends the trial directly, with no confirmation dialog.
        playfinish();

      }
    });

    tv_high.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Before a connect succeeds there is no player or data source, so the tap is ignored and
        // the menu stays open.
        if (dataSource == null || player == null)  return ;
        // Choosing the level already active only closes the menu, with no toast and no request.
        if(dataSource.getVideoLevel() == 1){
          cl_mask.setVisibility(View.INVISIBLE);
          return;
        }
        Toast.makeText(PlayGameActivity.this, "高清切换中,请稍后..", Toast.LENGTH_SHORT).show();
        // A negative result means the switch failed; colours and the saved preference change only
        // on success, so the highlighted entry keeps matching the stream.
        int result = dataSource.setVideoLevel(1);
        if (result >= 0){
          tv_medium.setTextColor(getResources().getColor(R.color.white));
          tv_low.setTextColor(getResources().getColor(R.color.white));
          tv_high.setTextColor(getResources().getColor(R.color.select_red));
          SharedPreferencesUtil.getInstance().putIntValue("playgame_video_level", 1);
          Toast.makeText(PlayGameActivity.this, "已切换到 高清", Toast.LENGTH_SHORT).show();
        }else {
          Toast.makeText(PlayGameActivity.this, "切换失败，请重试...", Toast.LENGTH_SHORT).show();
        }
        cl_mask.setVisibility(View.INVISIBLE);
      }
    });

    tv_medium.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same flow as the high-quality entry but for level 2; ignored until a stream exists.
        if (dataSource == null || player == null)  return ;
        if(dataSource.getVideoLevel() == 2){
          cl_mask.setVisibility(View.INVISIBLE);
          return;
        }
        Toast.makeText(PlayGameActivity.this, "标清切换中,请稍后...", Toast.LENGTH_SHORT).show();
        int result = dataSource.setVideoLevel(2);
        if (result >= 0){
          tv_medium.setTextColor(getResources().getColor(R.color.select_red));
          tv_low.setTextColor(getResources().getColor(R.color.white));
          tv_high.setTextColor(getResources().getColor(R.color.white));
          SharedPreferencesUtil.getInstance().putIntValue("playgame_video_level", 2);
          Toast.makeText(PlayGameActivity.this, "已切换到 标清", Toast.LENGTH_SHORT).show();
        }else {
          Toast.makeText(PlayGameActivity.this, "切换失败，请重试...", Toast.LENGTH_SHORT).show();
        }
        cl_mask.setVisibility(View.INVISIBLE);
      }
    });

    tv_low.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same flow for level 3; the menu closes after both success and failure.
        if (dataSource == null || player == null)  return ;
        if(dataSource.getVideoLevel() == 3){
          cl_mask.setVisibility(View.INVISIBLE);
          return;
        }
        Toast.makeText(PlayGameActivity.this, "流畅切换中,请稍后..", Toast.LENGTH_SHORT).show();
        int result = dataSource.setVideoLevel(3);
        if (result >= 0){
          tv_medium.setTextColor(getResources().getColor(R.color.white));
          tv_low.setTextColor(getResources().getColor(R.color.select_red));
          tv_high.setTextColor(getResources().getColor(R.color.white));
          SharedPreferencesUtil.getInstance().putIntValue("playgame_video_level", 3);
          Toast.makeText(PlayGameActivity.this, "已切换到 流畅", Toast.LENGTH_SHORT).show();
        }else {
          Toast.makeText(PlayGameActivity.this, "切换失败，请重试...", Toast.LENGTH_SHORT).show();
        }
        cl_mask.setVisibility(View.INVISIBLE);
      }
    });

    // setOnClickListener keeps only the last listener, so this one, which passes the game id and
    // device code to the feedback page, is what runs on tap.
    tv_feedback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cl_mask.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(PlayGameActivity.this, FeedBackActivity.class);
        intent.putExtra("isFromPlayGame",true);
        intent.putExtra("gameId",appId);
        intent.putExtra("padCode",pad_code);
        PlayGameActivity.this.startActivity(intent);
      }
    });
  }


  private void showAttationDialog(){
    // When the caller sets isShowDialog the notice is skipped and playing starts at once;
    // otherwise both closing the notice and its button start playing.
    if(getIntent().getBooleanExtra("isShowDialog",false)){
      initPlay();
    }else {
      ErrorMessageDialog.Builder.newBuilder().setMessage("游戏试玩中，请不要登录个人账号或充值")
              .setBtn("知道了").setCancleBtn("")
              .setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  initPlay();
                }
              })
              .setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  initPlay();
                }
              })
              .show(this);
    }
  }

  private void initPlay(){
    // 连接试玩服务
    final long playTime = 3600;
    connectPlay(null, playTime, 1);
  }



  /**
   * 连接试玩服务
   * @param padCode 使用代号
   * @param playTime 使用时间
   * @param speedLevel 加速级别
   */
  private void connectPlay(String padCode, long playTime, int speedLevel) {



      // The listener receives the service result code and raw body; the session id and SWPlayInfo
      // are both parsed from that body before the branches below.
      SWHttp.connectRequest(DataConstants.getSWSign(), padCode, playTime, speedLevel, appId,DeviceUtil.getUUID(),reserveImg, 15000, new SWHttp.OnResponseListener() {
        @Override
        public void onResponse(int result, final String content) {
          String session_id = SystemUtil.getSWSessionId(content);
          final SWPlayInfo info = SWPlayInfo.parse(content);
          // Result 0 with result code 0 is the only path that creates a player; result 0 with
          // unparseable info runs no branch and leaves the loading view up.
          if (result == 0) {
            if (info != null && info.getResultCode() == 0) {
              pad_code = info.getPadCode();
              mPadCode = info.getPadCode();
              player = new SWPlayer(PlayGameActivity.this);
              int playerId = player.getId();
              // The data source is tied to this player by id and reports connection, stats and
              // sensor requests to MySWDataSourceListener.
              dataSource = new SWDataSource(playerId, new MySWDataSourceListener());
              // Play parameters come from the parsed response plus the game package; the two
              // numbers are passed unchanged to the SDK.
              dataSource.setPlayParams(info, packageName, 2, 0);
              player.setDataSource(dataSource);



              player.setDisplay(display);
              player.setOnVideoSizeChangedListener(PlayGameActivity.this);
              player.start();

              // Status 2 is sent for a started stream and status 3 for both failure branches, each
              // with the session id from the response.
              gamePlayReport(DeviceUtil.getUUID(),SharedPreferencesUtil.getInstance().getInt("appUserID"),appId,2,session_id,gameVideoId,"0");
              MobclickAgent.onEvent(mContext,"try_play_game","play");

            }else if(info != null){
              // Posting to gameBg runs the dialog and log write on the UI thread, whatever thread
              // delivers the response.
              gameBg.post(new Runnable() {
                @Override
                public void run() {
                  showUnifyErrorDialog(info.getErrorInfo());
                  saveErrorMessage("错误码:" + info.getResultCode() + ", " + info.getErrorInfo() + "\n" + content);

                }
              });

              gamePlayReport(DeviceUtil.getUUID(),SharedPreferencesUtil.getInstance().getInt("appUserID"),appId,3,session_id,gameVideoId,info.getResultCode()+"");
              MobclickAgent.onEvent(mContext,"try_play_game",info.getResultCode()+"");
            }
          }else {
            pad_code = "";
            gameBg.post(new Runnable() {
              @Override
              public void run() {
                showUnifyErrorDialog(content);
                saveErrorMessage("错误码:" + result + "\n" + content);
              }
            });
            // When the body cannot be parsed the reports use -100 as the error code, otherwise the
            // code the service returned.
            int get_resultCode=-100;
            if(info!=null)get_resultCode=info.getResultCode();
            gamePlayReport(DeviceUtil.getUUID(),SharedPreferencesUtil.getInstance().getInt("appUserID"),appId,3,session_id,gameVideoId,get_resultCode+"");
            MobclickAgent.onEvent(mContext,"try_play_game",get_resultCode+"");
          }
        }
      });

    // The video directory is created right after the request is issued, without waiting for the
    // response.
    File file = new File(videoSaveDir);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  /**上报游戏游玩状态*/
  private void gamePlayReport(String uuid,int userId,int gameId,int play_status,String swSessionId,int gameVideoId,String error_code){
    // Skips reporting when the presenter or intent is gone; the launch 'frome' extra and the
    // device model go with the status and error code.
    if(mPresenter==null||getIntent()==null)return;
    mPresenter.gamePlayReport(gameId,play_status,getIntent().getIntExtra("frome",0),swSessionId,gameVideoId,1,SystemUtil.getManufacturer_model(),error_code);

  }

  /**fps或延迟异常上报
   * 触发条件：连续异常次数达到配置的触发次数
  */
  private synchronized void reportFpsRequest(int fps,int bitrate,int latency,String padCode){
    // Set before sending, so further onPlayInfo calls stop counting even if the request later
    // fails.
    hasReportFps=true;
    String net_type="";
    // Both Wi-Fi and mobile enabled gives wifi_data, Wi-Fi only wifi, mobile only data, neither
    // leaves an empty string.
    if(DeviceUtil.isWiFiEnable(this)) {
      if (DeviceUtil.isMobileEnable(this)) net_type = "wifi_data";
      else net_type = "wifi";
    }
    else if(DeviceUtil.isMobileEnable(this)) net_type="data";

    Map<String,Object> post=new HashMap<String,Object>();
    post.put("user_id",SharedPreferencesUtil.getInstance().getInt("appUserID"));
    post.put("game_id",appId);
    post.put("uuid",DeviceUtil.getUUID());
    post.put("fps",fps);
    post.put("bitrate",bitrate);
    post.put("android_sdk",android.os.Build.VERSION.SDK_INT);
    post.put("manufacturer",android.os.Build.BRAND);
    post.put("model",android.os.Build.MODEL);
    post.put("net_type",net_type);
    post.put("mnc",DeviceUtil.getSimOperator(this));
    post.put("latency",latency);
    post.put("pad_code",padCode);
    try {
      // The map is converted to JSON and encrypted with EncryUtil before it goes to the presenter;
      // a failure is only printed.
      mPresenter.reportFps(EncryUtil.encry(JsonParseUtil.map2Json(post).toString()));
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  /**
   * 展示错误提示框
   */
  private void showUnifyErrorDialog(String info) {
    // Default text comes from resources; only the no-free-device reply from the service gets the
    // busy message.
    String content = mContext.getResources().getString(R.string.trial_fauilure_hint);
    if (StringUtil.comp("无设备可绑定", info))
      {
        content = "当前试玩的玩咖太多啦，您可直接下载或稍后再试!";

    }

      try {
          // Dialogs cannot be shown on a finishing activity, so nothing is displayed then.
          if (!isFinishing()) {
              ErrorMessageDialog.Builder.newBuilder().setBtn("下载游戏").setBtnListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      Intent intent = new Intent();
                      // The download button returns RESULT_OK with isNeedDownloadApk so the caller
                      // can start the download after this activity closes.
                      intent.putExtra("isNeedDownloadApk", true);
                      setResult(RESULT_OK, intent);
                      stop();
                      finish();
                      overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
                  }
              })
                      .setDeleteListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              stop();
                              finish();
                              overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
                          }
                      })
                      .setMessage(content)
                      .setCancleBtn("稍后再试").setCancleListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // The later-retry button returns RESULT_OK without extras, and the close
                      // icon returns without setting a result; all three stop the player first.
                      setResult(RESULT_OK);
                      stop();
                      finish();
                      overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
                  }
              })
                      .show(this);
          }
      }catch (Exception e){
          e.printStackTrace();
      }
  }

  /**
   * 保存错误信息
   *
   * @param message 错误日志
   */
  private void saveErrorMessage(final String message) {

    try{
      if (!isFinishing()) {
        // Storage permissions are requested before writing; once granted the write runs on the io
        // scheduler so file access stays off the UI thread.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                  @Override
                  public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                      Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> subscriber) throws Exception {
                          FileSaveMessageUtil.saveMessage(SW_FAIL_FILE_NAME, message);
                        }
                      }).subscribeOn(Schedulers.io())
                              .subscribe();
                    } else {
                      Toast.makeText(PlayGameActivity.this, "请开启对应权限", Toast.LENGTH_SHORT).show();
                    }
                  }
                });
      } else {
        // A finishing activity can no longer ask for permissions, so the message is written
        // directly on the calling thread.
        FileSaveMessageUtil.saveMessage(SW_FAIL_FILE_NAME, message);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void nextOnClick(View view) {
    // A second tap while the menu is open closes it instead of reopening it.
    if(cl_mask.getVisibility() == View.VISIBLE){
      cl_mask.setVisibility(View.INVISIBLE);
    }else {
      // Entries are first reset to white and the active one turned red from the data source's
      // current level, so the menu shows the stream's real level rather than the saved preference.
      if (dataSource != null){
        tv_low.setTextColor(getResources().getColor(R.color.white));
        tv_high.setTextColor(getResources().getColor(R.color.white));
        tv_medium.setTextColor(getResources().getColor(R.color.white));

        int result = dataSource.getVideoLevel();
        switch (result){
          case 1: tv_high.setTextColor(getResources().getColor(R.color.select_red)); break;
          case 2: tv_medium.setTextColor(getResources().getColor(R.color.select_red)); break;
          case 3: tv_low.setTextColor(getResources().getColor(R.color.select_red)); break;
        }
      }
      cl_mask.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showViewMask(int position) {
    // The mask view must sit in a FrameLayout for this cast to hold.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view_mask.getLayoutParams();
    // gravity表示view_mask在其父布局内的位置
    switch (position){
      // Positions 0 and 1 pin the hint to the bottom with normal text; 2 and 3 pin it to the top
      // with reversed text. Any other value keeps the current gravity but still shows the mask.
      case 0:
        layoutParams.gravity = Gravity.BOTTOM;
        tv_hint.setReverse(false);
        tv_hint.invalidate();
        break;
      case 1:
        layoutParams.gravity = Gravity.BOTTOM;
        tv_hint.setReverse(false);
        tv_hint.invalidate();
        break;
      case 2:
        layoutParams.gravity = Gravity.TOP;
        tv_hint.setReverse(true);
        tv_hint.invalidate();
        break;
      case 3:
        layoutParams.gravity = Gravity.TOP;
        tv_hint.setReverse(true);
        tv_hint.invalidate();
        break;
    }

    view_mask.setLayoutParams(layoutParams);
    view_mask.setVisibility(View.VISIBLE);
    view_mask.invalidate();
  }

  @Override
  public void hideViewMask() {
    // INVISIBLE keeps the mask's layout space, so showing it again does not shift other views.
    view_mask.setVisibility(View.INVISIBLE);
  }

  @Override
  public void reportPlaySuccess(int result) {

  }

  @Override
  public void onBackPressed() {
    if(cl_mask.getVisibility() == View.VISIBLE){
      cl_mask.setVisibility(View.INVISIBLE);
    }else {
      // Presses more than 1000 ms apart ask for confirmation; a second press within 1000 ms exits
      // at once, e.g. presses at 0 ms and 600 ms give 600, which is not over 1000, so playfinish
      // runs.
      if(System.currentTimeMillis()-backTIme>1 * 1000L){
        backTIme=System.currentTimeMillis();

        ErrorMessageDialog.Builder.newBuilder().setMessage("确认是否退出试玩？").setBtn("确认").setBtnListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            playfinish();
          }
        }).setCancleBtn("取消").show(this);
      }else{
        playfinish();
      }

    }
  }

  private void playfinish(){
    // The caller gets isScore, the package and the game id; stop() releases the player before the
    // ad popup is closed and the activity finishes.
    Intent intent=new Intent();
    intent.putExtra("isScore",isToScore);
    intent.putExtra("packageName",packageName);
    intent.putExtra("gameId",appId);
    setResult(RESULT_OK, intent);
    stop();
    closeAsPopup();
    finish();
    overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_game_play;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Once laid out, the touch listener is given the mask's actual size instead of the screen size
    // used at setup.
    if (listener != null && cl_mask != null){
      listener.setListener(this, cl_mask.getWidth(), cl_mask.getHeight(), 1);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    CommonReportLogUtils.onPause(this);

    // The stream is paused while in background and resumed in onResume; both skip when no connect
    // has succeeded.
    if (player != null) {
      player.pause();
    }

    // 注销方向感应监听器
    sm.unregisterListener(orientationSensorListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    CommonReportLogUtils.onResume(this);

    if (player != null) {
      player.resume();
    }
    // 注册方向感应监听器
    sm.registerListener(orientationSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  public void onRenderedFirstFrame(SWPlayer player, int width, int height) {
    // Both size callbacks just record the latest stream dimensions.
    videoWidth = width;
    videoHeight = height;
  }

  @Override
  public void onVideoSizeChanged(SWPlayer player, int width, int height) {
    videoWidth = width;
    videoHeight = height;
  }
  @Override
  public void reportADClickSuccess(CommonResult<Void> result) {

  }

  @Override
  public void reportADClickFailure(CommonResult<Void> result) {

  }

  @Override
  public void reportFpsSuccess() {

  }
  @Override
  public void reportFpsFailure() {

  }

  private class MySWDataSourceListener extends SWDataSourceListener {
    @Override
    public void onConnected() {
      // On connect the cover and spinner are hidden and the game id is saved through the
      // presenter.
      gameBg.setVisibility(View.GONE);
      loadingPb.setVisibility(View.GONE);
      int game_id = getIntent().getIntExtra("gameId", 0);
      mPresenter.sqlSave(game_id);
      // Starts the ten-minute timer (10 * 60 * 1000 ms) that sets isToScore; stop() cancels it if
      // the trial ends earlier.
      handler.postDelayed(runnable,10*60*1000);
      if (player != null) {
        int result = SharedPreferencesUtil.getInstance().getInt("playgame_video_level");
        if(result != 1  && result != 3)  result = 2;
        // 读取上一次的视频清晰度，默认标清
        player.getDataSource().setVideoLevel(result);
      }
    }

    @Override
    public void onDisconnected(int errcode) {
      // A disconnect logs the code, releases the player locally and shows the common error dialog,
      // whose buttons close the activity.
      loadingPb.setVisibility(View.GONE);
      String error = "试玩断开 errcode=" + errcode;
      saveErrorMessage(error);

      if (player != null) {
        player.stop();
        player.release();
        player = null;
      }
      showUnifyErrorDialog("试玩断开");
    }

    @Override
    public void onPlayInfo(String playInfo) {
      try {
        JSONObject json = null;
        // Stats are parsed only until a report has gone out; delayTime, videoFps and downRate must
        // be present as ints or the JSONException skips this reading.
        if(!hasReportFps){
          json= new JSONObject(playInfo);
          int latency=json.getInt("delayTime");
          int fps=json.getInt("videoFps");
          int bitrate=json.getInt("downRate");
          // Counters track consecutive bad readings and trigger on the exact count; with
          // triggerNum 3, latencies over the limit on three readings in a row give 1, 2, 3 and
          // report on the third, while one normal reading in between resets to 0.
          if(latency>=AppConfig.latencyGte)outTimeNormal++;
          else outTimeNormal=0;
          if(outTimeNormal==AppConfig.triggerNum)reportFpsRequest(fps,bitrate,latency,pad_code);

          if(fps<=AppConfig.fpsLte)totalUnNormalFps++;
          else totalUnNormalFps=0;
          if(totalUnNormalFps==AppConfig.triggerNum){
            reportFpsRequest(fps,bitrate,latency,pad_code);
          }
        }

        // In test builds the stats are shown on screen; json is parsed again here when the
        // reporting block was skipped.
        if(XGKPapplication.isOpenTest){
          if(json==null) {
            json = new JSONObject(playInfo);
          }
          // downRate is divided by 1024 and shown with two decimals, e.g. 51200 shows as 50.00kb.
          StringBuffer buffer = new StringBuffer()
              .append("设备:" + mPadCode + "\n")
              .append(String.format("下行:%.2fkb\n", json.getInt("downRate")/1024f))
              .append("上行:" + json.get("upRate") + "\n")
              .append("帧率:" + json.getInt("videoFps") + "\n")
              .append("延时:" + json.getInt("delayTime") + "\n")
              .append("解码:" + json.get("decodeTime") + "\n");
          video_info_tv.setText(buffer.toString());
        }
      } catch (JSONException e) {
          e.printStackTrace();
      }
    }

    @Override
    public void onReconnecting(int frameCount) {

    }

    @Override
    public void onSensorInput(int sensorType, int open) {
      // The remote side decides which sensor to open; open == 1 enables it and any other value
      // only clears the flag.
      super.onSensorInput(sensorType, open);
      isOpenSensorInput = open == 1;
      registerSensor(sensorType);
    }
  }

  /**
   * 注册感应器
   *
   * @param sensorType 感应器类型
   */
  private void registerSensor(int sensorType) {
    // Nothing is registered when the last request closed input; the system sensor manager is
    // fetched lazily on first use.
    if (isOpenSensorInput) {
      if (sensorManager == null) {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
      }
      int type =-1;
      // Codes from the remote side are mapped to Android sensor types as listed; any other code
      // leaves type at -1 and is ignored.
      switch (sensorType) {
        case 0xC9:
          type = Sensor.TYPE_PROXIMITY;
          break;
        case 0xCA:
          type = Sensor.TYPE_ACCELEROMETER;
          break;
        case 0xCB:
          type = Sensor.TYPE_PRESSURE;
          break;
        case 0xCC:
          type = Sensor.TYPE_GYROSCOPE;
          break;
        case 0xCD:
          type = Sensor.TYPE_MAGNETIC_FIELD;
          break;
        case 0xD5:
          type = Sensor.TYPE_GRAVITY;
          break;
        default:
          break;
      }
      if (type != -1) {
        Sensor mSensor = sensorManager.getDefaultSensor(type);
        if (mSensor != null) {
          // Registered to this activity, so readings reach onSensorChanged at game rate; a device
          // without that sensor only gets a toast.
          sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
          Toast.makeText(this, "传感器不可用", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * 读取数据权限
   */
  private void RPermission(){
    // The RxPermissions instance is created once and reused.
    if (rxPermissions == null) {
      rxPermissions = new RxPermissions(this);
    }

    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    // requestEach reports each permission separately, so location starts once for every granted
    // permission.
    rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
      @Override
      public void accept(Permission permission) throws Exception {
        if (permission.granted) {
          SystemUtil.beginLocatioon();
        }
      }
    });
  }


  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Only sensors added by registerSensor reach this method; the orientation accelerometer uses
    // its own listener. Each branch forwards raw values only while a player with a data source
    // exists.
    if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
      // 获取三轴数据
      final float x = event.values[0];
      final float y = event.values[1];
      final float z = event.values[2];
      if (player != null && player.getDataSource() != null) {
        player.getDataSource().sendInputAccelerometer(x, y, z);
      }
    }else if (Sensor.TYPE_GYROSCOPE == event.sensor.getType()) {
      // 获取三轴数据
      final float x = event.values[0];
      final float y = event.values[1];
      final float z = event.values[2];
      if (player != null && player.getDataSource() != null) {
        player.getDataSource().sendInputGyro(x, y, z);
      }
    }else if (Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
      final float x = event.values[0];
      final float y = event.values[1];
      final float z = event.values[2];
      if (player != null && player.getDataSource() != null) {
        player.getDataSource().sendInputMagnetometer(x, y, z);
      }
    }else if (Sensor.TYPE_PRESSURE == event.sensor.getType()) {
      final float pressure = event.values[0];
      if (player != null && player.getDataSource() != null) {
        // US symbols keep the decimal point a dot, so Double.parseDouble can read the formatted
        // pressure in locales that use a comma.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        df.getRoundingMode();
        // 由气压估算海拔
        double altitude = 44330000 * (1 - Math.pow((Double.parseDouble(df.format(pressure)) / 1013.25),
            1 / 5255.0));
        // Altitude is derived against 1013.25, standard sea-level pressure in hPa, so a reading of
        // exactly 1013.25 gives 0; the raw pressure is sent alongside it.
        player.getDataSource().sendInputAltimeter((float)altitude, pressure);
      }
    }else if(Sensor.TYPE_GRAVITY==event.sensor.getType()){
      final float x = event.values[0];
      final float y = event.values[1];
      final float z = event.values[2];
      if (player != null && player.getDataSource() != null) {
        player.getDataSource().sendInputGravity(x, y, z);
      }
    }
  }

  private void stop() {
    // The disconnect request goes out only when a player existed, so calling stop twice sends it
    // once.
    if (player != null) {
      player.stop();
      player.release();
      player = null;
        SWHttp.disconnectRequest(DataConstants.getSWSign(),mPadCode,appId,DeviceUtil.getUUID());
    }
    // 注销传感器
    if (sensorManager != null) {
      // Removes every input sensor registered to this activity; the orientation listener is
      // handled in onPause.
      sensorManager.unregisterListener(this);
    }
    if(handler != null){
      // Cancels the pending ten-minute timer so isToScore stays false for trials ended earlier.
      handler.removeCallbacks(runnable);
    }



  }

  /**
   * Created on the thread that builds the activity, so the runnable runs on that thread.
   */
  private Handler handler =new Handler();
  private Runnable  runnable= new Runnable() {
    @Override
    public void run() {
        isToScore=true;
        // Removing itself clears any other queued copy after it has fired.
        handler.removeCallbacks(this);
    }
  };

    // ***************************************** 优量汇 ********************** start *****************
    InterstitialAD iad;
    /**
     * Reuses the cached ad while the configured position id is unchanged; iad is only assigned
     * here after posId is set, so posId holds a value whenever the comparison runs.
     */
    private InterstitialAD getIAD() {
        String adId = AppConfig.adOnOff.play_on_off.adId;
        if (this.iad != null
                && posId.equals(adId)) {
            return this.iad;
        }
        posId = adId;
        // A different position id closes and destroys the old ad before a new one is built for the
        // current app id.
        if (this.iad != null) {
            this.iad.closePopupWindow();
            this.iad.destroy();
            iad = null;
        }
        if (this.iad == null) {
            this.iad = new InterstitialAD(this, AppConfig.ad_app_id, adId);
        }
        return this.iad;
    }
    String posId;
    private void showAD(){
        // The config selects the openadsdk interaction ad or the qq.e interstitial; each calls
        // showAttationDialog when it closes or fails, so playing always continues after the ad.
        if(AppConfig.isCSJ()){
            loadInteractionAd(AppConfig.adOnOff.play_on_off.adId);
        }else{
            showAsPopup();
        }

    }
    private void showAsPopup() {
        // Without an app id or an enabled position id the popup is not loaded and the notice
        // dialog is shown directly.
        if (TextUtils.isEmpty(AppConfig.ad_app_id)) {
            showAttationDialog();
            return;
        } else if (AppConfig.adOnOff == null
                || AppConfig.adOnOff.play_on_off == null
                || TextUtils.isEmpty(AppConfig.adOnOff.play_on_off.adId)
                || !AppConfig.adOnOff.play_on_off.onOff) {
            showAttationDialog();
            return;
        }
        // The listener is set before loadAD so the receive and failure callbacks are caught.
        InterstitialAD iad = getIAD();
        iad.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onADClosed() {
                super.onADClosed();
                // Closing the ad leads on to the play notice.
                showAttationDialog();
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                try{
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("uuid", DeviceUtil.getUUID());
                    map.put("actionType", 2);
                    map.put("adId", AppConfig.adOnOff.play_on_off.adId);
                    // Clicks are reported with actionType 2; report errors are ignored so they
                    // never block the ad.
                    mPresenter.reportADClick(EncryUtil.toMap(map));
                }catch (Exception e){}
            }

            @Override
            public void onNoAD(AdError adError) {
                // With no ad available the notice is shown at once; the error is only logged.
                showAttationDialog();
                Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
            }


            @Override
            public void onADReceive() {
                // The popup is shown as soon as the ad arrives and reported with actionType 1.
                iad.showAsPopupWindow();
                try{
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("uuid", DeviceUtil.getUUID());
                    map.put("actionType", 1);
                    map.put("adId", AppConfig.adOnOff.play_on_off.adId);
                    mPresenter.reportADClick(EncryUtil.toMap(map));
                }catch (Exception e){}
            }
        });
        iad.loadAD();    }

    private void closeAsPopup(){
        if(iad != null){
            // Called from playfinish so a popup still open does not remain after the activity
            // finishes.
            iad.closePopupWindow();
        }
    }

    // ***************************************** 优量汇 ********************** end *****************
    // ***************************************** 穿山甲插屏 ********************** start *****************
    private void loadInteractionAd(String codeId) {
        // A new native loader is created on every call; permissions the ad SDK needs are requested
        // through its holder first.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(800,1200)
                .build();
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error still leads to the play notice, so the trial can start without an
                // ad.
                showAttationDialog();
                TToast.show(getApplicationContext(), "code: " + code + "  message: " + message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd interactionAd) {
                TToast.show(getApplicationContext(), "type:  " + interactionAd.getInteractionType());
                interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.d( TAG,"被点击");
                        TToast.show(mContext, "广告被点击");
                    }

                    @Override
                    public void onAdShow() {
                        Log.d( TAG,"被展示");
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.d( TAG,"插屏广告消失");
                        // Dismissing the ad is the step that moves on to the play notice.
                        showAttationDialog();
                    }
                });
                // 下载类广告设置下载监听
                if (interactionAd.getInteractionType() == 4) {
                    // The download listener only writes log lines.
                    interactionAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.d( TAG,"点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long l, long l1, String s, String s1) {
                            Log.d( TAG,"下载中");
                        }

                        @Override
                        public void onDownloadPaused(long l, long l1, String s, String s1) {
                            Log.d( TAG,"下载暂停");
                        }

                        @Override
                        public void onDownloadFailed(long l, long l1, String s, String s1) {
                            Log.d( TAG,"下载失败");
                        }

                        @Override
                        public void onDownloadFinished(long l, String s, String s1) {
                            Log.d( TAG,"下载完成");
                        }

                        @Override
                        public void onInstalled(String s, String s1) {
                            Log.d( TAG,"安装完成");
                        }
                    });
                }
                // Shown immediately after loading, once the listeners are attached.
                interactionAd.showInteractionAd(PlayGameActivity.this);
            }
        });
    }
    // ***************************************** 穿山甲插屏 ********************** end *****************
}
