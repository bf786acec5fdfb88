/*
 * Shows the signed-in user's favourite videos in a three-column grid, with pull-to-refresh and
 * load-more on scroll. setUp builds the grid, spacing, click handling and listeners, then asks
 * CollectionPresenter for the first page. getVideoListSuccess and getVideoListFailure receive the
 * results, and favList is the one list copied into the adapter. The isloading flag is raised
 * before each request and cleared only in those two callbacks, which serialises requests. An
 * EventBus message of type change_video_collect forces a full reload; it is received while the
 * fragment is registered, between onStart and onDestroy.
 */
package com.dalnonia.app.module.vedio.news.fragment;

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

public class VideoCollectFragment extends BaseFmt<CollectionContract.Presenter, CollectionContract.Model> implements View.OnClickListener, CollectionContract.View {

    /**
     * Static, so it is shared by every instance. newInstance and setUp both overwrite it, and the
     * last one to run wins.
     */
    private static Activity mContext;
    SwipeRefreshLayout refresh_collect_list;
    RecyclerView fav_list;
    View not_data_view;
    View no_network_show_view;

    private boolean loading;//下拉刷新
    private LinearLayoutManager mLinearLayoutManager;
    private VideoFavAdapter mvideoFavAdapter;
    /**
     * Master copy of the loaded items. A refresh clears it, a load-more appends to it, and the
     * adapter is reset from it each time.
     */
    private ArrayList<VideoInfo> favList;
    private boolean isloading = false;
    /**
     * Cached instance returned by getInstance; setUp replaces it with whichever instance last
     * built its view.
     */
    private static VideoCollectFragment mVedioCollectionFragment;

    /**
     * Creates a new fragment on every call, with an empty argument Bundle, and stores it as the
     * cached instance.
     */
    public static VideoCollectFragment newInstance(Activity context) {
        mContext = context;
        mVedioCollectionFragment = new VideoCollectFragment();
        Bundle args = new Bundle();
        mVedioCollectionFragment.setArguments(args);
        return mVedioCollectionFragment;
    }

    /**
     * Creates a fragment only when none is cached; otherwise the context argument is ignored.
     */
    public static VideoCollectFragment getInstance(Activity context) {
        if (mVedioCollectionFragment == null) {
            newInstance(context);
        }
        return mVedioCollectionFragment;
    }

