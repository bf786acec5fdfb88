/*
 * Shows search results in a two-column grid, with pull-to-refresh and loading of further pages
 * when scrolling stops at the end. setUp reads the query and an optional first page from the
 * arguments, shows that page at once and wires the listeners. Pull-to-refresh, lazyFetchData,
 * clickReload and onActivityResult (through lazyFetchData) reset pageIndex to 1 and call
 * getFavList, which asks the presenter for a page. The presenter's callbacks either replace or
 * extend favList and push it to the adapter, moving pageIndex forward only when items arrived,
 * while isloading blocks overlapping requests until a callback resets it.
 */
package com.dalnonia.app.module.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.base.BaseFmt;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.module.video.CommonVideoListActivity;
import com.dalnonia.app.utils.NetworkUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class SearchResultFragment extends BaseFmt<SearchResultContract.Presenter, SearchResultContract.Model> implements SearchResultContract.View, View.OnClickListener {
    RecyclerView fav_list;
    ImageView iv_back;
    SwipeRefreshLayout refresh_collect_list;
    View no_search_show_view;
    View no_network_show_view;
    View no_network_try_btn;
    Button go_search_btn;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Static, and set by newInstance. setUp calls newInstance with the hosting activity, so this
     * holds the current activity used for the layout manager, adapter, network checks and starting
     * the video screen.
     */
    static private Activity mContext;
    /**
     * getInstance creates this on first use and returns it afterwards; each newInstance call
     * replaces it.
     */
    private static SearchResultFragment mSearchResultFragment;

    public int page_num = 20; //每页条数
    /**
     * Next page to request, starting at 1. While it is 1, a success replaces the shown list
     * instead of appending.
     */
    private int pageIndex = 1;
    private boolean loading;
    /**
     * Holds every item shown so far across pages; it is pushed to the adapter after each
     * successful load.
     */
    private ArrayList<VideoInfo> favList;
    /**
     * Set while a request is in flight and cleared by either presenter callback.
     */
    private boolean isloading = false;
    private LinearLayoutManager mLinearLayoutManager;
    private SearchVidioListInfo vedioListInfo;

    public static SearchResultFragment newInstance(Activity context) {
        mContext = context;
        mSearchResultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        mSearchResultFragment.setArguments(bundle);
        return mSearchResultFragment;
    }

    public static SearchResultFragment getInstance(Activity context) {
        if (null == mSearchResultFragment) {
            newInstance(context);
        }
        return mSearchResultFragment;
    }

    @Override
    protected SearchResultContract.Presenter createPresenter() {
        return new SearchResultPresenter();
    }


    private String search_text = "";
    @Override
    protected void setUp(View view) {
        // Without arguments, search_text stays empty and vedioListInfo stays null.
        if(getArguments() != null){
            search_text = getArguments().getString("search_text");
            vedioListInfo = (SearchVidioListInfo) getArguments().getSerializable("SearchResult");
        }

        favList = new ArrayList<>();
        // Called for its side effect of setting mContext to the hosting activity; the fragment it
        // returns is not used here.
        newInstance(this.getActivity());
        initAction();

        // GridLayoutManager extends LinearLayoutManager, which lets the scroll listener call
        // findLastVisibleItemPosition on this two-column grid.
        mLinearLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        fav_list.setLayoutManager(mLinearLayoutManager);
        // init adapter
        mSearchResultAdapter = new SearchResultAdapter(mContext);
        fav_list.setAdapter(mSearchResultAdapter);

        if (null != vedioListInfo) {
            // Shows the prefetched page right away. favList stays empty and pageIndex stays 1, so
            // the first network load replaces this content.
            mSearchResultAdapter.setData(vedioListInfo.getGameVideo());
        }
        fav_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 12;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets a 12px bottom and left gap, and even positions (the left column)
                // lose the left gap. For example, position 0 gets left 0 and position 1 gets left
                // 12, so only the space between the columns is padded.
                outRect.bottom = outRect.left = space;
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = 0;
                }

            }
        });
        mSearchResultAdapter.setOnItemClickEvent(new SearchResultAdapter.OnItemClickEvent() {
            @Override
            public void setOnItemClick(int position, VideoInfo vedioInfo) {
                Intent intent = new Intent(mContext, CommonVideoListActivity.class);
                // Sends the whole shown list and the tapped index, so the video screen can move
                // through the same results.
                intent.putExtra("videoList", mSearchResultAdapter.getDataList());
                intent.putExtra("position", position);
                intent.putExtra("search_text", search_text);
                intent.putExtra("dataType", "search");
                // Request code 122 is the one onActivityResult checks.
                mContext.startActivityForResult(intent, 122);

            }
        });

        go_search_btn = (Button)view.findViewById(R.id.go_search_btn);
        go_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous screen via the back action.
                getActivity().onBackPressed();
            }
        });


    }

    private void initAction() {
        iv_back.setOnClickListener(this);

        refresh_collect_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, a refresh only stops the spinner; pageIndex and the list are left
                // unchanged.
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    setDefaultStatus();
                    getFavList();
                } else {
                    if (refresh_collect_list.isRefreshing()) {
                        refresh_collect_list.setRefreshing(false);
                    }
                }
            }
        });

        fav_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires once scrolling settles with the last item visible. pageIndex is not reset
                // here, so a successful load appends the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLinearLayoutManager.findLastVisibleItemPosition() == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                    getFavList();
                }
            }
        });

    }


    @Override
    protected int contentLayoutId() {
        return R.layout.fragment_search_result_list;
    }


    @Override
    protected void lazyFetchData() {
        // Does nothing when offline.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            setDefaultStatus();
            getFavList();
        }
    }

    private void setDefaultStatus() {
        pageIndex = 1;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_back){
            getActivity().finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "SearchResultFragment"); //此处的"SearchResultFragment"请设定自定义页面名称
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "SearchResultFragment"); //此处的"SearchResultFragment"请设定自定义页面名称
    }

    private void getFavList() {

        // Requests are sent only when a non-zero appUserID is stored; otherwise the refresh
        // spinner is stopped.
        int appUserID = SharedPreferencesUtil.getInstance().getInt("appUserID");
        if (appUserID != 0) {
            // Drops the call while an earlier request is still pending.
            if (isloading) {
                return;
            }
            isloading = true;
            // Only an exception thrown synchronously clears the flag here; the asynchronous
            // outcomes clear it in the callbacks.
            try {
                mPresenter.getSearchList(search_text,pageIndex, page_num);
            } catch (Exception e) {
                e.printStackTrace();
                isloading = false;
            }
        } else if (refresh_collect_list.isRefreshing()) {
            refresh_collect_list.setRefreshing(false);
        }
    }



    @Override
    public void getSearchListSuccess(CommonResult<SearchVidioListInfo> result) {
        isloading = false;
        // The presenter calls this only with a non-empty list. Example: on page 1, 20 items
        // replace favList and pageIndex becomes 2; a further 20 items make 40 shown, and pageIndex
        // becomes 3.
        if (pageIndex == 1) { // isOnRefresh
            mSearchResultAdapter.clearData();
            if (null != result.getData().getGameVideo() && result.getData().getGameVideo().size() != 0) {
                pageIndex++;
                favList.clear();
                favList.addAll(result.getData().getGameVideo());
            }
            mSearchResultAdapter.setData(favList);
        } else if (null != result.getData().getGameVideo() && result.getData().getGameVideo().size() > 0) { // isLoadMore
            pageIndex++;
            favList.addAll(result.getData().getGameVideo());
            mSearchResultAdapter.setData(favList);
        }

        // Stops the spinner whether the result replaced the list or extended it.
        if (refresh_collect_list.isRefreshing()) {
            refresh_collect_list.setRefreshing(false);
        }
    }

    @Override
    public void getSearchListFailure(CommonResult<SearchVidioListInfo> result) {
        // An empty page also arrives here, so pageIndex stays the same and the next scroll to the
        // end asks for that page again.
        isloading = false;
        if (refresh_collect_list.isRefreshing()) {
            refresh_collect_list.setRefreshing(false);
        }

    }


    /**
     * Called from the retry button bound in SearchResultFragment_ViewBinding; it does nothing when
     * offline.
     */
    public void clickReload() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            setDefaultStatus();
            getFavList();
        }

    }

    //返回时刷新搜索列表  打开自身不会被调用
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only returns from the video screen, started with code 122, reload the list from page 1.
        if (requestCode == 122) {
            lazyFetchData();
        }
    }
}
