/*
 * Shows a two-column staggered feed of game videos with pull-to-refresh, load-more paging, an
 * inline search bar and header shortcuts to other screens. When the ad configuration is complete,
 * the fragment first requests a batch of feed ads from the CSJ or GDT SDK, and the first page of
 * videos is requested from those ad callbacks once the list is still empty. Otherwise it requests
 * the first page directly. Each page returned by the presenter has stored ads spliced in at fixed
 * offsets before it reaches the adapter. A pair of page counters guards against overlapping
 * load-more requests.
 */
package com.dalnonia.app.module.waterfall;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseAct;
import com.common.base.BaseFmt;
import com.common.utils.ClickUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.feedback.FeedBackActivity;
import com.dalnonia.app.module.game.PlayGameLaboratoryActivity;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.mygame.MyGameActivity;
import com.dalnonia.app.module.rankinglist.RankingListMainActivity;
import com.dalnonia.app.module.search.SearchResultActivity;
import com.dalnonia.app.module.vedio.news.VideoMainController;
import com.dalnonia.app.module.videoinfo.VideoMainActivity;
import com.dalnonia.app.ttcsj.config.TTAdManagerHolder;
import com.dalnonia.app.ttcsj.utils.TToast;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.NetworkUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.SoftKeyBroadUtils;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the contract View for its presenter, as the pull-to-refresh listener and as the GDT
 * express-ad listener, so the SDK calls back into this fragment directly.
 */
public class WaterfallFragment extends BaseFmt<WaterfallFragmentContract.Presenter, WaterfallFragmentContract.Model> implements WaterfallFragmentContract.View, SwipeRefreshLayout.OnRefreshListener, NativeExpressAD.NativeExpressADListener {
    CircleImageView user_icon;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private WaterFallVideoAdapter mAdapter;
    /**
     * True once a load-more has started; only onRefresh sets it back to false, and setData uses it
     * to choose between appending and replacing.
     */
    private boolean isLoadMore;
    /**
     * The page currently requested; compared with mTempPageCount in the load-more listener to tell
     * whether a request is already in flight.
     */
    private int PAGE_COUNT = 1;
    private String mSubtype = "4";
    View no_network_show_view;
    View no_video_show_view;
    View go_refresh_btn;
    TextView no_video_hint_text;
    ConstraintLayout cl_top;
    RelativeLayout rl_search_bg;
    LinearLayout ll_search;
    EditText et_search;
    ImageView iv_search;
    ImageView iv_clear;
    LinearLayout ll_rankinglist;
    TextView tv_sys;
    View no_network_try_btn;
    TextView tv_yjfk;

