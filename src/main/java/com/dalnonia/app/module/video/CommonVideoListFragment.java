/*
 * Shows a vertical feed of game videos one page at a time, plays the video that is fully on
 * screen, and reports views and watch time for it. It also lets the user play, share, collect,
 * like, comment on and download the game behind each video. setUp reads the fragment arguments: it
 * either shows a list and start index handed in, or asks the presenter for a first page, and later
 * pages are requested with the last item's game id. Idle scroll events drive the reporting: the
 * video left behind gets its watch time reported, the new one gets a view report, and
 * autoPlayVideo starts the visible player. Presenter callbacks change VideoInfo objects in the
 * adapter's list by index or package name and rebind those rows. The timing fields are shared
 * between the scroll listener and the player listener set in reportsomething.
 */
package com.dalnonia.app.module.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseFmt;
import com.common.utils.ClickUtils;
import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.ViewVideoBean;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.module.game.PlayGameActivity;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.module.vedio.news.presenter.VideoListFragmentPresenter;
import com.dalnonia.app.module.vedio.news.adapter.VideoListAdapter;
import com.dalnonia.app.utils.FilePathUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.SystemUtil;
import com.dalnonia.app.utils.ToastCustom;
import com.dalnonia.app.views.DownloadView2;

import butterknife.BindView;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the contract's View and as the adapter's click receiver, so the row buttons call the
 * methods here, which pass the work on to mPresenter.
 */
