/*
 * Hosts a two-page ViewPager: page 0 is a VideoListFragment and page 1 a VideoInfoFragment, built
 * in setUp through initPagerView and shown through VideoMainPagerAdapter. The activity implements
 * the controller's View, so the presenter calls back into it after login, user-info and update
 * requests. Of those callbacks, only the two login successes do anything: they save credentials
 * and then ask the presenter to reload the user. Back navigation rests on shared state:
 * currentPageIndex follows the pager, and canBeBackPress is cleared when a PLAYGAME_REQUEST_CODE
 * result returns OK, so the next back press on page 0 is swallowed and re-armed a second later.
 */
package com.dalnonia.app.module.vedio.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.common.base.BaseAct;
import com.common.base.BaseFmt;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.AppUpdateListInfo;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.PushDataBean;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.WeiXinLoginBean;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.vedio.news.adapter.VideoMainPagerAdapter;
import com.dalnonia.app.module.vedio.news.fragment.VideoListFragment;
import com.dalnonia.app.module.videoinfo.VideoInfoFragment;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.views.MainViewpage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoMainActivity2 extends BaseAct<VideoMainController.Presenter,VideoMainController.Model> implements VideoMainController.View {

    public String TAG = "test";
    /**
     * Mirrors the pager's selected page, 0 or 1; onBackPressed reads it to choose between
     * switching pages and leaving.
     */
    public int currentPageIndex = 0;
    /**
     * When false, a back press on page 0 does not finish the activity; onActivityResult clears it
     * and the delayed runnable in onBackPressed sets it again.
     */
    private boolean canBeBackPress=true;

    @BindView(R.id.viewpager)
    MainViewpage viewpager;

    private VideoMainPagerAdapter vedioMainPagerAdapter;
    /**
     * List index equals pager position, so index 1 must remain the fragment that onPageSelected
     * and onBackPressed treat as the second page.
     */
    private List<BaseFmt> baseFmtList;
    VideoListFragment videoListFragment;
    VideoInfoFragment videoCollectFragment;

    @Override @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the default EventBus; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected VideoMainController.Presenter createPresenter() {
        return new VideoMainPresenter();
    }

    @Override
    protected void setUp() {
        StatusBarCompat.translucentStatusBar(this,true);
        initPagerView();
    }

    private void initPagerView(){
        baseFmtList = new ArrayList<>();
        videoListFragment = new VideoListFragment();
        videoCollectFragment = new VideoInfoFragment();
        baseFmtList.add(videoListFragment);
        baseFmtList.add(videoCollectFragment);
        viewpager.setOffscreenPageLimit(baseFmtList.size());
        vedioMainPagerAdapter = new VideoMainPagerAdapter(getSupportFragmentManager(),baseFmtList);
        viewpager.setAdapter(vedioMainPagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                // The list fragment's onPause and onResume are called directly, so moving from 0
                // to 1 pauses it and moving from 1 back to 0 resumes it.
                if (position == 1){
                    videoListFragment.onPause();
                }else {
                    videoListFragment.onResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }




    //微信登录成功后
    @Override
    public void weixinLoginSuccess(CommonResult<WeiXinLoginBean> data) {
        // Assumes data.getData() is non-null. Neither login callback sets isLogin, so getUserInfo
        // reloads the profile only if that flag is already true.
        SharedPreferencesUtil.getInstance().putIntValue("appUserID",data.getData().userId);
        SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", data.getData().accessToken);
        //更新用户信息
        getUserInfo();
    }


    @Override
    public void weixinLoginFailure(CommonResult<WeiXinLoginBean> error) {

    }

    @Override
    public void qqLoginSuccess(CommonResult<WeiXinLoginBean> data) {
        // Uses the same keys as the WeChat path, so whichever login succeeds last owns the stored
        // id and token.
        SharedPreferencesUtil.getInstance().putIntValue("appUserID",data.getData().userId);
        SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", data.getData().accessToken);
        //更新用户信息
        getUserInfo();
    }

    @Override
    public void qqLoginFailure(CommonResult<WeiXinLoginBean> error) {

    }

    @Override
    public void getUserInfoSuccess(CommonResult<UserInfoBean> datas) {

    }
    @Override
    public void getUserInfoFailure(CommonResult<UserInfoBean> datas) {

    }

    @Override
    public void checkUpdate(AppUpdateListInfo appUpdateListInfo) {

    }

    @Override
    public void checkUpdateFailure(String ex) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_main2;
    }

    @Override
    public void exitSucess() {

    }

    @Override
    public int getReplaceId() {
        return 0;
    }


    @Override
    public void setInformationperfect() {

    }

    @Override
    public void updateDownloadView() {

    }



    @Override
    public void queryInterstitial(PushDataBean.PushData _dataBean) {

    }

    @Override
    public void toUser() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On page 1, back scrolls to page 0 instead of leaving; a second press then reaches the
        // checks below.
        if (currentPageIndex == 1){
            currentPageIndex = 0;
            viewpager.setCurrentItem(currentPageIndex);
        }else if (canBeBackPress){//现在处于主页
            super.onBackPressed();
        }else {
            // back press is allowed again after a short delay
            if (viewpager != null)
                viewpager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMainActivity2.this.canBeBackPress = true;
                    }
                },1000);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Only RESULT_OK is handled; a PLAYGAME_REQUEST_CODE result blocks the next page-0 back
        // press and is forwarded to the list fragment.
        if (resultCode == RESULT_OK){
            if (requestCode == AppConfig.LOGIN_REQUEST_CODE){

            }else if (requestCode == AppConfig.PLAYGAME_REQUEST_CODE){
                canBeBackPress = false;
                if (videoListFragment != null){
                    videoListFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void getUserInfo(){
        try {
            // Exceptions from the flag read or the presenter call are printed and swallowed; with
            // isLogin false nothing is requested.
            if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")){
                mPresenter.getUserInfo();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
