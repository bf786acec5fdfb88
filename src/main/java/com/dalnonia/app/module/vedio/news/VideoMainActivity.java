/*
 * Runs the main screen: a two-page pager with a video list and a collection, plus a side drawer
 * for account, update, feedback and game entries. Work runs through the presenter created in
 * createPresenter; its results come back through the VideoMainController.View callbacks. Login
 * state lives in SharedPreferencesUtil under keys such as "isLogin", "nickName", "userImageUrl"
 * and "asscessTokenValue", and the drawer UI is rebuilt from those keys. EventBus messages let
 * other screens refresh this one after a login or a profile change. setUp fixes the start order:
 * the pager is built before the login UI, so the list fragment exists when it is told the login
 * state.
 */
package com.dalnonia.app.module.vedio.news;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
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
import com.dalnonia.app.module.personalCenter.ChangePersonalInfoAct;
import com.dalnonia.app.module.personalCenter.GameDownloadAct;
import com.dalnonia.app.module.personalCenter.MyCommentListAct;
import com.dalnonia.app.module.personalCenter.MyPspGameActivity;
import com.dalnonia.app.module.personalCenter.adapter.SelectAgeAdapter;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.module.vedio.news.adapter.GuidePageAdapter;
import com.dalnonia.app.module.vedio.news.adapter.VideoMainPagerAdapter;
import com.dalnonia.app.module.vedio.news.fragment.VideoCollectFragment;
import com.dalnonia.app.module.vedio.news.fragment.VideoListFragment;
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

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoMainActivity extends BaseAct<VideoMainController.Presenter, VideoMainController.Model> implements VideoMainController.View {

    @BindView(R.id.viewpager)
    MainViewpage viewpager;
    @BindView(R.id.userName_tv)
    TextView userNameTv;
    @BindView(R.id.check_update_tv)
    TextView checkUpdateTv;
    @BindView(R.id.feedback_tv)
    TextView feedback_tv;
    @BindView(R.id.exit_login_tv)
    TextView exitLoginTv;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.drawableLayout)
    DrawerLayout drawableLayout;
    @BindView(R.id.psp_game_tv)
    TextView pspGameTv;
    @BindView(R.id.version_name_tv)
    TextView version_name_tv;
    @BindView(R.id.userNameDescribe_tv)
    TextView userNameDescribeTv;
    @BindView(R.id.my_collection_tv)
    TextView myCollectionTv;
    @BindView(R.id.my_comment_tv)
    TextView myCommentTv;
    @BindView(R.id.line_view)
    View line_view;
    @BindView(R.id.download_game_tv)
    TextView download_game_tv;
    @BindView(R.id.tv_test)
    TextView tv_test;
    @BindView(R.id.tv_test_msg)
    TextView tv_test_msg;

    /**
     * Holds the same fragment list as baseFmtList; changeCurrenPage uses its count to reject an
     * index past the last page.
     */
    private VideoMainPagerAdapter vedioMainPagerAdapter;
    private List<BaseFmt> baseFmtList;
    /**
     * Counts accepted clicks on tv_test; once it reaches 8, the next click turns on test mode.
     */
    private int click_test_num = 0;


    public String TAG = "test";

    /**
     * Mirrors the pager's page: 0 is the video list, 1 is the collection. onBackPressed reads it
     * to decide whether back returns to page 0 or leaves the screen.
     */
    public int currentPageIndex = 0;

    /**
     * Set to false after a game returns RESULT_OK in onActivityResult. While false, a back press
     * on page 0 does not leave; it only schedules a reset to true one second later.
     */
    private boolean canBeBackPress = true;

    /**
     * Guards getLocation's permission callback so the app-active report is sent once per activity,
     * even though requestEach emits one result per permission.
     */
    private boolean isReport = false;

    /**
     * Kept as fields so the pager listener, login handlers and onActivityResult can call the list
     * fragment directly.
     */
    VideoListFragment videoListFragment;
    VideoCollectFragment videoCollectFragment;


    @Override
    protected VideoMainController.Presenter createPresenter() {
        // BaseAct stores this as mPresenter; every presenter call below goes through that
        // instance.
        return new VideoMainPresenter();
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for refreshVideoUI to receive EventBusMessage posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void setUp() {
        PushAgent.getInstance(this).onAppStart();
        StatusBarCompat.translucentStatusBar(this, true);
        // Pushes app start to the Umeng push agent and makes the status bar translucent before any
        // views are shown.
        mPresenter.updateinit(this);
        pspGameTv.setVisibility(View.GONE);

        // Download entries follow two config flags. If download_on_off is 0, both are hidden.
        // Otherwise useVirtrualApp shows pspGameTv and hides download_game_tv, and the reverse
        // when it is false. updateDownloadView applies the same rule again later.
        if (AppConfig.download_on_off == 0) {
            pspGameTv.setVisibility(View.GONE);
            download_game_tv.setVisibility(View.GONE);
        } else {
            if (AppConfig.useVirtrualApp) {
                pspGameTv.setVisibility(View.VISIBLE);
                download_game_tv.setVisibility(View.GONE);
            } else {
                pspGameTv.setVisibility(View.GONE);
                download_game_tv.setVisibility(View.VISIBLE);
            }
        }

        // Copies the guide flag from the SpUtil store named "butterknife" into
        // SharedPreferencesUtil, so initGuide can check a single store. A missing value reads as
        // false.
        boolean guide_launche = (boolean) SpUtil.get(this, "butterknife", "guide_launche", false);
        version_name_tv.setText(AppUpdateUtils.getVersionName(this));
        SharedPreferencesUtil.getInstance().putBooleanValue("guide_launche", guide_launche);

        mPresenter.queryInterstitial();
        getUserInfo();
        // Must come before setNotLoginUi, which forwards to videoListFragment only when the
        // fragment is non-null.
        initPagerView();
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
            setLoginUi();
        } else {
            setNotLoginUi();
        }
        // Runs last; it may show system permission prompts over the built screen.
        getLocation();
    }

    /**
     * Shows the first-run guide only while "guide_launche" is false. Inflating the ViewStub
     * creates guide_recyclerView, so the findViewById lookup must come after inflate().
     */
    private void initGuide() {
        if (!SharedPreferencesUtil.getInstance().getBoolean("guide_launche")) {
            ViewStub stub = (ViewStub) findViewById(R.id.viewStub);
            stub.inflate();
            RecyclerView guide_recyclerView = (RecyclerView) findViewById(R.id.guide_recyclerView);
            initRecyclerView(guide_recyclerView, stub);
        }
    }

    private void initRecyclerView(RecyclerView guide_recyclerView, ViewStub stub) {

        // Blocks horizontal dragging, so pages of the guide only change when code moves them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            // 禁止RecyclerView滚动
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        guide_recyclerView.setLayoutManager(linearLayoutManager);
        // gone() hides the stub and writes true to both preference stores, so neither store shows
        // the guide on a later start.
        guide_recyclerView.setAdapter(new GuidePageAdapter(new GuidePageAdapter.GuidePageAdapterInterface() {
            @Override
            public void gone() {
                stub.setVisibility(View.GONE);
                SpUtil.put(VideoMainActivity.this, "butterknife", "guide_launche", true);
                SharedPreferencesUtil.getInstance().putBooleanValue("guide_launche", true);
            }
        }));
        ((SimpleItemAnimator) guide_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Snaps scrolling to one full guide page at a time.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(guide_recyclerView);
    }

    private void initPagerView() {
        // List order sets the page indexes: 0 is the video list and 1 is the collection. Other
        // code relies on these numbers.
        baseFmtList = new ArrayList<>();
        videoListFragment = new VideoListFragment();
        videoCollectFragment = new VideoCollectFragment();
        baseFmtList.add(videoListFragment);
        baseFmtList.add(videoCollectFragment);
        // A limit of 2 keeps both fragments alive, so switching pages does not rebuild either one.
        viewpager.setOffscreenPageLimit(2);
        vedioMainPagerAdapter = new VideoMainPagerAdapter(getSupportFragmentManager(), baseFmtList);
        viewpager.setAdapter(vedioMainPagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPageIndex = i;
                // Calls the list fragment's onPause when the collection page is shown, and its
                // onResume when page 0 is shown again.
                if (i == 1) {
                    videoListFragment.onPause();
                } else {
                    videoListFragment.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setLoginUi() {
        // Loads the stored avatar URL with Glide when StringUtil.comp accepts it; otherwise the
        // default avatar is used.
        if (StringUtil.comp(SharedPreferencesUtil.getInstance().getString("userImageUrl"))) {
            Glide.with(this).load(SharedPreferencesUtil.getInstance().getString("userImageUrl")).into(userImage);
        } else {
            userImage.setImageResource(R.mipmap.head_portrait_default);
        }
        userNameTv.setText(SharedPreferencesUtil.getInstance().getString("nickName"));
        userNameDescribeTv.setText(getString(R.string.user_name_describe));
        exitLoginTv.setVisibility(View.VISIBLE);
        // Shows the logout entry and its divider line only in the logged-in state. showExitDialog
        // hides them again.
        line_view.setVisibility(View.VISIBLE);

    }

    /**
     * Resets the avatar and texts to the login prompt and tells the list fragment, if it exists
     * yet, to switch to its logged-out state.
     */
    private void setNotLoginUi() {
        userImage.setImageResource(R.mipmap.head_portrait_default);
        userNameTv.setText(getString(R.string.login_onClick));
        userNameDescribeTv.setText(getString(R.string.login_onClick_describe));
        if (videoListFragment != null) {
            videoListFragment.setNotLoginUi();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vedio_main;
    }


    @Override
    public void checkUpdate(AppUpdateListInfo info) {
        // A null or empty version list means there is nothing to update, and a toast says so.
        // Otherwise only the first entry is offered in the update dialog.
        if (info.version == null || info.version.size() == 0) {

            Toast.makeText(this, getResources().getString(R.string.check_version_is_updatee), Toast.LENGTH_SHORT).show();
        } else {
            UpdateAppUtil.showUpdateDialog(this, info.version.get(0));
        }
    }

    @Override
    public void checkUpdateFailure(String errorMsg) {
        showErrorMessage(errorMsg);
    }

    @Override
    public void exitSucess() {

    }

    @Override
    public void toUser() {
        // Opens the drawer from the start edge and logs the visit to the user center.
        drawableLayout.openDrawer(Gravity.START);
        mPresenter.postLogToUserCenter();
    }

    @Override
    public void updateDownloadView() {
        // Re-applies the download-entry visibility rule from setUp after the presenter changes
        // AppConfig.
        if (AppConfig.download_on_off == 0) {
            pspGameTv.setVisibility(View.GONE);
            download_game_tv.setVisibility(View.GONE);
        } else {
            if (AppConfig.useVirtrualApp) {
                pspGameTv.setVisibility(View.VISIBLE);
                download_game_tv.setVisibility(View.GONE);
            } else {
                pspGameTv.setVisibility(View.GONE);
                download_game_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void weixinLoginSuccess(CommonResult<WeiXinLoginBean> responseBody) {
        // Stores the returned user id and token. getUserInfo then fetches the profile only if
        // "isLogin" is already true, because neither login callback sets that flag.
        SharedPreferencesUtil.getInstance().putIntValue("appUserID", responseBody.getData().userId);
        SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", responseBody.getData().accessToken);
        getUserInfo();
    }

    @Override
    public void weixinLoginFailure(CommonResult<WeiXinLoginBean> responseBody) {

    }

    @Override
    public void qqLoginSuccess(CommonResult<WeiXinLoginBean> responseBody) {
        SharedPreferencesUtil.getInstance().putIntValue("appUserID", responseBody.getData().userId);
        SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", responseBody.getData().accessToken);
        getUserInfo();
    }

    @Override
    public void qqLoginFailure(CommonResult<WeiXinLoginBean> responseBody) {

    }

    @Override
    public void queryInterstitial(PushDataBean.PushData data) {
        // Shows the interstitial the presenter fetched in setUp through queryInterstitial.
        posterView(data);

    }


    @Override
    public void setInformationperfect() {
        // Shows a non-cancelable age picker, so the user can only leave it by submitting an age.
        final Dialog dialog = new Dialog(this, R.style.common_dialog_custom);
        dialog.setContentView(R.layout.view_infomation_perfect);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is four fifths of the screen; a 1080 px wide display gives 864 px.
        lp.width = defaultDisplay.getWidth() * 4 / 5; // 宽度
        window.setAttributes(lp);
        dialog.show();
        RecyclerView select_age_recyclerView = (RecyclerView) dialog.findViewById(R.id.select_age_recyclerView);
        // Lays the age options out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        select_age_recyclerView.setLayoutManager(gridLayoutManager);
        final SelectAgeAdapter selectAgeAdapter = new SelectAgeAdapter();
        select_age_recyclerView.setAdapter(selectAgeAdapter);
        dialog.findViewById(R.id.post_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectAge returns -1 while nothing is picked; the dialog then stays open and
                // a toast asks for a choice.
                if (selectAgeAdapter.getSelectAge() != -1) {
                    dialog.dismiss();
                    mPresenter.changeAgeRange(selectAgeAdapter.getSelectAge());
                } else {
                    ToastCustom.sendMessage("请选择年龄所在阶段");
                }
            }
        });

    }


    private void posterView(final PushDataBean.PushData pushData) {
        // Builds the poster dialog the same way, non-cancelable and four fifths wide. It can close
        // only through close_dialog or see_tv.
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        dialog.setContentView(R.layout.view_poster);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = defaultDisplay.getWidth() * 4 / 5; // 宽度
        window.setAttributes(lp);
        dialog.show();
        ImageView poster_image = (ImageView) dialog.findViewById(R.id.poster_image);
        // The poster image comes from pushData.pushBill through Glide.
        Glide.with(this).load(pushData.pushBill).into(poster_image);
        dialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.see_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the common video list with the poster's gameVideoId as a string
                // search_text, position 0 and dataType "comment_info", then dismisses the dialog.
                Intent intent = new Intent(VideoMainActivity.this, CommonVideoListActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("search_text", pushData.gameVideoId + "");
                intent.putExtra("dataType", "comment_info");
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVideoUI(EventBusMessage eventBusMessage) {
        // The view work runs only when the bound views exist. The "login_sucess_get_userinfo"
        // branch below sits outside this check, so the profile fetch runs even without views.
        if (userNameTv != null) {
            if (TextUtils.equals(eventBusMessage.getMessageType(), "login_message_type")) {
                // A login updates the drawer and also the list fragment's logged-in UI.
                setLoginUi();
                videoListFragment.setLoginUi();
            } else if (StringUtil.comp("change_data", eventBusMessage.getMessageType())) {
                // "change_data" carries the new nickname as the message object, shown through
                // toString().
                userNameTv.setText(eventBusMessage.getObject().toString());
            }
        }
        if (StringUtil.comp(eventBusMessage.getMessageType(), "login_sucess_get_userinfo")) {
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void getUserInfoSuccess(CommonResult<UserInfoBean> responseBody) {

    }

    @Override
    public void getUserInfoFailure(CommonResult<UserInfoBean> responseBody) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.user_image, R.id.userName_tv, R.id.check_update_tv, R.id.feedback_tv, R.id.psp_game_tv, R.id.exit_login_tv, R.id.my_collection_tv, R.id.my_comment_tv, R.id.download_game_tv,
            R.id.tv_test, R.id.tv_test_msg})
    public void onViewClicked(View v) {
        // Drops a click that follows the previous one too quickly, so one tap cannot open a screen
        // twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_image:
                if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    ChangePersonalInfoAct.goChangePersonalInfoAct(VideoMainActivity.this);
                } else {
                    UserLoginActivity.goUserLoginActivity(this, AppConfig.LOGIN_REQUEST_CODE);
                }

                break;
            case R.id.userName_tv:
                // When already logged in, tapping the name does nothing.
                if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {

                } else {
                    UserLoginActivity.goUserLoginActivity(this, AppConfig.LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.my_collection_tv:
                // Jumps to the collection page without animation and closes the drawer. No login
                // check is made here.
                currentPageIndex = 1;
                viewpager.setCurrentItem(currentPageIndex, false);
                drawableLayout.closeDrawer(Gravity.START);
                mPresenter.postLogMyCollect();
                break;
            case R.id.my_comment_tv:
                if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    MyCommentListAct.goMyCommentListAct(VideoMainActivity.this);
                    mPresenter.postLogToMyComment();
                } else {
                    UserLoginActivity.goUserLoginActivity(this, AppConfig.LOGIN_REQUEST_CODE);
                }
                drawableLayout.closeDrawer(Gravity.START);
                break;
            case R.id.check_update_tv:
                mPresenter.checkUpdate();
                mPresenter.postLogUpdate();
                break;
            case R.id.psp_game_tv:
                if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    startAct(MyPspGameActivity.class);
                    mPresenter.postLogPspGame();
                } else {
                    UserLoginActivity.goUserLoginActivity(this, AppConfig.LOGIN_REQUEST_CODE);
                }
                drawableLayout.closeDrawer(Gravity.START);

                break;

            case R.id.download_game_tv:
                GameDownloadAct.goGameDownloadAct(VideoMainActivity.this);
                // Sends the same log event as the psp entry.
                mPresenter.postLogPspGame();

                break;

            case R.id.exit_login_tv:
                showExitDialog();

                break;
            case R.id.feedback_tv:
                startAct(FeedBackActivity.class);
                break;
            case R.id.tv_test:
                // With the counter starting at 0, the first eight accepted clicks only count up.
                // The ninth and every later click enables test mode and shows the channel from
                // manifest meta-data "UMENG_CHANNEL", a fixed false flag, a base address and the
                // device UUID.
                if (click_test_num < 8) {
                    click_test_num++;
                } else {
                    Toast.makeText(this, "测试模式开启", Toast.LENGTH_SHORT).show();
                    XGKPapplication.isOpenTest = true;
                    tv_test_msg.setVisibility(View.VISIBLE);
                    tv_test_msg.setText("渠道：" + ChannelUtil.getAppMetaData(XGKPapplication.instance(), "UMENG_CHANNEL") + "\n" +
                            "测试包：" + false + "\n" + "http://api.example/" + "\n" + "uuid:" + DeviceUtil.getUUID());
                }
                break;
            case R.id.tv_test_msg:
                // Tapping the info text turns test mode off and hides the text; click_test_num
                // stays at 8, so one more tv_test click turns it on again.
                XGKPapplication.isOpenTest = false;
                tv_test_msg.setVisibility(View.GONE);
                Toast.makeText(this, "关闭测试模式", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    public void changeCurrenPage(int i) {
        // Ignores an index at or past the adapter count; the two-page adapter accepts 0 or 1.
        if (i >= vedioMainPagerAdapter.getCount()) {
            return;
        }
        currentPageIndex = i;
        viewpager.setCurrentItem(currentPageIndex);
    }

    private void showExitDialog() {
        try {
            // On confirm, it clears the token, login flag, nickname and avatar URL in preferences.
            // It then resets the drawer views and posts an EventBusMessage built from an empty
            // string for other subscribers.
            ErrorMessageDialog.Builder.newBuilder().setBtn("退出").setMessage("是否退出登录？").setCancleBtn("取消").setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitLoginTv.setVisibility(View.GONE);
                    line_view.setVisibility(View.GONE);
                    SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", "");
                    SharedPreferencesUtil.getInstance().putBooleanValue("isLogin", false);
                    SharedPreferencesUtil.getInstance().putStringValue("nickName", "");
                    SharedPreferencesUtil.getInstance().putStringValue("userImageUrl", "");
                    userImage.setImageResource(R.mipmap.head_portrait_default);
                    userNameTv.setText("");
                    EventBus.getDefault().post(new EventBusMessage(""));
                    setNotLoginUi();
                    mPresenter.postLogExit();
                }
            }).show(this);
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed, and no dialog
            // appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // On the collection page, back returns to page 0 instead of leaving.
        if (currentPageIndex == 1) {
            currentPageIndex = 0;
            viewpager.setCurrentItem(currentPageIndex);
        } else {
            if (canBeBackPress) {
                super.onBackPressed();
            } else {
                if (viewpager != null) {
                    // While blocked, this press is used up. One second later the flag returns to
                    // true, so the next press can leave the screen.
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
    public int getReplaceId() {
        // Returns 0 to the base class for getReplaceId.
        return 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        //umeng
        MobclickAgent.onResume(this);
        // Paired with the onPause calls so Umeng and the app's own report log count this screen's
        // visible time.
        CommonReportLogUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the game request blocks the next back press and passes the result
        // on to the list fragment. All other results are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.PLAYGAME_REQUEST_CODE) {
            canBeBackPress = false;
            if (videoListFragment != null) {
                videoListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    private void getUserInfo() {
        // Fetches the profile only for a logged-in user; an exception is printed and not thrown.
        try {
            if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                mPresenter.getUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动定位
     */
    private void getLocation() {
        // With no presenter there is nothing to report to, so it skips the permission request.
        if (mPresenter == null) {
            return;
        }

        long uploadAppTime = SharedPreferencesUtil.getInstance().getLong("uploadAppTime");

        // Adds eight hours and then cuts to a whole multiple of a day, giving the start of the
        // current day on a UTC+8 clock. For example, if now is 1 day 20 h in ms, cur is 2 days 4 h
        // and date is 2 days.
        long cur = System.currentTimeMillis() + 1000 * 60 * 60 * 8;
        final long date = cur - (cur % (1000 * 60 * 60 * 24));

        // Reports when nothing has been stored or when a newer day has begun. Once today's date is
        // stored, later calls on the same day skip the request.
        if (uploadAppTime == 0 || date > uploadAppTime) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    // requestEach emits one result per permission. Only the first result that
                    // arrives decides the report; isReport then drops the rest.
                    if (!isReport) {
                        if (permission.granted) {
                            Location featuredLocation = SystemUtil.beginLocatioon();
                            if (featuredLocation == null) {
                                // With no location, or with the permission denied, the app-active
                                // report sends 0, 0 for latitude and longitude.
                                mPresenter.postAppActive(0, 0);
                            } else {
                                mPresenter.postAppActive(featuredLocation.getLatitude(), featuredLocation.getLongitude());
                            }
                        } else {
                            mPresenter.postAppActive(0, 0);
                        }
                        isReport = true;
                        // Stores the day start computed above, not the exact time, so the
                        // comparison in the next call works per day.
                        SharedPreferencesUtil.getInstance().putLongValue("uploadAppTime", date);

                    }
                }
            });

        }

    }

}