public class CommonVideoListFragment extends BaseFmt<CommonVideoListContract.Presenter, CommonVideoListContract.Model> implements CommonVideoListContract.View, VideoListAdapter.ItemOnClick {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.swipeMenuRecyclerView)
    SwipeMenuRecyclerView swipeMenuRecyclerView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Index of the item taken as current, set from the handed-in position or from the first
     * visible item after each idle scroll. The view report callback, pause reporting and the login
     * refresh all read it.
     */
    private int currentPosition = 0;
    /**
     * Millisecond time when the current video started or the first page arrived. While it is 0,
     * the scroll listener sends no watch time.
     */
    private long lastSelectedTime;
    /**
     * Start time written by onVideoStarted; onVideoPaused measures from it.
     */
    private long lastSystemTime;
    /**
     * Pause time written by onVideoPaused; the scroll listener measures from it once hasPause is
     * set.
     */
    private long currentSystemTime;
    private boolean hasPause;//是否暂停过,默认false
    /**
     * Whole seconds watched between the last start and the pause that followed it.
     */
    private int reportViewTime;
    /**
     * Index of the item whose watch time was last sent; videoTimeReportSuccess flags that item.
     */
    private int reportViewTimePos;
    private RxPermissions rxPermissions;
    /**
     * search_text and dataType come from the arguments and go unchanged into every getVideoList
     * call.
     */
    private String search_text = "";
    private String dataType = "";

    /**
     * List and start index handed in by the caller. If the list is null, or the index is out of
     * range, initRecyclerView loads a first page instead.
     */
    ArrayList<VideoInfo> videoList;
    int position;
    private Context mContext;
    private LinearLayoutManager linearLayoutManager;
    private VideoListAdapter videoListAdapter;

    private VideoInfo currentVideoInfo;

    /**
     * Set while a collect or uncollect request is running, and cleared by its success or failure
     * callback.
     */
    private boolean isCollecting = false;
    /**
     * A nonzero value makes the first loaded page open that video's comment list.
     */
    private int top_comment_id = 0;

    public CommonVideoListFragment() {

    }


    @Override
    protected int contentLayoutId() {
        return R.layout.fragment_common_videolist;
    }

    @Override
    protected CommonVideoListContract.Presenter createPresenter() {
        return new CommonVideoListFragmentPresenter();
    }

    /**
     * Sets up the pager-like list, its scroll and detach listeners and paging, then fills it. It
     * depends on setUp having already set videoList, position and currentPosition.
     */
    private void initRecyclerView() {

        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        videoListAdapter = new VideoListAdapter(getActivity());
        videoListAdapter.setItemOnClick(this);
        swipeMenuRecyclerView.setAdapter(videoListAdapter);
        ((SimpleItemAnimator) swipeMenuRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Snapping settles each fling on one item, so the first visible item after idle is the
        // page being shown.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(swipeMenuRecyclerView);
        swipeMenuRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A player that scrolls out of view is stopped, but one in full-screen mode is
                // left playing.
                IjkVideoView ijkVideoView = view.findViewById(R.id.IjkVideoView);
                if (ijkVideoView != null) {
                    if (!ijkVideoView.isFullScreen()) {
                        ijkVideoView.stopPlayback();
                    }
                }
            }
        });
        swipeMenuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem, visibleCount;
            private int firstVisibleItem;
            // Takes the value of currentPosition when the listener is created: the handed-in
            // position, or 0.
            private int lastposition = currentPosition;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting runs only when the list comes to rest and the first visible index has
                // changed. Both the old and new indexes must be valid for the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (videoListAdapter.getVideoInfoList() != null) {
                        if (lastposition != currentPosition) {
                            if (videoListAdapter.getVideoInfoList().size() > currentPosition && currentPosition >= 0) {
                                if (lastposition < videoListAdapter.getVideoInfoList().size() && lastposition >= 0) {


                                    // If the pause handler already reported time for the item
                                    // being left, the flag is cleared and nothing more is sent.
                                    // This avoids a second report for the same viewing and lets a
                                    // later visit report again.
                                    if (videoListAdapter.getVideoInfoList().get(lastposition).videoTimeHasReported) {
                                        videoListAdapter.getVideoInfoList().get(lastposition).videoTimeHasReported = false;
                                    } else {
                                        // Seconds since the video started. For example, a start at
                                        // 10000 ms and a scroll at 25500 ms give 15.
                                        int time = (int) ((System.currentTimeMillis() - lastSelectedTime) / 1000);
                                        // After a pause, the time is the seconds since the pause
                                        // plus the seconds before it. For example, a start at 0, a
                                        // pause at 8000 (reportViewTime 8) and a scroll at 20000
                                        // give 12 + 8 = 20.
                                        if (hasPause && currentSystemTime > 1) {
                                            //暂停过

                                            time = (int) ((System.currentTimeMillis() - currentSystemTime) / 1000) + reportViewTime;
                                        }
                                        // Sends nothing for less than one second of viewing, or if
                                        // no start time has been recorded.
                                        if (time >= 1 && lastSelectedTime != 0) {
                                            //上报时间
                                            reportVideioTime(lastposition, time);
                                        }
                                    }
                                    // The new item gets its view report, then becomes both
                                    // lastposition and currentVideoInfo, and its index is stored
                                    // on it.
                                    videoViewReport(videoListAdapter.getVideoInfoList().get(currentPosition));
                                    lastposition = currentPosition;
                                    currentVideoInfo = videoListAdapter.getVideoInfoList().get(currentPosition);
                                    currentVideoInfo.position = currentPosition;
                                }
                            }
                        }
                    }
                    // Autoplay runs 100 ms after every idle state, even when the page did not
                    // change.
                    if (swipeMenuRecyclerView != null) {
                        if (recyclerView!=null)
                            swipeMenuRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoPlayVideo(recyclerView);
                                }
                            }, 100);
                    }
                }

            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        });
        swipeMenuRecyclerView.setAutoLoadMore(true);
        swipeMenuRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The game id of the last loaded item is the paging cursor; it is 0 when the list
                // is empty.
                int lastGameId;
                if (videoListAdapter.getVideoInfoList().size() > 0) {
                    lastGameId = videoListAdapter.getVideoInfoList().get(videoListAdapter.getVideoInfoList().size() - 1).getGameId();
                } else {
                    lastGameId = 0;
                }
                mPresenter.getVideoList(false, dataType, search_text, lastGameId);
            }
        });

        // A fresh first page is loaded when nothing usable was handed in. Otherwise the handed-in
        // list is shown at its start index.
        if (videoList == null || position >= videoList.size()) {
            mPresenter.getVideoList(true, dataType, search_text, 0);
        } else {
            videoListAdapter.setVideoInfoList(videoList);
            swipeMenuRecyclerView.scrollToPosition(position);
            videoListAdapter.notifyDataSetChanged();
            // Starts the fully visible player half a second after the scroll and data change.
            swipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeMenuRecyclerView != null) {
                        autoPlayVideo(swipeMenuRecyclerView);
                    }
                }
            }, 500);
            // Every path in this file ends loading with the same flags, so the list keeps asking
            // for more pages.
            swipeMenuRecyclerView.loadMoreFinish(false, true);
            videoViewReport(videoListAdapter.getVideoInfoList().get(position));
            // When the start index is the last item, the next page is requested at once, with the
            // same cursor rule as onLoadMore.
            if (position == videoList.size() - 1) {
                int lastGameId = 0;
                if (videoListAdapter.getVideoInfoList().size() > 0) {
                    lastGameId = videoListAdapter.getVideoInfoList().get(videoListAdapter.getVideoInfoList().size() - 1).getGameId();
                }
                mPresenter.getVideoList(false, dataType, search_text, lastGameId);
            }
        }
    }


    @Override
    protected void setUp(View view) {
        // Registers for bus events handled in updateEvenBus; onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            search_text = getArguments().getString("search_text");
            dataType = getArguments().getString("dataType");
            videoList = (ArrayList<VideoInfo>) getArguments().getSerializable("videoList");
            position = getArguments().getInt("position");
            top_comment_id = getArguments().getInt("top_comment_id", 0);

            // position must be a valid index into a non-empty handed-in list, or get throws here.
            if (videoList != null && videoList.size() > 0) {
                currentVideoInfo = videoList.get(position);
                currentVideoInfo.position = position;
                currentPosition = position;
            } else {
                currentVideoInfo = null;
            }
            // Sets a title only for the ranking type and these three search_text values; any other
            // value keeps the layout's title.
            if ("ranking".equals(dataType)) {
                if ("play".equals(search_text)) {
                    tv_title.setText("试玩榜");
                } else if ("download".equals(search_text)) {
                    tv_title.setText("下载榜");
                } else if ("newTravel".equals(search_text)) {
                    tv_title.setText("新游榜");
                }
            }
        }

        initRecyclerView();

        // The permission helper is created here and used by share, gotoShare, installFileApk and
        // downLoadGameData.
        rxPermissions = new RxPermissions(this);
    }

    //开始试玩
    @Override
    public void pspGame(final VideoInfo videoInfo) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean("isLogin");
        if (isLogin) {
            mPresenter.gamePlayReport(mContext, videoInfo.getGameId(), 1, videoInfo.getFromtype(), "", videoInfo.getGameVideoId(), 1, SystemUtil.getManufacturer_model());
            PlayGameActivity.goPlayAct(getActivity(), videoInfo.getGamePackageName(), videoInfo.getGameId(), videoInfo.getVideoImageUrl(), videoInfo.getFromtype(), videoInfo.getGameDownloadUrl(), videoInfo.getGameName(), videoInfo.getGameVideoId(), videoInfo.getVideoImageUrl(), videoInfo.getGameDataInstallPath(), videoInfo.downGameDataId, videoInfo.reserveImg);
            mPresenter.queryIsScore(videoInfo.getGameId(), videoInfo.getGamePackageName());
        } else {
            UserLoginActivity.goUserLoginActivity(getActivity(), 100);
        }
    }

    @Override
    public void goGameInfo(VideoInfo videoInfo) {

    }

    @Override
    public void share(final int gameId, final int videoId) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            mPresenter.shareGameVideo(getActivity(), gameId, videoId, 0);
                        } else {
                            Toast.makeText(mContext, "请开启对应权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void collect(int position, int videoId, int gameId) {
        if (!isCollecting) {
            isCollecting = true;
            mPresenter.collectVideo(position, videoId, gameId);
        }
    }

    @Override
    public void unCollect(int position, int videoId, int gameId) {
        if (!isCollecting) {
            isCollecting = true;
            mPresenter.unCollectVido(position, videoId, gameId);
        }
    }

    @Override
    public void comment(int videoPosition, final int videoId, final int gameId) {
        mPresenter.refreshVideoCommentList(getActivity(), videoId, gameId, videoPosition, top_comment_id);
    }

    //点赞
    @Override
    public void like(VideoInfo item, final int positionG) {
        if (mPresenter != null) {
            if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                mPresenter.like(item.getGameId(), item.getGameVideoId(), positionG);
            }
        }
    }

    //取消点赞
    @Override
    public void unlike(VideoInfo item, final int positionG) {
        if (mPresenter != null) {
            if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                mPresenter.unlike(item.getGameId(), item.getGameVideoId(), positionG);
            }
        }
    }

    @Override
    public void getVideoListSuccess(List<VideoInfo> videoInfoList, boolean isFreash) {
        if (isFreash) {
            if (videoInfoList != null && videoInfoList.size() > 0) {
                videoListAdapter.setVideoInfoList(videoInfoList);
                videoListAdapter.notifyDataSetChanged();
                swipeMenuRecyclerView.loadMoreFinish(false, true);
                //自动开始视屏
                swipeMenuRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View childView = swipeMenuRecyclerView.getChildAt(0);
                        if (childView != null) {
                            IjkVideoView ijkVideoView = childView.findViewById(R.id.IjkVideoView);
                            if (ijkVideoView != null) {
                                ijkVideoView.start();
                            }
                        }
                    }
                }, 500);

                lastSelectedTime = System.currentTimeMillis();
                videoViewReport(videoListAdapter.getVideoInfoList().get(0));
                currentVideoInfo = videoListAdapter.getVideoInfoList().get(0);
                currentVideoInfo.position = 0;

                //打开指定视频评论列表
                if (top_comment_id != 0) {
                    mPresenter.refreshVideoCommentList(getActivity(), videoInfoList.get(0).getGameVideoId(), videoInfoList.get(0).getGameId(), position, top_comment_id);
                }
            }
        } else {
            if (videoInfoList != null && videoInfoList.size() > 0) {
                // New items are appended at the end. The insert notice begins at the old end,
                // addPosi. For example, with 10 old items and 5 new ones, the range is 10 to 14.
                int addPosi = videoListAdapter.getVideoInfoList().size();
                videoListAdapter.getVideoInfoList().addAll(videoInfoList);
                videoListAdapter.notifyItemRangeInserted(addPosi, videoInfoList.size());
                swipeMenuRecyclerView.loadMoreFinish(false, true);
            } else {
                swipeMenuRecyclerView.loadMoreFinish(false, true);
            }
        }
    }

    @Override
    public void getVideoListFailure() {
        swipeMenuRecyclerView.loadMoreFinish(false, true);
    }

    @Override
    public void collectVideoSucess(int position) {
        isCollecting = false;
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        videoInfo.setFavorite(1);
        videoInfo.setFavCount(videoInfo.getFavCount() + 1);
        videoListAdapter.notifyItemChanged(position);
        ToastCustom.sendMessage("收藏成功");
    }

    @Override
    public void collectVideoFail(int position) {
        isCollecting = false;
    }

    @Override
    public void uncollectVideoSucess(int position) {
        isCollecting = false;
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        videoInfo.setFavorite(0);
        videoInfo.setFavCount(videoInfo.getFavCount() - 1);
        videoListAdapter.notifyItemChanged(position);
        ToastCustom.sendMessage("取消收藏成功");
    }

    @Override
    public void uncollectVideoFail(int position) {
        isCollecting = false;
    }

    @Override
    public void addCommentSucess(int position) {
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        videoInfo.setCommentCount(videoInfo.getCommentCount() + 1);
        videoListAdapter.notifyItemChanged(position);
    }

    @Override
    public void addCommentFailure(int position) {

    }

    public void gotoBack() {
        getActivity().onBackPressed();
    }

    /**
     * Shares the current video after the permission check, and does nothing if no video is current
     * yet.
     */
    public void gotoShare() {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (currentVideoInfo == null) return;
                            mPresenter.shareGameVideo(getActivity(), currentVideoInfo.getGameId(), currentVideoInfo.getGameVideoId(), 0);
                        } else {
                            Toast.makeText(mContext, "请开启对应权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Rebinds the current row first, then every other row; setLoginUi does the same.
     */
    public void setNotLoginUi() {
        if (videoListAdapter != null && currentPosition >= 0) {
            videoListAdapter.notifyItemChanged(currentPosition);
            for (int i = 0; i < videoListAdapter.getItemCount(); i++) {
                if (i != currentPosition) {
                    videoListAdapter.notifyItemChanged(i);
                }
            }
        }
    }


    public void setLoginUi() {
        if (videoListAdapter != null && currentPosition >= 0) {
            videoListAdapter.notifyItemChanged(currentPosition);
            for (int i = 0; i < videoListAdapter.getItemCount(); i++) {
                if (i != currentPosition) {
                    videoListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is used for the layout manager, toasts and presenter calls.
        mContext = context;
    }

    //安装apk
    @Override
    public void installFileApk(final int position, final String gameName, final String url, final String packagerName) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            String filePath = FilePathUtil.getAcFilePath(getActivity()) + "/" + packagerName + ".apk";
                            try {
                                mPresenter.installFileApk(mContext, position, filePath, url, packagerName, gameName);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "请开启对应权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    //下载游戏数据包
    @Override
    public void downLoadGameData(final String packagerName, final String filename, final String fullUrl) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            try {
                                mPresenter.downLoadGameData(packagerName, filename, fullUrl);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "请开启对应权限", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //刷新评论列表
    public void pushCommentUpdate(int position, int gamevideoId, int topCommentId, String dataType) {
        if (StringUtil.comp(search_text, gamevideoId + "")) {
            if (mPresenter != null) {
                mPresenter.pushCommentUpdate(getActivity(), topCommentId);
            }
        } else {
            Intent intent = new Intent(getActivity(), CommonVideoListActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("search_text", gamevideoId + "");
            intent.putExtra("top_comment_id", topCommentId);
            intent.putExtra("dataType", dataType);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and releases the shared player before the presenter is torn
        // down.
        EventBus.getDefault().unregister(this);
        VideoViewManager.instance().releaseVideoPlayer();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        } else {
            VideoListFragmentPresenter videoListFragmentPresenter = new VideoListFragmentPresenter();
            MyFileDownloadListener.getLoadLister().unRegister(videoListFragmentPresenter);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoViewManager.instance().pausePlayback();
        MobclickAgent.onPageEnd("CommonVideoListFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        VideoViewManager.instance().stopPlayback();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommonVideoListFragment");
        if (swipeMenuRecyclerView != null) {
            autoPlayVideo(swipeMenuRecyclerView);
        }
    }

    @Override
    public void videoViewReportSuccess(CommonResult<ViewVideoBean> commonResult) {
        if (commonResult.getData() != null && currentPosition < videoListAdapter.getVideoInfoList().size() && currentPosition >= 0) {
            videoListAdapter.getVideoInfoList().get(currentPosition).eventId = commonResult.getData().eventId;

        }
    }

    @Override
    public void videoTimeReportSuccess(CommonResult<Void> commonResult) {
        if (videoListAdapter.getVideoInfoList() != null && videoListAdapter.getVideoInfoList().size() > reportViewTimePos && reportViewTimePos >= 0) {
            if (videoListAdapter.getVideoInfoList().get(reportViewTimePos) != null) {
                videoListAdapter.getVideoInfoList().get(reportViewTimePos).videoTimeHasReported = true;
            }
        }
    }

    @Override
    public void likeSuccess(int position) {
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        if (videoInfo.getLiked() != 1) {//1:已点赞, 0:未点赞
            videoInfo.setLiked(1);
            videoInfo.setLikeCount(videoInfo.getLikeCount() + 1);
            videoListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void likeFailure(int position) {
        videoListAdapter.notifyItemChanged(position);
    }

    @Override
    public void unlikeSuccess(int position) {
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        if (videoInfo.getLiked() != 0) {//1:已点赞, 0:未点赞
            videoInfo.setLiked(0);
            videoInfo.setLikeCount(videoInfo.getLikeCount() - 1);
            videoListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void unlikeFailure(int position) {
        videoListAdapter.notifyItemChanged(position);
    }

    @Override
    public VideoInfo getCurrentVideoInfo() {
        return currentVideoInfo;
    }

    @Override
    public void downloadFilePending(String packageName, int progress, int total, int downloadId, String type) {
        if (videoListAdapter != null && videoListAdapter.getVideoInfoList() != null) {
            int size = videoListAdapter.getVideoInfoList().size();
            for (int i = 0; i < size; i++) {
                VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(i);
                if (StringUtil.comp(packageName, videoInfo.getGamePackageName())) {
                    if (StringUtil.comp(type, "zip")) {
                        videoListAdapter.getVideoInfoList().get(i).downGameDataId = downloadId;
                    } else {
                        videoListAdapter.getVideoInfoList().get(i).downloadId = downloadId;
                    }
                    videoListAdapter.getVideoInfoList().get(i).setDownloadState(1);
                    videoListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void downloadFileProgress(String packageName, int progress) {
        if (videoListAdapter != null && videoListAdapter.getVideoInfoList() != null) {
            int size = videoListAdapter.getVideoInfoList().size();
            for (int i = 0; i < size; i++) {
                VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(i);
                if (StringUtil.comp(packageName, videoInfo.getGamePackageName())) {
                    videoListAdapter.getVideoInfoList().get(i).setDownloadState(1);
                    videoListAdapter.getVideoInfoList().get(i).setDownProgress(progress);
                    videoListAdapter.notifyItemChanged(i);
                }
            }
        }

    }

    @Override
    public void downloadFileError(String packageName, String message) {
        if (videoListAdapter != null && videoListAdapter.getVideoInfoList() != null) {
            int size = videoListAdapter.getVideoInfoList().size();
            for (int i = 0; i < size; i++) {
                VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(i);
                if (StringUtil.comp(packageName, videoInfo.getGamePackageName())) {
                    videoListAdapter.getVideoInfoList().get(i).setDownloadState(4);
                    videoListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void downloadFileConnected(String packageName, boolean continueDownload, int completeCount, int total) {
        if (videoListAdapter != null && videoListAdapter.getVideoInfoList() != null) {
            int size = videoListAdapter.getVideoInfoList().size();
            for (int i = 0; i < size; i++) {
                VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(i);
                if (StringUtil.comp(packageName, videoInfo.getGamePackageName())) {
                    videoListAdapter.getVideoInfoList().get(i).setDownloadState(1);
                    videoListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void downloadFilePaused(String packageName, int progress, int currentId) {
        if (videoListAdapter != null && videoListAdapter.getVideoInfoList() != null) {
            int size = videoListAdapter.getVideoInfoList().size();
            for (int i = 0; i < size; i++) {
                VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(i);
                if (StringUtil.comp(packageName, videoInfo.getGamePackageName())) {
                    videoListAdapter.getVideoInfoList().get(i).setDownloadState(2);
                    videoListAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void downloadFileCompleted(String packageName) {
        if (videoListAdapter != null && videoListAdapter.getVideoInfoList() != null) {
            boolean isFound = false;
            int size = videoListAdapter.getVideoInfoList().size();
            for (int i = 0; i < size; i++) {
                VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(i);
                if (StringUtil.comp(packageName, videoInfo.getGamePackageName())) {
                    videoListAdapter.getVideoInfoList().get(i).setDownProgress(100);
                    videoListAdapter.getVideoInfoList().get(i).setDownloadState(3);
                    if (!isFound && !videoListAdapter.getVideoInfoList().get(i).isPostDownloadTJ) {
                        isFound = true;
                        mPresenter.gameDownloadReport(mContext, videoListAdapter.getVideoInfoList().get(i).getGameId(), videoListAdapter.getVideoInfoList().get(i).getGameVideoId(), videoListAdapter.getVideoInfoList().get(i).getFromtype());
                    }
                    videoListAdapter.getVideoInfoList().get(i).isPostDownloadTJ = true;
                    videoListAdapter.notifyItemChanged(i);
                }
            }


        }
    }

    @Override
    public void apkinstall(String packageName) {
        if (videoListAdapter != null && videoListAdapter.getVideoInfoList() != null) {
            int size = videoListAdapter.getVideoInfoList().size();
            for (int i = 0; i < size; i++) {
                VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(i);
                if (StringUtil.comp(packageName, videoInfo.getGamePackageName())) {
                    videoListAdapter.getVideoInfoList().get(i).setDownloadState(5);
                    videoListAdapter.notifyItemChanged(i);
                }
            }
        }

    }

    /**
     * 上报视频观看
     *
     * @param item
     */
    private void videoViewReport(VideoInfo item) {
        mPresenter.videoViewReport(item.getGameId(), item.getGameVideoId(), item.getFromtype());
    }

    /**
     * 上报观看视频时长-到正确位置
     *
     * @param pos
     * @param time 上报times单位为秒
     */
    private void reportVideioTime(int pos, int time) {
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null) return;
        if (videoListAdapter.getVideoInfoList() == null) return;
        if (videoListAdapter.getVideoInfoList().size() > 0) {
            reportViewTimePos = pos;
            VideoInfo tempVideoInfo = videoListAdapter.getVideoInfoList().get(pos);
            int duration = (int) (VideoViewManager.instance().getCurrentVideoPlayer().getDuration() / 1000);
            if (duration == 0) return;
            mPresenter.videoTimeReport(tempVideoInfo.eventId, tempVideoInfo.getGameVideoId(), time > duration ? duration : time, tempVideoInfo.getGameId());
        }
    }

    /**
     * 当前可见页自动播放
     *
     * @param recyclerView
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            IjkVideoView ijkVideoView = childView.findViewById(R.id.IjkVideoView);
            if (ijkVideoView != null) {
                Rect r = new Rect();
                ijkVideoView.getLocalVisibleRect(r);  // 这样就查找到相对于item的"相交高度"和位置
                int h = ijkVideoView.getHeight();
                if (r.top == 0 && r.bottom == h) {

                    ijkVideoView.start();
                    reportsomething(ijkVideoView);
                    return;
                }
            }
        }
    }

    /**
     * 视屏状态监听 进行时间上报
     *
     * @param finalIjkVideoView
     */
    private void reportsomething(IjkVideoView finalIjkVideoView) {
        // Links the shared timing fields to this player. A start resets the clocks and the pause
        // flag; a pause records the time and reports it.
        finalIjkVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {

                // Both clocks get the same start time, so the scroll and pause reports measure
                // from the same moment.
                lastSystemTime = System.currentTimeMillis();
                hasPause = false;
                lastSelectedTime = lastSystemTime;
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onVideoPaused() {

                // For example, a start at 5000 ms and a pause at 12500 ms give 7 seconds, which is
                // reported for currentPosition because it is at least 1.
                currentSystemTime = System.currentTimeMillis();
                reportViewTime = (int) ((currentSystemTime - lastSystemTime) / 1000);
                hasPause = true;
                if (reportViewTime >= 1) {
                    if (currentPosition >= 0 && videoListAdapter.getVideoInfoList() != null && videoListAdapter.getVideoInfoList().size() > currentPosition) {
                        if (videoListAdapter.getVideoInfoList().get(currentPosition) != null) {
                            reportVideioTime(currentPosition, reportViewTime);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 300) {
            boolean isNeedDownloadApk = false;
            if (data == null) {
                isNeedDownloadApk = false;
            } else {
                isNeedDownloadApk = data.getBooleanExtra("isNeedDownloadApk", false);
            }
            //返回时主动触发下载 包括apk和数据包
            if (isNeedDownloadApk) {
                // The download is started from the download view of the first visible item.
                int playPos = linearLayoutManager.findFirstVisibleItemPosition();
                if (isNeedDownloadApk && swipeMenuRecyclerView != null && linearLayoutManager.findViewByPosition(playPos) != null) {
                    DownloadView2 downloadView2 = linearLayoutManager.findViewByPosition(playPos).findViewById(R.id.downloadView);
                    if (downloadView2 != null) {
                        downloadView2.openOrDownloadApk();
                    }

                }
            }

            //启动apk时弹出评分弹框
            boolean isScoreFlag = false;
            if (data == null) {
                isScoreFlag = false;
            } else {
                isScoreFlag = data.getBooleanExtra("isScore", false);
            }
            // data is not null inside this branch, because the flag can only be true when read
            // from it.
            if (isScoreFlag) {
                String packageName = data == null ? "" : data.getStringExtra("packageName");
                int gameId = data == null ? 0 : data.getIntExtra("gameId", 0);
                mPresenter.scoreGame(getActivity(), gameId, packageName);
            }
        }


    }

    @Subscribe
    public void updateEvenBus(EventBusMessage eventBusMessage) {
        if (StringUtil.comp(eventBusMessage.getMessageType(), "playgame_num_update")) {
            try {
                int gameId = (int) eventBusMessage.getObject();
                List<VideoInfo> videoInfoList = videoListAdapter.getVideoInfoList();
                for (int i = 0; i < videoInfoList.size(); i++) {
                    VideoInfo videoInfo = videoInfoList.get(i);
                    if (videoInfo.getGameId() == gameId) {
                        videoListAdapter.notifyItemChanged(i);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }
}