    @Override
    protected void setUp(View rootView) {
        favList = new ArrayList<VideoInfo>();
        // Re-points mContext at the current activity and caches this fragment as the static
        // instance.
        mContext = getActivity();
        mVedioCollectionFragment = this;
        initAction();
        // GridLayoutManager extends LinearLayoutManager, so this field type still gives the scroll
        // listener findLastVisibleItemPosition.
        mLinearLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        fav_list.setLayoutManager(mLinearLayoutManager);
        mvideoFavAdapter = new VideoFavAdapter(mContext);
        fav_list.setAdapter(mvideoFavAdapter);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            private int space = 12;

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                outRect.left = space;
                outRect.bottom = space;
                // With one span per item, positions that are a multiple of 3 sit in the first
                // column and lose the left gap. Positions 0, 3 and 6 get a left offset of 0, while
                // 1, 2 and 4 get 12. Every item gets a bottom offset of 12.
                if (parent.getChildLayoutPosition(view) % 3 == 0) {
                    outRect.left = 0;
                }
            }
        };
        fav_list.addItemDecoration(itemDecoration);

        mvideoFavAdapter.setOnItemClickEvent(new VideoFavAdapter.OnItemClickEvent() {
            @Override
            public void setOnItemClick(int position, VideoInfo model) {
                // Opens the player list only when the host is VideoMainActivity; under any other
                // host the tap does nothing.
                if (getActivity() instanceof VideoMainActivity) {
                    Intent intent = new Intent(mContext, CommonVideoListActivity.class);
                    // Passes the whole adapter list plus the tapped index, so the next screen can
                    // move through every favourite starting from that item. The video id goes as a
                    // string under search_text, and dataType marks the source as collect.
                    intent.putExtra("videoList", mvideoFavAdapter.getDataList());
                    intent.putExtra("position", position);
                    intent.putExtra("search_text", model.getGameVideoId() + "");
                    intent.putExtra("dataType", "collect");

                    mContext.startActivity(intent);
                }
            }
        });
        TextView show_content_tv = (TextView) rootView.findViewById(R.id.show_content_tv);
        show_content_tv.setText("暂无收藏");
        // Loads the first page as a refresh once the views and listeners are ready.
        getFavList(true);
    }

    private void initAction() {

        // 下拉刷新操作
        refresh_collect_list.setOnRefreshListener(() -> {
            // 刷新当前栏目的第一页,这里的第一页应该是没有偏移量的第一页
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                // Without network the refresh is abandoned. The offline view shows and the spinner
                // is stopped here, since no callback will arrive to stop it.
                no_network_show_view.setVisibility(View.VISIBLE);
                if(refresh_collect_list.isRefreshing()) {
                    refresh_collect_list.setRefreshing(false);
                }
                return;
            }
            getFavList(true);
        });

        // 滚动列表的时候要监听可见的Item的最后位置并判断是否加载更多数据
        fav_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling stops with the very last item visible. For
                    // example, with 9 items the last visible index must be 8. A request already in
                    // flight is skipped by getFavList.
                    if (mLinearLayoutManager.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                        getFavList(false);
                    }
                }
            }

        });
    }

    private void getFavList(boolean isrefresh) {
        // A stored id of 0 counts as not signed in. The empty view shows and the spinner stops,
        // and no request is sent.
        int userId = SharedPreferencesUtil.getInstance().getInt("appUserID");
        if (userId == 0) {
            not_data_view.setVisibility(View.VISIBLE);
            if (refresh_collect_list.isRefreshing()) {
                refresh_collect_list.setRefreshing(false);
            }
            return;
        }
        // isloading is set while a request is in flight and reset in the callbacks, so
        // overlapping requests are skipped.
        if (!isloading) {
            isloading = true;
            // isloading stays true until one of the two result callbacks runs; until then every
            // load is skipped, including pull-to-refresh.
            mPresenter.getCollectVideo(isrefresh);
        }
    }

    @Override
    protected int contentLayoutId() {
        return R.layout.fragment_video_collect_list;
    }

    @Override
    protected CollectionContract.Presenter createPresenter() {
        return new CollectionPresenter();
    }


    /**
     * Bound to the retry button. It does nothing while the network is still down; otherwise it
     * hides the offline view and reloads from the first page.
     */
    public void clickReload() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            no_network_show_view.setVisibility(View.GONE);
            getFavList(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            ((VideoMainActivity) mContext).changeCurrenPage(0);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoCollectFragment"); // 手动统计时，调用此方法
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoCollectFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectChange(EventBusMessage eventBusMessage) {
        // A collect change reported from elsewhere triggers a full reload rather than an edit of
        // the current list.
        if (StringUtil.comp(eventBusMessage.getMessageType(), "change_video_collect")) {
            getFavList(true);
        }
    }

    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber. The check matters because
        // onStart can run again while the fragment is still registered, and it stays registered
        // until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void getVideoListSuccess(List<VideoInfo> list, boolean isRefresh) {
        isloading = false;
        if (isRefresh) {
            // On refresh, both the adapter and favList are cleared first, so the empty view shows
            // exactly when the new page is empty.
            mvideoFavAdapter.clearData();
            favList.clear();
            if (list != null && list.size() != 0) {
                not_data_view.setVisibility(View.GONE);
                no_network_show_view.setVisibility(View.GONE);
                favList.addAll(list);
            } else {
                // Always true here, because favList was just cleared.
                if (favList.size() == 0) {
                    not_data_view.setVisibility(View.VISIBLE);
                    no_network_show_view.setVisibility(View.GONE);
                }
            }
            // Resets the adapter from favList even when it is empty, which clears the grid.
            mvideoFavAdapter.setData(favList);
        } else {
            // A load-more that returns nothing leaves the list and all views unchanged.
            if (list != null && list.size() > 0) {
                favList.addAll(list);
                mvideoFavAdapter.setData(favList);
            }
        }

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
        // The empty view shows only if nothing is loaded; a failed load-more keeps the existing
        // items on screen.
        if (favList.size() <= 0) {
            not_data_view.setVisibility(View.VISIBLE);
            no_network_show_view.setVisibility(View.GONE);
        }
    }
}
