/*
 * Hosts a tabbed pager of game lists whose layout depends on AppConfig.download_on_off. A value of
 * 0 gives a single collect tab backed by VideoCollectFragment; any other value puts
 * MyInstallVaGameFragment at page 0 and VideoCollectFragment at page 1. myGameController points at
 * the fragment of the current tab and receives the delete-mode toggles made by gotoDelete and
 * gotoCancel. isNeedDelectGame remembers that mode, so the delete and cancel icons can be restored
 * when the download tab is shown again. The activity registers with EventBus in setUp, unregisters
 * in onDestroy, and reloads the installed list when an open_mydownload message arrives.
 */
package com.dalnonia.app.module.mygame;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BasePresenter;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.base.BaseActivity;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.views.MyViewPage;
import com.dalnonia.app.views.TabFragmentPagerAdapter;
import com.zxj.mytablayout.tablayout.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的游戏：下载与收藏标签页
 */
public class MyGameActivity extends BaseActivity {
    TabLayout tabLayout;
    MyViewPage viewPager;
    MyInstallVaGameFragment installVaGameFragment;
    VideoCollectFragment videoCollectFragment;
    ImageView iv_back;
    ImageView iv_delete;
    TextView tv_cancel;

    /**
     * Set by gotoDelete and cleared by gotoCancel. Tab switches read it but never change it, so
     * delete mode survives a visit to the collect tab.
     */
    boolean isNeedDelectGame = false;

    @Override
    protected void setUp() {

        StatusBarCompat.translucentStatusBar(this, true);
        // Registered here and released in onDestroy; refreshUI receives messages only in between.
        EventBus.getDefault().register(this);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (MyViewPage) findViewById(R.id.viewPager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        List<Fragment> fragmentList = new ArrayList<>();
        // In this branch the pager has one page, so index 0 is the collect list and the delete
        // icon stays hidden.
        if (AppConfig.download_on_off == 0) {
            tabLayout.addTab(tabLayout.newTab().setText("已收藏"));
            videoCollectFragment = new VideoCollectFragment();
            fragmentList.add(videoCollectFragment);
            TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            myGameController = videoCollectFragment;
            iv_delete.setVisibility(View.GONE);
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("下载"));
            installVaGameFragment = new MyInstallVaGameFragment();
            fragmentList.add(installVaGameFragment);

            tabLayout.addTab(tabLayout.newTab().setText("已收藏"));
            videoCollectFragment = new VideoCollectFragment();
            fragmentList.add(videoCollectFragment);

            TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(pagerAdapter);
            /**
             * type 为 collect 时，延时 300 毫秒后切到收藏页
             * */
            String type = getIntent().getStringExtra("type");
            // type is read only when the download tab exists. For collect, the controller and
            // icons switch to the collect list at once. The page move itself runs later, after
            // setUp has returned and the listeners below are registered.
            if (!TextUtils.isEmpty(type) && "collect".equals(type)) {
                viewPager.setCurrentItem(0);
                myGameController = videoCollectFragment;
                iv_delete.setVisibility(View.GONE);
                iv_delete.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // false moves to page 1 without the scroll animation.
                        viewPager.setCurrentItem(1, false);
                    }
                }, 300);
            } else {
                viewPager.setCurrentItem(0);
                // Default case: the download tab is current, so delete mode can be entered from
                // iv_delete.
                myGameController = installVaGameFragment;
                iv_delete.setVisibility(View.VISIBLE);
            }
        }

		// Keeps the tab strip in step with swipes on the pager.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// Tab selection moves the pager and re-targets myGameController. On the download tab the
		// icons follow isNeedDelectGame; on any other tab both are hidden.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition(), true);
				// With the single-tab layout every position maps to the collect fragment.
				if (AppConfig.download_on_off == 0) {
					myGameController = videoCollectFragment;
					iv_delete.setVisibility(View.GONE);
					tv_cancel.setVisibility(View.GONE);
				} else {
					if (tab.getPosition() == 0) {
						myGameController = installVaGameFragment;
						if (isNeedDelectGame) {
							iv_delete.setVisibility(View.GONE);
							tv_cancel.setVisibility(View.VISIBLE);
						} else {
							iv_delete.setVisibility(View.VISIBLE);
							tv_cancel.setVisibility(View.GONE);
						}
					} else {
						myGameController = videoCollectFragment;
						iv_delete.setVisibility(View.GONE);
						tv_cancel.setVisibility(View.GONE);
					}
				}

			}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Reads each tab's private mView field by reflection, stores the tab index in that view's
        // tag and gives the view the click listener below.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                // A missing tab or tab view ends setUp at once, so later tabs keep their original
                // click handling.
                return;
            }
            Class tabClass = tab.getClass();
            Field tabViewField = null;
            try {
                // If the field cannot be found or read, the exception is printed and the loop goes
                // on to the next tab.
                tabViewField = tabClass.getDeclaredField("mView");
                tabViewField.setAccessible(true);
                View view = (View) tabViewField.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag set above gives the tab index, 0 for the first tab.
                        int position = (int) view.getTag();
                        // 此处同样进行判断操作
                        viewPager.setCurrentItem(position, true);
                        // This handler moves the pager and sets the icons but does not change
                        // myGameController. The icons show only when the pager has more than one
                        // child view and the first tab was clicked.
                        if (viewPager.getChildCount() > 1 && position == 0) {// 只有展示下载界面才会出现
                            if (isNeedDelectGame) {
                                iv_delete.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.VISIBLE);
                            } else {
                                iv_delete.setVisibility(View.VISIBLE);
                                tv_cancel.setVisibility(View.GONE);
                            }
                        } else {
                            iv_delete.setVisibility(View.GONE);
                            tv_cancel.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void gotoBack() {
        onBackPressed();
    }

    MyGameController myGameController;

    /**
     * The flag and the controller call need a controller, but the icons are swapped either way:
     * delete hidden, cancel shown.
     */
    public void gotoDelete() {
        if (myGameController != null) {
            isNeedDelectGame = true;
            myGameController.deleteApp(true);
        }
        iv_delete.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of gotoDelete: leaves delete mode and restores the delete icon.
     */
    public void gotoCancel() {
        if (myGameController != null) {
            isNeedDelectGame = false;
            myGameController.deleteApp(false);
        }
        iv_delete.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.GONE);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The activity has no presenter; the base class receives null.
        return null;
    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tabfragment_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics and CommonReportLogUtils sessions are opened here and closed in onPause.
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
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no message reaches the activity during or after
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread, where initGameData can touch views. installVaGameFragment is
     * null in the single-tab layout, so the message is then ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(EventBusMessage messageEvent) {
        if (messageEvent == null) return;
        if ("open_mydownload".equals(messageEvent.getMessageType())) {
            if (installVaGameFragment != null) {
                installVaGameFragment.initGameData();
            }
        }
    }

    /**
     * Implemented by both tab fragments; deleteApp(true) enters delete mode and deleteApp(false)
     * leaves it.
     */
    public interface MyGameController {
        void deleteApp(boolean isNeedDelete);
    }
}