    /**
     * Host activity seen through its controller interface; set in onAttach and cleared in
     * onDestroyView.
     */
    private VideoMainController.View videoMainController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement VideoMainController.View; any other
        // host throws ClassCastException here.
        videoMainController = (VideoMainController.View) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoMainController = null;
    }

    /**
     * The next page to request. It moves ahead by one only when a load-more page actually adds
     * items (see setData), and onRefresh resets it to 2.
     */
    private int mTempPageCount = 2;

    @Override
    protected int contentLayoutId() {
        return R.layout.fragment_waterfall;
    }

    @Override
    protected WaterfallFragmentContract.Presenter createPresenter() {
        return new WaterfallFragmentPresenter();
    }

    private ArrayList<VideoInfo> mAllList = new ArrayList<>();
    @Override
    protected void setUp(View contentView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.type_item_swipfreshlayout);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.type_item_recyclerview);
        initView();
        // Ads are set up only when the app id, the waterfall switch and its ad id are all present;
        // the ad callbacks then trigger the first page load, so the videos never wait on a missing
        // ad configuration.
        if (!TextUtils.isEmpty(AppConfig.ad_app_id)&&AppConfig.adOnOff!=null&&AppConfig.adOnOff.water_fall_on_off!=null&&AppConfig.adOnOff.water_fall_on_off.onOff&&!TextUtils.isEmpty(AppConfig.adOnOff.water_fall_on_off.adId)){
            initAD();
        }else {
            initData(true);
        }
    }

    /**
     * Chooses the SDK by AppConfig.isCSJ(); both paths end up calling initData(true) from their
     * load or error callbacks while the adapter is still empty.
     */
    private void initAD() {
        if(AppConfig.isCSJ()){ //穿山甲广告
            initNativeCSJAD();

        }else {//广点通广告
            initNativeExpressAD();
        }
    }

    /**
     * GDT ad loader; kept so addADtoNormalListGDT can request another batch when the stored ads
     * run out.
     */
    private NativeExpressAD mADManager;

    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
        mADManager = new NativeExpressAD(getContext(), adSize, AppConfig.ad_app_id,
                AppConfig.adOnOff.water_fall_on_off.adId, this);
        // Requests AD_COUNT ads; they arrive in onADLoaded or onNoAD, and both callbacks start the
        // first data load if nothing is shown yet.
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * 相邻两个广告之间的 item 间隔
     */
    public static int ITEMS_PER_AD = 10;
    /**
     * 加载广告的数量
     */
    public static final int AD_COUNT = 5;
    /**
     * 一页的第一个广告位置
     */
    public static final int FIRST_AD_POSITION = 1;

    /**
     * GDT ads loaded but not yet placed; addADtoNormalListGDT takes ads from the front of this
     * list and removes each one it places.
     */
    private List<NativeExpressADView> mAdViewList = new ArrayList<NativeExpressADView>();
    /**
     * Adapter position recorded for each placed GDT ad, so onADClosed can remove the matching row.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bg_black, R.color.bg_black,
                R.color.bg_black);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown from the start because the first load begins right after setup,
        // either directly or after the ad request.
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter = new WaterFallVideoAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more fires when the last three items come into view, before the user reaches the
        // bottom.
        mAdapter.setPreLoadNumber(3);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after a refresh PAGE_COUNT is 1 and mTempPageCount is 2, so the first
                // trigger passes and sets PAGE_COUNT to 2. A second trigger while that request is
                // pending sees 2 == 2 and returns. A successful page raises mTempPageCount to 3,
                // which opens the guard again.
                if (PAGE_COUNT == mTempPageCount) {
                    return;
                }
                isLoadMore = true;
                // PAGE_COUNT is set before the request, so a second trigger before success hits
                // the guard above. On failure PAGE_COUNT is moved back one step, so a retry can
                // request the same page again.
                PAGE_COUNT = mTempPageCount;
                initData(false);
            }
        });
        // The fast-double-click check stops two detail screens from opening on a quick double tap.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The bounds check protects against a position outside the current data. Ad
                // placeholder rows are ignored, and any other row opens the detail screen with the
                // VideoInfo passed under "videoinfo".
                if(adapter.getData()!=null&&adapter.getData().size()>position){
                    VideoInfo videoInfo = (VideoInfo) adapter.getData().get(position);
                    if(videoInfo.isAD){
                        return;
                    }
                    Intent goIntent = new Intent(getContext(), VideoMainActivity.class);
                    goIntent.putExtra("videoinfo",videoInfo);
                    startActivity(goIntent);
                    getActivity().overridePendingTransition(R.anim.goanimotion,R.anim.exitanimotion);
                }
            }
        });
        // Two vertical columns; gap handling is turned off so items are not moved between spans
        // while the user scrolls.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Only the keyboard's search action is handled; returning true consumes it, including when
        // the input is too short.
        et_search.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    String searchKeys = et_search.getText().toString().trim();
                    if(searchKeys.length()<2){
                        Toast.makeText(getContext(),"请输入至少2个字符搜索",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // In test mode, input that parses as an integer is sent as a game id. The
                    // round trip through Integer normalises it, so "007" is sent as "7". Any other
                    // text falls through to the name search.
                    if(XGKPapplication.isOpenTest){
                        try {
                            Integer id = Integer.valueOf(searchKeys);
                            mPresenter.searchGameVieo(String.valueOf(id));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            //按游戏名搜索
                            mPresenter.getSearchList(searchKeys,1,20);
                        }
                    }else {
                        //按游戏名搜索
                        mPresenter.getSearchList(searchKeys,1,20);
                    }
                    return true;
                }
                return false;
            }
        });

        // The lab entry and the ranking row follow global switches in AppConfig; a ranking_on_off
        // value of 0 hides the ranking row.
        if(!AppConfig.isOpenGameLab){
            tv_sys.setVisibility(View.GONE);
        }
        if(AppConfig.ranking_on_off==0){
            ll_rankinglist.setVisibility(View.GONE);
        }else {
            ll_rankinglist.setVisibility(View.VISIBLE);

        }

    }

    /**
     * The presenter receives only the refresh flag. Paging state stays in this fragment, and the
     * result comes back through getVideoListSuccess or getVideoListFailure.
     */
    private void initData(boolean isRefresh) {
        if (mPresenter != null) {
            mPresenter.getVideoList(isRefresh);
        }
    }

    /**
     * Receives a page of videos from the presenter and places ads into it before handing it to
     * setData.
     */
    @Override
    public void getVideoListSuccess(VideoListInfo result,boolean isRefresh) {
        // An empty or null result changes no list. On load-more the footer is shown as a failure,
        // so the same page can be retried.
        if(result!=null&&result.getGameVos()!=null&&result.getGameVos().size()>0){
            no_network_show_view.setVisibility(View.GONE);
            no_video_show_view.setVisibility(View.GONE);
            // Each non-empty page also updates the global play and download switches and asks the
            // host to redraw its download view; this relies on result.config being present.
            AppConfig.play_on_off = result.config.play_on_off;
            AppConfig.download_on_off = result.config.download_on_off;
            videoMainController.updateDownloadView();

            // On refresh the ad offsets count from 0. On load-more they are shifted by the current
            // adapter size, so the positions recorded for ads are absolute adapter positions.
            if(isRefresh){
                setData(addADtoNormalList(0,result.getGameVos()));
            }else {
                setData(addADtoNormalList(mAdapter.getData().size(),result.getGameVos()));
            }
        } else if (isLoadMore) {
            // Rewinds PAGE_COUNT so it no longer equals mTempPageCount, letting the next load-more
            // trigger pass the guard.
            PAGE_COUNT = mTempPageCount - 1;
            mAdapter.loadMoreFail();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Empty-state views are shown only when nothing is displayed yet; a failure with items already
     * on screen leaves them visible.
     */
    @Override
    public void getVideoListFailure() {
        // The no-network view is chosen when the device has no connection; otherwise the no-video
        // view is shown with its hint text.
        if(mAdapter.getData().size()<=0){
            if(!NetworkUtil.isNetworkAvailable(getContext())){
                no_network_show_view.setVisibility(View.VISIBLE);
            }else {
                if(NetworkUtil.isNetworkAvailable(getContext())){
                    no_video_hint_text.setText(getString(R.string.no_video_data_text));

                }else {
                    no_video_hint_text.setText(getString(R.string.no_network_second_text));
                }

                no_video_show_view.setVisibility(View.VISIBLE);
            }
        }
        // A failed load-more rewinds the page guard and marks the footer failed; any other failure
        // just stops the refresh spinner.
        if(isLoadMore){
            PAGE_COUNT = mTempPageCount - 1;
            mAdapter.loadMoreFail();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Resets both paging counters to their starting pair (1 and 2) and clears isLoadMore, so the
     * next page replaces the adapter data instead of being appended to it.
     */
    @Override
    public void onRefresh() {
        isLoadMore = false;
        PAGE_COUNT = 1;
        mTempPageCount = 2;
        mAllList.clear();
        initData(true);
    }

    /**
     * Appends or replaces based on isLoadMore rather than on the request's isRefresh flag.
     */
    private void setData(List<VideoInfo> data) {
        int size = data.size();
        if (isLoadMore) {
            if (size == 0) {
                mAdapter.loadMoreFail();
            } else {
                // Advances the next-page counter only when a load-more page brings items, so the
                // guard in the load-more listener opens again.
                mTempPageCount++;
                mAdapter.addData(data);
            }
        } else {
            mAdapter.setNewData(data);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Called in both branches to end the load-more footer's loading state; after loadMoreFail
        // above, the footer then leaves the failed state.
        mAdapter.loadMoreComplete();
    }

    /**
     * 重新刷新
     */
    public void gotoRefresh(){
        // Requests the first page with the network checked first; without a connection, only a
        // toast is shown.
        if(NetworkUtil.isNetworkAvailable(getContext())){
            if (mPresenter != null) {
                mPresenter.getVideoList(true);
            }
        }else {
            Toast.makeText(getActivity(),"请检查网络连接",Toast.LENGTH_SHORT).show();
        }
    }

    public void gotoDiscover() {
    }

    public void gotoRefresh2() {
        if(NetworkUtil.isNetworkAvailable(getContext())){
            if (mPresenter != null) {
                mPresenter.getVideoList(true);
            }
        }else {
            Toast.makeText(getActivity(),"请检查网络连接",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swaps the top bar for the search bar and focuses the input. The keyboard is toggled 300 ms
     * later, and the getActivity check covers the fragment being detached by then.
     */
    public void gotoSearch() { //显示搜索框

        rl_search_bg.setVisibility(View.VISIBLE);
        iv_search.setVisibility(View.GONE);
        cl_top.setVisibility(View.GONE);
        et_search.setFocusable(true);
        et_search.requestFocus();
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()!=null){
                    InputMethodManager inputMethodManager =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        },300);
    }

    public void gotoClearInput(){
        et_search.setText("");
    }

    /**
     * Undoes gotoSearch: clears the text, restores the top bar and search icon, and closes the
     * keyboard.
     */
    public void dismisSearchBg(){
        et_search.setText("");
        rl_search_bg.setVisibility(View.GONE);
        cl_top.setVisibility(View.VISIBLE);
        iv_search.setVisibility(View.VISIBLE);
        SoftKeyBroadUtils.closeSoftKeyboard(getActivity());
    }

    public void gotoMygame(){
        startActivity(new Intent(getContext(),MyGameActivity.class));
    }

    public void gotoRankingList(){
        startActivity(new Intent(getContext(),RankingListMainActivity.class));
    }

    public void setNotLoginUi() {
        refureshUserIcon();
    }

    public void setLoginUi() {
        refureshUserIcon();
    }

    /**
     * user_icon may still be null when this runs from onResume or the login callbacks, so the
     * method returns early. The stored avatar URL is loaded only when the login flag is set and
     * the URL passes StringUtil.comp.
     */
    private void refureshUserIcon() {
        if(user_icon==null){
            return;
        }
        //判断是否已经登陆
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin") && StringUtil.comp(SharedPreferencesUtil.getInstance().getString("userImageUrl"))) {
            Glide.with(this).load(SharedPreferencesUtil.getInstance().getString("userImageUrl")).into(user_icon);
        } else {
            user_icon.setImageResource(R.mipmap.head_portrait_default);

        }
    }

    public void openUser(){
        if(videoMainController!=null){
            videoMainController.toUser();
        }
    }

    public void gotoTv_sys(){
        // Users who are not logged in are sent to the login screen with LOGIN_REQUEST_CODE instead
        // of the lab; the lab path casts the host to BaseAct.
        if(SharedPreferencesUtil.getInstance().getBoolean("isLogin")){
            ((BaseAct)getActivity()).startAct(PlayGameLaboratoryActivity.class);
        }else {
            UserLoginActivity.goUserLoginActivity(getActivity(),AppConfig.LOGIN_REQUEST_CODE);
        }


    }

    public void gotoFeedBack(){
        Intent intent = new Intent(getContext(), FeedBackActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Reads the search text into the intent before clearing the field; reversing these steps would
     * send an empty query to the result screen.
     */
    @Override
    public void getSearchListSuccess(CommonResult<SearchVidioListInfo> result){
        SoftKeyBroadUtils.closeSoftKeyboard(getActivity());
        Intent intent = new Intent(getContext(),SearchResultActivity.class);
        intent.putExtra("search_text",et_search.getText().toString().trim());
        intent.putExtra("SearchResult",result.getData());
        startActivity(intent);

        et_search.setText("");
        iv_search.setVisibility(View.VISIBLE);
        cl_top.setVisibility(View.VISIBLE);
        rl_search_bg.setVisibility(View.GONE);
    }

    @Override
    public void getSearchListFailure(CommonResult<SearchVidioListInfo> result){
        Toast.makeText(getActivity(),"没有找到游戏",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportADClickSuccess(CommonResult<Void> result) {

    }

    @Override
    public void reportADClickFailure(CommonResult<Void> result){

    }

    /**
     * onPageStart here and onPageEnd in onPause form a pair for the manual page statistics.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计Fragment页面，手动统计页面（每个页面）
        MobclickAgent.onPageStart("WaterfallFragment");
        refureshUserIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WaterfallFragment");
    }

    /**
     * When no ad is available, the first page is still loaded if the list is empty, so the feed
     * does not depend on ads.
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i(
                TAG,
                String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(),
                        error.getErrorMsg()));
        if(mAdapter.getData().size()<=0){
            initData(true);
        }
    }

    /**
     * Loaded ads are only stored here; they are placed into the list when the next page of videos
     * arrives.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i(TAG, "onADLoaded: " + adList.size());
        mAdViewList.addAll(adList);
        if(mAdapter.getData().size()<=0){
            initData(true);
        }
    }

    /**
     * Both placement paths insert placeholder VideoInfo rows into videoList itself and return that
     * same list.
     */
    private List<VideoInfo> addADtoNormalList(int firstPosition,List<VideoInfo> videoList) {
        // Each ad provider routes through its own placement path.
        if(AppConfig.isCSJ()){
            return addADtoNormalListCSJ(firstPosition,videoList);
        }
        return addADtoNormalListGDT(firstPosition,videoList);
    }

    /**
     * Places stored TT feed ads into one page of videos and tells the adapter which ad belongs at
     * each absolute position.
     */
    private List<VideoInfo> addADtoNormalListCSJ(int firstPosition,List<VideoInfo> videoList) {
        List<TTFeedAd> adList = new ArrayList<>();
        adList.addAll(ttADList);
        int index = 0;
        int itemCount = videoList.size();
        // Iterates over a copy so that placed ads can be removed from ttADList during the loop.
        for (int i = 0; i < adList.size(); i++) {
            // Offsets inside the page are 1, 11, 21, 31 and 41. itemCount is the page size before
            // any insertion, so a 20-video page takes two ads, at 1 and 11. That leaves nine
            // videos between them, and the other ads stay stored for a later page.
            index = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (index < itemCount) {
                TTFeedAd mTMPADView = adList.get(i);
                // Ads that are placed leave the store, so each one is shown at most once.
                ttADList.remove(mTMPADView);
                ttAdViewPositionMap.put(mTMPADView, firstPosition+index);
                mAdapter.addADViewToPositionCSJ(firstPosition+index, mTMPADView);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.isAD = true;
                videoInfo.adPosition = firstPosition+index;
                // Inserting at increasing offsets keeps earlier placements valid, because each
                // insertion only shifts the items after it.
                videoList.add(index,videoInfo);

                // Each placement reports an impression with actionType 1; any exception here is
                // swallowed so the page is still shown.
                try {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("uuid", DeviceUtil.getUUID());
                    map.put("actionType",1);
                    map.put("adId",AppConfig.adOnOff.water_fall_on_off.adId);
                    mPresenter.reportADClick(EncryUtil.toMap(map));
                } catch (Exception e) {

                }


            }
        }

        // Requests a new batch only once the store is empty and the CSJ loader exists.
        if(ttADList.size()<=0&&mTTAdNative!=null){
            loadListAd(AD_COUNT);
        }

        return videoList;
    }
    /**
     * Same placement as the CSJ path, but for GDT express-ad views, whose positions are recorded
     * for onADClosed.
     */
    private List<VideoInfo> addADtoNormalListGDT(int firstPosition,List<VideoInfo> videoList) {
        List<NativeExpressADView> adList = new ArrayList<NativeExpressADView>();
        adList.addAll(mAdViewList);
        int index = 0;
        int itemCount = videoList.size();
        // Example: with a load-more offset of 22 and a 20-video page, two ads land at page offsets
        // 1 and 11 and are recorded at adapter positions 23 and 33.
        for (int i = 0; i < adList.size(); i++) {
            index = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (index < itemCount) {
                NativeExpressADView mTMPADView = adList.get(i);
                mAdViewList.remove(mTMPADView);
                mAdViewPositionMap.put(mTMPADView, firstPosition+index);
                mAdapter.addADViewToPositionGDT(firstPosition+index, mTMPADView);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.isAD = true;
                videoInfo.adPosition = firstPosition+index;
                videoList.add(index,videoInfo);

                try {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("uuid", DeviceUtil.getUUID());
                    map.put("actionType",1);
                    map.put("adId",AppConfig.adOnOff.water_fall_on_off.adId);
                    mPresenter.reportADClick(EncryUtil.toMap(map));
                } catch (Exception e) {

                }
            }
        }

        // Reloads AD_COUNT GDT ads once all stored views have been placed.
        if(mAdViewList.size()<=0&&mADManager!=null){
            mADManager.loadAD(AD_COUNT);
        }

        return videoList;
    }

    //===================================广点通广告回调===================
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess: " + adView.toString() + ", adInfo: " + getAdInfo(adView));
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure: " + adView.toString());
    }

    /**
     * Clicks are reported with actionType 2, unlike the placement reports, which use 1; reporting
     * errors are ignored.
     */
    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(TAG, "onADClicked: " + adView.toString());
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("uuid", DeviceUtil.getUUID());
            map.put("actionType", 2);
            map.put("adId", AppConfig.adOnOff.water_fall_on_off.adId);
            mPresenter.reportADClick(EncryUtil.toMap(map));
        } catch (Exception e) {

        }

    }

    /**
     * Looks up the position recorded when the ad was placed and removes that ad row from the
     * adapter.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed: " + adView.toString());
        if (mAdapter != null) {
            int position = mAdViewPositionMap.get(adView);
            mAdapter.removeADViewGDT(position, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(TAG, "onADLeftApplication: " + adView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i(TAG, "onADOpenOverlay: " + adView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i(TAG, "onADCloseOverlay");
    }

    private static final String TAG = WaterfallFragment.class.getSimpleName();

    /**
     * Builds a log-only description of the ad's bound data and returns null when the view has no
     * bound data.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            // Pattern type 2 adds the video player's state, duration and position to the
            // description.
            if (adData.getAdPatternType() == 2) { // 视频广告
                infoBuilder.append(", video info: ").append(
                        getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "state:" + videoPlayer.getVideoState() + "," + "duration:"
                    + videoPlayer.getDuration() + "," + "position:"
                    + videoPlayer.getCurrentPosition();
        }
        return null;
    }
    //====================================广点通广告回调
//===========================穿山甲广告================================
    private List<TTFeedAd> ttADList = new ArrayList<>();
    /**
     * CSJ ad loader; it stays null unless initNativeCSJAD ran, and addADtoNormalListCSJ checks it
     * before asking for more ads.
     */
    private TTAdNative mTTAdNative;
    /**
     * Absolute adapter position of each placed CSJ ad, filled in by addADtoNormalListCSJ.
     */
    private HashMap<TTFeedAd, Integer> ttAdViewPositionMap = new HashMap<>();

    /**
     * Creates the loader from the host activity, asks for any needed permissions, then requests
     * the first batch of ads.
     */
    private void initNativeCSJAD() {
        //step2:创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());

        //step3:按需申请权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(getContext());

        // Requests the same AD_COUNT of ads as the GDT path.
        loadListAd(AD_COUNT);
    }

    /**
     * feeds广告请求
     */
    private void loadListAd(int count) {

        //step4:创建feed广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.adOnOff.water_fall_on_off.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .build();
        //step5:请求广告，只保留小图模式的广告
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // An ad error still starts the first data load when nothing is shown yet.
                TToast.show(getContext(), message);
                if(mAdapter.getData().size()<=0){
                    initData(true);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty ad batch still requests the first page while the list is empty.
                if (ads == null || ads.isEmpty()) {
                    TToast.show(getContext(), "on FeedAdLoaded: ad is null!");
                    if(mAdapter.getData().size()<=0){
                        initData(true);
                    }
                    return;
                }

                // Only ads that pass the image-mode filter are stored. If none pass, the store
                // stays empty and the next CSJ placement call requests another batch.
                List<TTFeedAd> ttFeedAds = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    TTFeedAd ad = ads.get(i);
                    if (ad.getImageMode() == 2) { // 小图模式
                        ttFeedAds.add(ad);
                    }
                }

                // Ads are appended to any still unplaced, and the first page is requested here
                // only while the list is empty.
                ttADList.addAll(ttFeedAds);
                if(mAdapter.getData().size()<=0){
                    initData(true);
                }

            }
        });

    }
    //===========================穿山甲广告================================
}
