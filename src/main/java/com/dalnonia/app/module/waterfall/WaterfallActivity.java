/*
 * Main screen activity that hosts a single waterfall fragment in a pager, with a side drawer for
 * account, update, feedback and download entries. setUp sets which drawer entries are visible from
 * config flags, fills the drawer from the login state in preferences, and asks the presenter for
 * an interstitial poster and user info. It then requests permissions and reports app activation
 * once. Presenter callbacks from VideoMainController.View open the update, poster and age-range
 * dialogs. EventBus messages, registered in onCreate and unregistered in onDestroy, keep the
 * drawer and the fragment in step with login changes stored under keys such as "isLogin",
 * "nickName" and "userImageUrl".
 */
package com.dalnonia.app.module.waterfall;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.base.BaseAct;
import com.common.base.BaseFmt;
import com.common.utils.ClickUtils;
import com.common.utils.SpUtil;
import com.common.widget.ErrorMessageDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.AppUpdateListInfo;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.PushDataBean;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.WeiXinLoginBean;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.module.feedback.FeedBackActivity;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.mygame.MyGameActivity;
import com.dalnonia.app.module.personalCenter.ChangePersonalInfoAct;
import com.dalnonia.app.module.personalCenter.GameDownloadAct;
import com.dalnonia.app.module.personalCenter.MyCommentListAct;
import com.dalnonia.app.module.personalCenter.MyPspGameActivity;
import com.dalnonia.app.module.personalCenter.adapter.SelectAgeAdapter;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.module.vedio.news.VideoMainController;
import com.dalnonia.app.module.vedio.news.VideoMainPresenter;
import com.dalnonia.app.module.vedio.news.adapter.VideoMainPagerAdapter;
import com.dalnonia.app.module.video.CommonVideoListActivity;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.ChannelUtil;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.SystemUtil;
import com.dalnonia.app.utils.ToastCustom;
import com.dalnonia.app.utils.UpdateAppUtil;
import com.dalnonia.app.views.CircleImageView;
import com.dalnonia.app.views.MainViewpage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaterfallActivity extends BaseAct<VideoMainController.Presenter, VideoMainController.Model>
        implements VideoMainController.View {


    MainViewpage viewpager;
    DrawerLayout drawableLayout;
    CircleImageView userImage;
    TextView userNameTv, myCommentTv, myCollectionTv, pspGameTv, checkUpdateTv, feedback_tv,
            tv_test, version_name_tv, userNameDescribeTv, exitLoginTv, download_game_tv, tv_test_msg;

    View line_view;
    WaterfallFragment waterfallFragment;
    /**
     * Taps counted on the tv_test view; once it reaches 8, the next tap opens test mode, and the
     * count is never reset.
     */
    private int click_test_num = 0;


    public String TAG = "test";

    private VideoMainPagerAdapter vedioMainPagerAdapter;
    public int currentPageIndex = 0;
    /**
     * Cleared after a successful play-game result so that one back press is swallowed, and set
     * again a second later by onBackPressed.
     */
    private boolean canBeBackPress = true;

    private List<BaseFmt> baseFmtList;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; refreshVideoUI only receives
        // messages while registered.
        EventBus.getDefault().register(this);
    }


    @Override
    protected VideoMainController.Presenter createPresenter() {
        return new VideoMainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vedio_main;
    }


    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    protected void setUp() {
        PushAgent.getInstance(this).onAppStart();
        StatusBarCompat.translucentStatusBar(this, true);

        // pspGameTv is hidden before the branch and again in each branch, so it ends hidden in
        // every case. The download entry is shown only when download_on_off is non-zero and
        // useVirtrualApp is false.
        mPresenter.updateinit(this);
        pspGameTv.setVisibility(View.GONE);
        if (AppConfig.download_on_off == 0) { //游戏下载为0 模块不显示
            pspGameTv.setVisibility(View.GONE);
            download_game_tv.setVisibility(View.GONE);
        } else {
            if (AppConfig.useVirtrualApp) { //使用VA时隐藏下载入口
                download_game_tv.setVisibility(View.GONE);
            } else { //否则隐藏PSP入口，显示下载入口
                pspGameTv.setVisibility(View.GONE);
                download_game_tv.setVisibility(View.VISIBLE);
            }
        }


        // Copies the guide flag from the "butterknife" SpUtil store into SharedPreferencesUtil
        // under the same key, defaulting to false when it was never written.
        boolean guideShown = (Boolean) SpUtil.get(this, "butterknife", "guide_launche", false);
        version_name_tv.setText(AppUpdateUtils.getVersionName(this));
        SharedPreferencesUtil.getInstance().putBooleanValue("guide_launche", guideShown);
        mPresenter.queryInterstitial();
        getUserInfo();
        initPagerView();
        // The drawer header is filled from the cached login flag rather than from the server, so
        // it shows the last stored nickname and avatar until a refresh message arrives.
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
            setLoginUi();
        } else {
            setNotLoginUi();
        }
        // Runs last so the permission prompt follows the pager and drawer setup.
        getLocation();
    }

    private void initPagerView() {
        // The list holds a single fragment; waterfallFragment is kept as a field so login UI
        // changes and activity results can be forwarded to it.
        baseFmtList = new ArrayList<>();

        waterfallFragment = new WaterfallFragment();
        baseFmtList.add(waterfallFragment);


        // With one page the limit of 2 keeps every page alive; it only matters if more fragments
        // are added to baseFmtList.
        viewpager.setOffscreenPageLimit(2);
        vedioMainPagerAdapter = new VideoMainPagerAdapter(getSupportFragmentManager(), baseFmtList);
        viewpager.setAdapter(vedioMainPagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setLoginUi() {
        // When StringUtil.comp rejects the stored avatar URL, the default head portrait is shown
        // instead of loading through Glide.
        if (StringUtil.comp(SharedPreferencesUtil.getInstance().getString("userImageUrl"))) {
            Glide.with(this)
                    .load(SharedPreferencesUtil.getInstance().getString("userImageUrl"))
                    .into(userImage);
        } else {
            userImage.setImageResource(R.mipmap.head_portrait_default);
        }

        userNameTv.setText(SharedPreferencesUtil.getInstance().getString("nickName"));
        userNameDescribeTv.setText(getString(R.string.user_name_describe));
        exitLoginTv.setVisibility(View.VISIBLE);
        line_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void weixinLoginFailure(CommonResult<WeiXinLoginBean> commonResult) {

    }

    @Override
    public void qqLoginFailure(CommonResult<WeiXinLoginBean> commonResult) {

    }


    @Override
    public void checkUpdate(AppUpdateListInfo updateReceiveObj) {
        // Only the first entry of the version list is offered. A null or empty list is treated as
        // already up to date and shows a toast.
        if (updateReceiveObj.version != null && updateReceiveObj.version.size() != 0) {
            UpdateAppUtil.showUpdateDialog(this, updateReceiveObj.version.get(0));
        } else {
            Toast.makeText(this, getResources().getString(R.string.check_version_is_updatee), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkUpdateFailure(String errorMessage) {
        showErrorMessage(errorMessage);
    }

    @Override
    public void getUserInfoSuccess(CommonResult<UserInfoBean> userInfoBeanCommonResult) {

    }

    @Override
    public void getUserInfoFailure(CommonResult<UserInfoBean> userInfoBeanCommonResult) {

    }


    @Override
    public void updateDownloadView() {

    }

    @Override
    public void exitSucess() {

    }

    @Override
    public void toUser() {
        // Opens the drawer from the start edge, which is left or right depending on layout
        // direction, and logs the user-centre visit through the presenter.
        drawableLayout.openDrawer(Gravity.START);
        mPresenter.postLogToUserCenter();
    }


    @Override
    public void weixinLoginSuccess(CommonResult<WeiXinLoginBean> weiXinLoginBeanCommonResult) {
        // Stores the user id and access token, then calls getUserInfo. That call fetches only when
        // "isLogin" is already true, and this method does not set it.
        SharedPreferencesUtil.getInstance().putIntValue("appUserID", weiXinLoginBeanCommonResult.getData().userId);
        SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", weiXinLoginBeanCommonResult.getData().accessToken);
        getUserInfo();
    }

    @Override
    public void qqLoginSuccess(CommonResult<WeiXinLoginBean> weiXinLoginBeanCommonResult) {
        SharedPreferencesUtil.getInstance().putIntValue("appUserID", weiXinLoginBeanCommonResult.getData().userId);
        SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", weiXinLoginBeanCommonResult.getData().accessToken);
        getUserInfo();
    }


    @Override
    public void queryInterstitial(PushDataBean.PushData pushData) {
        posterView(pushData);
    }

    @Override
    public void setInformationperfect() {
        Dialog dialog = new Dialog(this, R.style.common_dialog_custom);
        dialog.setContentView(R.layout.view_infomation_perfect);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        Display display = WaterfallActivity.this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 4/5 of the display width, e.g. 1080 px wide gives 1080 * 4 / 5 = 864 px.
        // Integer math truncates, so 1079 gives 863.
        lp.width = display.getWidth() * 4 / 5;
        dialogWindow.setAttributes(lp);
        dialog.show();

        RecyclerView selectAgeRecyclerView = dialog.findViewById(R.id.select_age_recyclerView);
        selectAgeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        SelectAgeAdapter selectAgeAdapter = new SelectAgeAdapter();
        selectAgeRecyclerView.setAdapter(selectAgeAdapter);
        // The dialog cannot be cancelled, so this button is the only way out; it closes the dialog
        // only once an age is picked.
        dialog.findViewById(R.id.post_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getSelectAge returns -1 until the user picks an item, so submitting with
                        // no choice leaves the dialog open and shows a toast.
                        if (selectAgeAdapter.getSelectAge() != -1) {
                            dialog.dismiss();
                            mPresenter.changeAgeRange(selectAgeAdapter.getSelectAge());

                        } else {
                            ToastCustom.sendMessage("请选择年龄所在阶段");
                        }
                    }
                });

    }

    private void posterView(PushDataBean.PushData pushData) {
        // Same 4/5-width, non-cancellable layout as the age dialog, but it uses the dialog_custom
        // style; the close button and the see button are the only ways to dismiss it.
        Dialog dialog = new Dialog(this, R.style.dialog_custom);
        dialog.setContentView(R.layout.view_poster);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        Display display = WaterfallActivity.this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth() * 4 / 5;
        dialogWindow.setAttributes(lp);
        dialog.show();

        ImageView posterImage = dialog.findViewById(R.id.poster_image);

        // The poster image is loaded by Glide from pushBill after the dialog is shown, so the
        // dialog may appear before the image arrives.
        Glide.with(WaterfallActivity.this)
                .load(pushData.pushBill)
                .into(posterImage);
        dialog.findViewById(R.id.close_dialog)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.see_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the common video list with the poster's gameVideoId as search
                        // text. The id is turned into a String by concatenation, e.g. 42 becomes
                        // "42", and the "comment_info" data type is passed along.
                        Intent intent = new Intent(WaterfallActivity.this, CommonVideoListActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("search_text", pushData.gameVideoId + "");
                        intent.putExtra("dataType", "comment_info");
                        WaterfallActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVideoUI(EventBusMessage eventBusMessage) {


        // The null guard skips drawer updates if the views are not yet bound. The user-info
        // refresh below runs either way, because it only needs the presenter.
        if (userNameTv != null) {
            if (TextUtils.equals(eventBusMessage.getMessageType(), "login_message_type")) {
                setLoginUi();
                // Login messages update both the drawer and the fragment. A "change_data" message
                // only replaces the drawer name with the payload's toString.
                waterfallFragment.setLoginUi();
            }

            else if (StringUtil.comp("change_data", eventBusMessage.getMessageType())) {
                userNameTv.setText(eventBusMessage.getObject().toString());
            }
        }
        // Independent of the checks above, so a "login_sucess_get_userinfo" message always
        // triggers a fresh user-info request.
        if (StringUtil.comp(eventBusMessage.getMessageType(), "login_sucess_get_userinfo")) {
            mPresenter.getUserInfo();
        }

    }


    private void setNotLoginUi() {
        userImage.setImageResource(R.mipmap.head_portrait_default);
        userNameTv.setText(getString(R.string.login_onClick));
        userNameDescribeTv.setText(getString(R.string.login_onClick_describe));
        // waterfallFragment is null if this runs before initPagerView has built the pager.
        if (waterfallFragment != null) {
            waterfallFragment.setNotLoginUi();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void onViewClicked(View view) {
        // Every click goes through the fast double click filter first, so rapid taps, including
        // the taps on tv_test, can be dropped without counting.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.userName_tv:
                // Tapping the name only acts when logged out. A logged-in user gets no action
                // here, whereas the avatar opens profile editing.
                if (!SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    UserLoginActivity.goUserLoginActivity(WaterfallActivity.this, AppConfig.LOGIN_REQUEST_CODE);
                }

                break;

            case R.id.user_image:
                if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    ChangePersonalInfoAct.goChangePersonalInfoAct(this);
                } else {
                    UserLoginActivity.goUserLoginActivity(WaterfallActivity.this, AppConfig.LOGIN_REQUEST_CODE);
                }

                break;
            case R.id.my_comment_tv:
                if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    MyCommentListAct.goMyCommentListAct(this);
                    mPresenter.postLogToMyComment();
                } else {
                    UserLoginActivity.goUserLoginActivity(WaterfallActivity.this, AppConfig.LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.my_collection_tv:
                // Collections open without a login check, unlike comments and PSP games.
                Intent intent = new Intent(this, MyGameActivity.class);
                intent.putExtra("type", "collect");
                startActivity(intent);
                break;
            // Both the download entry and the PSP entry report through postLogPspGame.
            case R.id.download_game_tv:
                GameDownloadAct.goGameDownloadAct(this);
                mPresenter.postLogPspGame();
                break;
            case R.id.psp_game_tv:
                if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    startAct(MyPspGameActivity.class);
                    mPresenter.postLogPspGame();
                } else {
                    UserLoginActivity.goUserLoginActivity(WaterfallActivity.this, AppConfig.LOGIN_REQUEST_CODE);
                }
                break;

            case R.id.check_update_tv:
                mPresenter.checkUpdate();
                mPresenter.postLogUpdate();
                break;

            case R.id.feedback_tv:
                startAct(FeedBackActivity.class);
                break;

            case R.id.tv_test:
                // Taps 1 through 8 raise the counter from 0 to 8, and the ninth accepted tap sets
                // the test flag and shows the channel, base URL and device uuid. Further taps show
                // it again without counting.
                if (click_test_num >= 8) {
                    Toast.makeText(WaterfallActivity.this, "测试模式开启", Toast.LENGTH_SHORT).show();
                    XGKPapplication.isOpenTest = true;
                    tv_test_msg.setVisibility(View.VISIBLE);
                    tv_test_msg.setText("渠道：" + ChannelUtil.getAppMetaData(XGKPapplication.instance(), "UMENG_CHANNEL") +
                            "\n"
                            + "测试包：false\n" +
                            "http://api.app.example/\n" +
                            "uuid:" + DeviceUtil.getUUID());
                } else {
                    click_test_num = click_test_num + 1;
                }
                break;
            case R.id.tv_test_msg:
                // Turning test mode off does not reset click_test_num, so a single later tap on
                // tv_test turns it back on.
                XGKPapplication.isOpenTest = false;
                tv_test_msg.setVisibility(View.GONE);
                Toast.makeText(WaterfallActivity.this, "关闭测试模式", Toast.LENGTH_SHORT).show();
                break;

            case R.id.exit_login_tv:
                showExitDialog();
                break;
        }
    }

    private void showExitDialog() {
        try {
            ErrorMessageDialog.Builder.newBuilder()
                    .setBtn("退出")
                    .setMessage("是否退出登录？")
                    .setCancleBtn("取消")
                    .setBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitLoginTv.setVisibility(View.GONE);
                            line_view.setVisibility(View.GONE);
                            // Clears the stored token, login flag, nickname and avatar URL before
                            // the UI reset, so any later getUserInfo call sees a logged-out state.
                            SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", "");
                            SharedPreferencesUtil.getInstance().putBooleanValue("isLogin", false);
                            SharedPreferencesUtil.getInstance().putStringValue("nickName", "");
                            SharedPreferencesUtil.getInstance().putStringValue("userImageUrl", "");
                            userImage.setImageResource(R.mipmap.head_portrait_default);
                            userNameTv.setText("");
                            // Posts an empty message to other subscribers. setNotLoginUi then
                            // resets this drawer and the fragment directly instead of relying on
                            // that message.
                            EventBus.getDefault().post(new EventBusMessage(""));
                            setNotLoginUi();
                            mPresenter.postLogExit();
                        }
                    }).show(WaterfallActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // When currentPageIndex is 1, back returns to page 0 instead of leaving the activity.
        if (currentPageIndex == 1) {
            currentPageIndex = 0;
            viewpager.setCurrentItem(currentPageIndex);
        } else {
            if (canBeBackPress) {
                super.onBackPressed();
            } else {
                // When a play-game result has just arrived, this press is swallowed, and
                // canBeBackPress is restored a second later. For example, a back press at t=0 is
                // ignored, and a press after t=1000 ms reaches super.onBackPressed.
                if (viewpager != null) {
                    viewpager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canBeBackPress = true;
                        }
                    }, 1000);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics and report-log lifecycle calls are paired with the matching calls in
        // onPause.
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count, and login results are excluded here. Of the remaining
        // ones, only the play-game code disables the next back press and is forwarded to the
        // fragment.
        if (resultCode == RESULT_OK && requestCode != AppConfig.LOGIN_REQUEST_CODE) {
            if (requestCode == AppConfig.PLAYGAME_REQUEST_CODE) {
                canBeBackPress = false;
                if (waterfallFragment != null) {
                    waterfallFragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }


    private void getUserInfo() {
        try {
            // Requests user info only for a logged-in session. Any exception from the preference
            // read or the presenter call is printed and ignored.
            if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                mPresenter.getUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getLocation() {
        // A missing presenter means no permission request and no activation report.
        if (mPresenter == null) {
            return;
        }

        // 按东八区时间取当天零点
        long time = System.currentTimeMillis();
        // 28800000 ms is eight hours and 86400000 ms one day. For example, a shifted time of
        // 90,000,000 leaves a remainder of 3,600,000, so lastDate is 86,400,000. The stored value
        // keeps the eight-hour shift.
        time = time + 28800000;
        long lastDate = time - (time % 86400000);

        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested permission, in request order, so the
        // consumer runs up to four times.
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // isReport lets only the first emitted Permission report. The decision to use the
                // location therefore depends on that first permission's grant state alone.
                if (!isReport) {
                    if (permission.granted) {
                        Location location = SystemUtil.beginLocatioon();
                        // When location lookup returns null, or permission is refused, activation
                        // is still reported, with coordinates 0.0 and 0.0.
                        if (location == null) {
                            mPresenter.postAppActive(0.0, 0.0);
                        } else {
                            mPresenter.postAppActive(location.getLatitude(), location.getLongitude());
                        }
                    } else {
                        mPresenter.postAppActive(0.0, 0.0);
                    }
                    isReport = true;
                    // The day stamp is saved only alongside the single report, under
                    // "uploadAppTime".
                    SharedPreferencesUtil.getInstance().putLongValue("uploadAppTime", lastDate);
                }
            }
        });
    }

    /**
     * A per-instance flag, so a recreated activity reports activation again.
     */
    private boolean isReport = false;

}
