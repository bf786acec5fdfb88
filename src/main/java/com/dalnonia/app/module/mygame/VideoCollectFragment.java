/*
 * Shows the signed-in user's favourited videos as a three-column grid with pull-to-refresh and
 * paged loading, and opens a tapped video in CommonVideoListActivity. Each load goes through
 * getFavList, which skips the request when no user id is stored or a request is already running,
 * then asks the presenter for a page. The presenter answers through getVideoListSuccess or
 * getVideoListFailure, which clear the in-flight flag, fill favList and the adapter, and switch
 * between the list, the empty view and the no-network view. An EventBus message of type
 * "change_video_collect" triggers a full reload.
 */
package com.dalnonia.app.module.mygame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.base.BaseFmt;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.module.vedio.collection.CollectionContract;
import com.dalnonia.app.module.vedio.collection.CollectionPresenter;
import com.dalnonia.app.module.vedio.news.VideoMainActivity;
import com.dalnonia.app.module.vedio.news.adapter.VideoFavAdapter;
import com.dalnonia.app.module.video.CommonVideoListActivity;
import com.dalnonia.app.utils.NetworkUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCollectFragment extends BaseFmt<CollectionContract.Presenter,CollectionContract.Model>implements CollectionContract.View,View.OnClickListener,MyGameActivity.MyGameController {

    /**
     * Static, so it is shared by every instance; newInstance and setUp assign it, and the layout
     * manager, adapter and network checks all read it.
     */
    private static Activity mContext;
    private LinearLayoutManager mLinearLayoutManager;
    SwipeRefreshLayout refresh_collect_list; //视频主页收藏列表刷新
    RecyclerView fav_list; //视频收藏列表
    View not_data_view; //无数据视图
    View no_network_show_view; //无网络
    /**
     * Items loaded so far: a refresh replaces them and a next-page load appends to them; the
     * adapter is then given this list.
     */
    private ArrayList<VideoInfo> favList;
    private boolean loading;

    private VideoFavAdapter mvideoFavAdapter;
    private static VideoCollectFragment mVedioCollectionFragment;
    /**
     * Set before each presenter request and cleared in both presenter callbacks; if a callback
     * never ran, every later load would be skipped.
     */
    private boolean isloading = false;


    /**
     * Stores the activity in the static context, then creates a fragment with an empty argument
     * bundle and keeps it as the shared instance.
     */
    public static VideoCollectFragment newInstance(Activity mContext) {
        VideoCollectFragment.mContext = mContext;
        mVedioCollectionFragment = new VideoCollectFragment();
        Bundle args = new Bundle();
        mVedioCollectionFragment.setArguments(args);
        return mVedioCollectionFragment;
    }

    /**
     * Creates the shared instance on first use only; later calls return the same fragment, and the
     * activity passed in is then ignored.
     */
    public static  VideoCollectFragment getInstance(Activity mContext) {
        if(mVedioCollectionFragment==null){
            newInstance(mContext);
        }
        return mVedioCollectionFragment;
    }

    @Override
    protected CollectionContract.Presenter createPresenter() {
        return new CollectionPresenter();
    }

    /**
     * Runs after the views are bound; it wires the listeners, builds the grid and adapter, then
     * starts the first load with isRefresh true.
     */
    @Override
    protected void setUp(View view){
        favList = new ArrayList<>();
        // Resets the static context to the host activity before the layout manager and adapter
        // below use it; this also replaces the shared instance.
        newInstance(getActivity());
        initAction();
        // The grid manager is kept in a LinearLayoutManager field; the scroll listener reads
        // findLastVisibleItemPosition from it.
        mLinearLayoutManager = new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false);
        fav_list.setLayoutManager(mLinearLayoutManager);
        mvideoFavAdapter = new VideoFavAdapter(mContext);
        fav_list.setAdapter(mvideoFavAdapter);
        fav_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 12;
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 12 px below and to its left, except the first column, whose left
                // gap is 0. For example, positions 0, 3 and 6 get left 0, while position 4 gets
                // left 12.
                outRect.bottom = outRect.left = space;
                if (parent.getChildLayoutPosition(view)%3==0){
                    outRect.left = 0;
                }
            }
        });

        mvideoFavAdapter.setOnItemClickEvent(new VideoFavAdapter.OnItemClickEvent() {
            @Override
            public void setOnItemClick(int position,VideoInfo mVideoInfo) {
                // The viewer gets the adapter's whole list, the tapped position, the tapped item's
                // game video id as text, and dataType "collect". It opens with request code 122.
                Intent intent = new Intent(mContext, CommonVideoListActivity.class);
                intent.putExtra("videoList", mvideoFavAdapter.getDataList());
                intent.putExtra("position", position);
                intent.putExtra("search_text", mVideoInfo.getGameVideoId()+"");
                intent.putExtra("dataType","collect");
                startActivityForResult(intent,122);
            }
        });
        getFavList(true);
        ((TextView)view.findViewById(R.id.show_content_tv)).setText("暂无收藏");
    }

    /**
     * Must run after the views are bound and before the first load, because both listeners are
     * attached to the bound views.
     */
    private void initAction() {
        refresh_collect_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, no request is sent; the no-network view is shown and the
                // spinner is stopped so it does not stay spinning.
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    getFavList(true);
                } else {
                    no_network_show_view.setVisibility(View.VISIBLE);
                    if (refresh_collect_list.isRefreshing()) {
                        refresh_collect_list.setRefreshing(false);
                    }
                }
            }
        });

        //惰性加载监听fav_list
        fav_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops with the last adapter item in view.
                // With 9 items, the load fires when the last visible position is 8. The isloading
                // guard stops repeats while a request is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLinearLayoutManager.findLastVisibleItemPosition()
                        == recyclerView.getLayoutManager().getItemCount() - 1) {
                    getFavList(false);
                }
            }
        });
    }

    /**
     * Bound to the empty view's button; it hands control back to the host activity's back
     * handling.
     */
    public void gotoData(){
        getActivity().onBackPressed();
    }

    /**
     * isRefresh true means reload from the start; false means fetch the next page. The presenter
     * echoes the flag back to getVideoListSuccess.
     */
    private void getFavList(boolean isRefresh) {
        // A stored user id of 0 is treated as signed out, so the empty view is shown and no
        // request is made.
        if(SharedPreferencesUtil.getInstance().getInt("appUserID")==0){
            not_data_view.setVisibility(View.VISIBLE);
            refresh_collect_list.setRefreshing(false);
            return;
        }
        // Only stops the spinner: a pull-to-refresh during a running load gets no second request.
        if (this.isloading) {
            refresh_collect_list.setRefreshing(false);
            return;
        }
        isloading = true;
        mPresenter.getCollectVideo(isRefresh);
    }


    /**
     * Bound to the no-network retry button; while the network is still unavailable, the tap does
     * nothing.
     */
    public void clickReload() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            no_network_show_view.setVisibility(View.GONE);
            getFavList(true);
        }
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.fragment_video_collect_list;
    }

    @Override
    public void getVideoListSuccess(List<VideoInfo> data, boolean isRefresh) {
        isloading=false;
        // A refresh clears the adapter and favList first, so the result replaces old items instead
        // of adding to them; an empty result shows the empty view.
        if (isRefresh) {
            mvideoFavAdapter.clearData();
            favList.clear();
            if (data != null && data.size() != 0) {
                not_data_view.setVisibility(View.GONE);
                no_network_show_view.setVisibility(View.GONE);
                favList.addAll(data);
            } else {
                if (favList.size() == 0) {
                    not_data_view.setVisibility(View.VISIBLE);
                    no_network_show_view.setVisibility(View.GONE);
                }
            }
            mvideoFavAdapter.setData(favList);
        } else {
            // A next-page load appends only non-empty results; an empty page leaves the list and
            // the views as they are.
            if (data != null && data.size() > 0) {
                favList.addAll(data);
                mvideoFavAdapter.setData(favList);
            }
        }

        // Both refresh and page loads end here, so the pull-to-refresh spinner is stopped
        // whichever path ran.
        if (refresh_collect_list.isRefreshing()) {
            refresh_collect_list.setRefreshing(false);
        }
    }

    @Override
    public void getVideoListFailure() {
        isloading = false;
        if (refresh_collect_list.isRefreshing()) {
            refresh_collect_list.setRefreshing(false);
        }
        // When items are already shown, a failed load keeps them on screen; the empty view appears
        // only when nothing has been loaded.
        if (favList.size() > 0) {

        } else {
            not_data_view.setVisibility(View.VISIBLE);
            no_network_show_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button asks the host activity to switch to its first page.
        switch (v.getId()) {
            case R.id.iv_back:
                ((VideoMainActivity) mContext).changeCurrenPage(0);
                break;
        }
    }

    @Override
    public void deleteApp(boolean operator) {

    }

    /**
     * Ends the analytics page started in onResume, so each visible period is counted once.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoCollectFragment"); // 统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoCollectFragment");
    }

    /**
     * Runs on the main thread because it touches views through getFavList; other message types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectChange(EventBusMessage message) {
        if (StringUtil.comp(message.getMessageType(), "change_video_collect")){
            getFavList(true);
        }
    }
    /**
     * Registers only when not already registered, since onStart can run many times while the
     * fragment stays alive.
     */
    @Subscribe
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Unregisters only in onDestroy, so reload events still arrive while the fragment is stopped.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The result of the viewer opened with code 122 is not read here; the base class handles it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

}
