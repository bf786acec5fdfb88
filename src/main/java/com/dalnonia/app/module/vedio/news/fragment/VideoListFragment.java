/*
 * Shows a vertically paged feed of game videos, one item per screen, and starts the player that is
 * fully on screen. The presenter fetches pages of videos and reports views, watch time, likes,
 * favorites, downloads and plays; its callbacks fill, append or patch the adapter's list, which
 * every position-based callback here indexes into. When scrolling stops, the handler works out the
 * new current position, reports watch time for the item left and a view for the new one, then
 * starts playback after a short delay. The player listener records start and pause times that the
 * watch-time math reads. An EventBus subscription registered in setUp and removed in onDestroy
 * refreshes the installed-game count and resets download state on uninstall.
 */
package com.dalnonia.app.module.vedio.news.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.common.base.BaseAct;
import com.common.base.BaseFmt;
import com.common.utils.ClickUtils;
import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.GameVedioDetailBean;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.beans.ViewVideoBean;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.module.feedback.FeedBackActivity;
import com.dalnonia.app.module.game.PlayGameActivity;
import com.dalnonia.app.module.game.PlayGameLaboratoryActivity;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.personalCenter.MyInstallVaGameActivity;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.module.search.SearchResultActivity;
import com.dalnonia.app.module.vedio.news.VideoMainActivity;
import com.dalnonia.app.module.vedio.news.VideoMainController;
import com.dalnonia.app.module.vedio.news.adapter.VideoListAdapter;
import com.dalnonia.app.module.vedio.news.contract.VideoListContract;
import com.dalnonia.app.module.vedio.news.presenter.VideoListFragmentPresenter;
import com.dalnonia.app.utils.FilePathUtil;
import com.dalnonia.app.utils.NetworkUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.SoftKeyBroadUtils;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.SystemUtil;
import com.dalnonia.app.utils.ToastCustom;
import com.dalnonia.app.views.CircleImageView;
import com.dalnonia.app.views.DownloadView2;

import butterknife.BindView;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoListFragment extends BaseFmt<VideoListContract.Presenter, VideoListContract.Model> implements VideoListContract.View, VideoListAdapter.ItemOnClick {
    @BindView(R.id.swipeRecyclerView)
    SwipeMenuRecyclerView swipeMenuRecyclerView;
    @BindView(R.id.tv_sys)
    TextView tv_sys;
    @BindView(R.id.no_network_show_view)
    View no_network_show_view;
    @BindView(R.id.go_refresh_btn)
    View go_refresh_btn;
    @BindView(R.id.no_video_show_view)
    View no_video_show_view;
    @BindView(R.id.no_video_hint_text)
    TextView no_video_hint_text;
    TextView tv_yjfk;

    /**
     * Guard for favorite requests: collect and unCollect set it, and each of the four collect
     * result callbacks clears it, so a second tap while a request is pending is dropped.
     */
    private boolean isCollecting;

    @Override
    public void getVedioDetailFailure(CommonResult<GameVedioDetailBean> result) {
    }

    /**
     * Puts the fetched video at the top of the list, tagged fromtype 1 and favorite 1, and scrolls
     * to it.
     */
    @Override
    public void getVedioDetailSuccess(CommonResult<GameVedioDetailBean> result) {
        VideoInfo data = result.getData().gameVideoDetail;
        List<VideoInfo> videoInfoList = videoListAdapter.getVideoInfoList();
        data.setFromtype(1);
        data.setFavorite(1);
        videoInfoList.add(0, data);
        swipeMenuRecyclerView.smoothScrollToPosition(0);
        videoListAdapter.notifyItemInserted(0);

        // Posting waits until the insert has been laid out; child 0 is then taken as the new top
        // row, and the null checks cover a view that is gone by the time the runnable runs.
        swipeMenuRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (swipeMenuRecyclerView != null) {
                    View viewByPosition = swipeMenuRecyclerView.getChildAt(0);
                    if (viewByPosition != null) {
                        IjkVideoView ijkVideoView = (IjkVideoView) viewByPosition.findViewById(R.id.IjkVideoView);
                        if (ijkVideoView != null) {
                            ijkVideoView.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the server's eventId on the item at currentPosition; reportVideioTime later sends that
     * eventId with the watch time. The bounds check covers a shrunk list and a position of -1.
     */
    @Override
    public void videoViewReportSuccess(CommonResult<ViewVideoBean> result) {
        if (result.getData() != null) {
            if (currentPosition < videoListAdapter.getVideoInfoList().size() && currentPosition >= 0) {
                videoListAdapter.getVideoInfoList().get(currentPosition).eventId = result.getData().eventId;
            }
        }
    }

    /**
     * reportViewTimePos is the position last passed to reportVideioTime. The flag set here tells
     * the scroll-idle handler that this item's time was already sent on pause, so it skips a
     * second report when the user scrolls away.
     */
    @Override
    public void videoTimeReportSuccess(CommonResult<Void> result) {
        if (videoListAdapter.getVideoInfoList() != null && videoListAdapter.getVideoInfoList().size() > reportViewTimePos && reportViewTimePos >= 0) {
            if (videoListAdapter.getVideoInfoList().get(reportViewTimePos) != null) {
                videoListAdapter.getVideoInfoList().get(reportViewTimePos).videoTimeHasReported = true;
            }
        }
    }

    /**
     * The query text has to be read before the box is cleared below. The visibility changes
     * afterwards undo what gotoSearch did.
     */
    @Override
    public void getSearchListSuccess(CommonResult<SearchVidioListInfo> result) {
        SoftKeyBroadUtils.closeSoftKeyboard(getActivity());
        Intent intent = new Intent(getContext(), SearchResultActivity.class);
        intent.putExtra("search_text", et_search.getText().toString().trim());
        intent.putExtra("SearchResult", result.getData());
        startActivity(intent);
        et_search.setText("");
        iv_search.setVisibility(View.VISIBLE);
        cl_top.setVisibility(View.VISIBLE);
        rl_search_bg.setVisibility(View.GONE);
    }

    @Override
    public void getSearchListFailure(CommonResult<SearchVidioListInfo> result) {
        Toast.makeText(getActivity(), "没有找到游戏", Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes nothing if the item is already liked, so a repeated success does not count twice;
     * for example, liked 0 and likeCount 5 become liked 1 and likeCount 6.
     */
    @Override
    public void likeSuccess(int position) {
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        if (videoInfo.getLiked() != 1) {
            videoInfo.setLiked(1);
            videoInfo.setLikeCount(videoInfo.getLikeCount() + 1);
            videoListAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The model was not changed, so rebinding the row redraws it from the stored like state.
     */
    @Override
    public void likeFailure(int position) {
        videoListAdapter.notifyItemChanged(position);
    }

    /**
     * Mirror of likeSuccess: changes the item only if it is still liked, for example liked 1 and
     * count 6 become liked 0 and count 5.
     */
    @Override
    public void unlikeSuccess(int position) {
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        if (videoInfo.getLiked() != 0) {
            videoInfo.setLiked(0);
            videoInfo.setLikeCount(videoInfo.getLikeCount() - 1);
            videoListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void unlikeFailure(int position) {
        videoListAdapter.notifyItemChanged(position);
    }

    @BindView(R.id.user_icon)
    CircleImageView user_icon;
    @BindView(R.id.cl_top)
    ConstraintLayout cl_top;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.rl_search_bg)
    RelativeLayout rl_search_bg;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.rl_download_manager)
    ConstraintLayout rl_download_manager;
    @BindView(R.id.tv_va_game_num)
    TextView tv_va_game_num;

    @BindView(R.id.no_network_try_btn)
    View no_network_try_btn;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_download_manager_tips)
    TextView tv_download_manager_tips;

    /**
     * Created in initRecyclerView; its list is the one that all position and package-name
     * callbacks in this class read and change.
     */
    private VideoListAdapter videoListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set in onAttach and used for toasts, network checks and presenter calls that need a Context.
     */
    private Context mContext;

    @Override
    protected int contentLayoutId() {
        return R.layout.fragment_vedio_list2;
    }

    /**
     * Registers with EventBus before anything else so that updateSize events are received. It then
     * asks for the first page and builds the list.
     */
    @Override
    protected void setUp(View view) {
        EventBus.getDefault().register(this);

        mPresenter.getVedioList();
        initRecyclerView();
        refureshUserIcon();
        // In virtual-app mode the download manager entry is shown and its tip is hidden after 6000
        // ms. The null check covers views that were unbound before the timer fires. This branch
        // runs after initRecyclerView, so the else branch overrides the tip visibility set there.
        if (AppConfig.useVirtrualApp) {
            rl_download_manager.setVisibility(View.VISIBLE);

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_download_manager_tips != null) {
                        tv_download_manager_tips.setVisibility(View.GONE);
                    }
                }
            }, 6000);
        } else {
            rl_download_manager.setVisibility(View.GONE);
            tv_download_manager_tips.setVisibility(View.GONE);
        }
        // share, installFileApk and downLoadGameData all request permissions through this
        // instance, so they depend on setUp having run.
        rxPermissions = new RxPermissions(this);

        // Only the IME search action is handled; returning false for anything else leaves the
        // default editor behaviour in place.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“SEARCH”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyString = et_search.getText().toString().trim();
                    // Queries shorter than two characters are rejected with a toast but still
                    // return true, so the key is consumed.
                    if (keyString.length() < 2) {
                        Toast.makeText(getContext(), "请输入至少2个字符搜索", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // In test mode, numeric input such as "123" goes to searchGameVieo as "123".
                    // Input like "007" is sent as "7". Non-numeric input such as "ab" throws
                    // NumberFormatException and falls back to the normal search for page 1 with 20
                    // results.
                    if (XGKPapplication.isOpenTest) {
                        try {
                            int gameid = Integer.valueOf(keyString);
                            mPresenter.searchGameVieo(String.valueOf(gameid));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            mPresenter.getSearchList(keyString, 1, 20);
                        }
                    } else {
                        mPresenter.getSearchList(keyString, 1, 20);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Seconds played between the last start and pause, set in onVideoPaused. The scroll handler
     * adds it to the time elapsed since that pause.
     */
    private int reportViewTime;
    /**
     * Position of the most recent watch-time report, read by videoTimeReportSuccess to mark that
     * item.
     */
    private int reportViewTimePos;

    /**
     * The vertical layout manager and PagerSnapHelper together make each fling settle on a single
     * item.
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(mContext);

        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        videoListAdapter = new VideoListAdapter(getActivity());
        videoListAdapter.setItemOnClick(this);
        swipeMenuRecyclerView.setAdapter(videoListAdapter);
        // Change animations are turned off so that frequent notifyItemChanged calls, for example
        // from download progress, redraw the row without a cross-fade. The cast assumes the
        // default item animator.
        SimpleItemAnimator animator = (SimpleItemAnimator) swipeMenuRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(swipeMenuRecyclerView);
        if (!AppConfig.isOpenGameLab) {
            tv_sys.setVisibility(View.GONE);
        }
        swipeMenuRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // When a row leaves the window its player is stopped, unless that player is in full
            // screen.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView ijkVideoView = (IjkVideoView) view.findViewById(R.id.IjkVideoView);
                if (ijkVideoView != null && !ijkVideoView.isFullScreen()) {
                    ijkVideoView.stopPlayback();
                }
            }
        });
        swipeMenuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem, lastVisibleItem, visibleCount;
            // Position of the item watched before the current scroll. It starts at 0 to match item
            // 0, which getVedioListSuccess starts and reports.
            int lastposition = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
            }


            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All of the work happens only once scrolling is idle, when the snap has settled
                // and the first visible item is the page on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Acts only when the page changed and both the old and new positions index
                    // into the list.
                    if ((videoListAdapter.getVideoInfoList() != null) && (lastposition != currentPosition) && videoListAdapter.getVideoInfoList().size() > currentPosition && currentPosition >= 0 && lastposition < videoListAdapter.getVideoInfoList().size() && lastposition >= 0) {
                        // If the leaving item's time was already reported on pause, only the flag
                        // is cleared. Otherwise the watch time is the time since the last start;
                        // for example, a start at 10,000 ms and idle at 25,500 ms give 15 s.
                        if (videoListAdapter.getVideoInfoList().get(lastposition).videoTimeHasReported) {
                            videoListAdapter.getVideoInfoList().get(lastposition).videoTimeHasReported = false;
                        } else {
                            int reportTime = (int) ((System.currentTimeMillis() - lastSelectedTime) / 1000);
                            // After a pause whose report did not mark the item, the count becomes
                            // time since the pause plus the seconds played before it; for example,
                            // 20 s played, then idle 30 s after the pause, gives 50.
                            if (hasPause && currentSystemTime > 1) {
                                reportTime = (int) ((System.currentTimeMillis() - currentSystemTime) / 1000) + reportViewTime;
                            }
                            // Nothing is sent for under one second, or before any list load has
                            // set lastSelectedTime.
                            if (reportTime >= 1 && lastSelectedTime != 0) {
                                reportVideioTime(lastposition, reportTime);
                            }
                        }
                        videoViewReport(videoListAdapter.getVideoInfoList().get(currentPosition));
                        lastposition = currentPosition;
                    }
                    // The 100 ms delay gives layout a moment after the idle state before
                    // autoPlayVideo looks for a fully visible player.
                    if (swipeMenuRecyclerView != null && recyclerView != null) {
                        swipeMenuRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoPlayVideo(recyclerView);
                            }
                        }, 100);
                    }

                }
            }

        });

        // Reaching the end asks the presenter for the next page. Each add callback calls
        // loadMoreFinish(false, true), so loading can fire again.
        swipeMenuRecyclerView.setAutoLoadMore(true);
        swipeMenuRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.addVedioList();
            }
        });

        // The download manager tip is shown while the stored "showtipstime" count is below 3, and
        // each showing adds one. Counts 0, 1 and 2 show the tip; 3 and above hide it.
        int count = SharedPreferencesUtil.getInstance().getInt("showtipstime");
        if (count < 3) {
            tv_download_manager_tips.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.getInstance().putIntValue("showtipstime", count + 1);
        } else {
            tv_download_manager_tips.setVisibility(View.GONE);
        }
        // Posted so that it runs after the views are laid out. More than 99 installed games show
        // "99+", for example 120 gives "99+" and 7 gives "7", and a null list shows "0".
        contentView.post(new Runnable() {
            @Override
            public void run() {
                List<?> strings = AppUpdateUtils.getInstallAllApk(true);
                if (strings != null) {
                    if (strings.size() > 99) {
                        tv_va_game_num.setText("99+");
                    } else {
                        tv_va_game_num.setText("" + strings.size());
                    }
                } else {
                    tv_va_game_num.setText("0");
                }
            }
        });
    }

    /**
     * 自动播放视频
     */
    private void autoPlayVideo(final RecyclerView recyclerView) {
        // Scans the attached children in order and starts the first player whose visible rectangle
        // spans its whole height, meaning it is completely on screen. It then hooks that player's
        // timing listener. The return keeps it to one player; if none is fully visible, nothing
        // starts.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            IjkVideoView ijkVideoView = (IjkVideoView) itemView.findViewById(R.id.IjkVideoView);

            if (ijkVideoView != null) {
                Rect rect = new Rect();
                ijkVideoView.getLocalVisibleRect(rect);
                int videoheight = ijkVideoView.getHeight();

                if (rect.top == 0 && rect.bottom == videoheight) {
                    ijkVideoView.start();
                    reportsomething(ijkVideoView);
                    return;
                }
            }
        }
    }

    /**
     * Time of the latest player start, in ms.
     */
    private long lastSystemTime;
    /**
     * Time of the latest pause, in ms. The scroll handler uses it only when it is above 1.
     */
    private long currentSystemTime;
    /**
     * True after a pause and false again on the next start. It tells the scroll handler which
     * formula to use.
     */
    private boolean hasPause;


    /**
     * Sets a new listener on the given player, so only the last call for a player keeps timing it.
     */
    private void reportsomething(final IjkVideoView ijkVideoView) {
        ijkVideoView.setVideoListener(new VideoListener() {

            // A start resets both timing bases, so watch time is counted from the latest start
            // rather than from when the item was first selected.
            @Override
            public void onVideoStarted() {
                lastSystemTime = System.currentTimeMillis();
                hasPause = false;
                lastSelectedTime = lastSystemTime;
            }

            // Reports the seconds since the last start for the current item. For example, a start
            // at 1,000 ms and a pause at 8,600 ms give 7 s; anything under 1 s is not sent.
            @Override
            public void onVideoPaused() {
                currentSystemTime = System.currentTimeMillis();
                reportViewTime = (int) ((currentSystemTime - lastSystemTime) / 1000);
                hasPause = true;
                if (reportViewTime >= 1 && currentPosition >= 0) {
                    if (videoListAdapter.getVideoInfoList() != null && videoListAdapter.getVideoInfoList().size() > currentPosition) {
                        if (videoListAdapter.getVideoInfoList().get(currentPosition) != null) {
                            reportVideioTime(currentPosition, reportViewTime);
                        }
                    }
                }
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The server's reply, handled in videoViewReportSuccess, supplies the eventId that later
     * watch-time reports carry.
     */
    private void videoViewReport(VideoInfo item) {
        mPresenter.videoViewReport(item.getGameId(), item.getGameVideoId(), item.getFromtype());
    }

    /**
     * 当前播放器观看视频的时间
     */
    private void reportVideioTime(int pos, int reportTime) {
        // Needs a current player, because the duration comes from it; without one, or without a
        // list, nothing is sent.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList() == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList().size() > 0) {
            // The position is recorded before the duration check, so it changes even if the report
            // is then skipped.
            reportViewTimePos = pos;
            VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(pos);
            int duration = (int) (VideoViewManager.instance().getCurrentVideoPlayer().getDuration() / 1000);
            // A duration of 0 s, for example a video shorter than one second or one not yet
            // prepared, skips the report.
            if (duration == 0) {
                return;
            }
            int realViewTime = 0;
            // Watch time is capped at the video length; for example, 95 s measured on a 60 s video
            // sends 60.
            if (reportTime > duration) {
                realViewTime = duration;
            } else {
                realViewTime = reportTime;
            }
            mPresenter.videoTimeReport(videoInfo.eventId, videoInfo.getGameVideoId(), realViewTime, videoInfo.getGameId());
        }
    }

    /**
     * Time in ms when the current item was selected or last started. It stays 0 until the first
     * list load, and that blocks scroll-time reports.
     */
    private long lastSelectedTime;

    /**
     * With the default thread mode this runs on whichever thread posts the event, and it updates
     * views. "va_game_change" refreshes the installed count. "va_game_uninstall" resets
     * downloadState to 0 on rows with the removed package and then refreshes the count.
     * "playgame_num_update" does nothing.
     */
    @Subscribe
    public void updateSize(EventBusMessage eventBusMessage) {
        if (StringUtil.comp(eventBusMessage.getMessageType(), "va_game_change")) {
            List<?> strings = AppUpdateUtils.getInstallAllApk(true);
            if (strings != null) {
                if (strings.size() > 99) {
                    tv_va_game_num.setText("99+");
                } else {
                    tv_va_game_num.setText("" + strings.size());
                }
            } else {
                tv_va_game_num.setText("0");
            }
        } else if (StringUtil.comp(eventBusMessage.getMessageType(), "va_game_uninstall")) {
            // Any exception, for example from a message with no object, is printed and dropped,
            // leaving the rows and count as they were.
            try {
                String packageName = eventBusMessage.getObject().toString();
                if (videoListAdapter != null && videoListAdapter.getVideoInfoList() != null) {
                    List<VideoInfo> list = videoListAdapter.getVideoInfoList();
                    for (int i = 0; i < list.size(); i++) {
                        if (StringUtil.comp(list.get(i).getGamePackageName(), packageName)) {
                            list.get(i).setDownloadState(0);
                            videoListAdapter.notifyItemChanged(i);
                        }
                    }
                }
                List<?> strings = AppUpdateUtils.getInstallAllApk(true);
                if (strings != null) {
                    if (strings.size() > 99) {
                        tv_va_game_num.setText("99+");
                    } else {
                        tv_va_game_num.setText("" + strings.size());
                    }
                } else {
                    tv_va_game_num.setText("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (StringUtil.comp(eventBusMessage.getMessageType(), "playgame_num_update")) {

        }
    }

    /**
     * Both login states end in the same icon refresh, which reads the login flag itself.
     */
    public void setNotLoginUi() {
        refureshUserIcon();
    }

    public void setLoginUi() {
        refureshUserIcon();
    }

    /**
     * Views may not be bound yet or any more, hence the null check. The stored avatar URL is
     * loaded only when logged in and the one-argument StringUtil.comp check on it passes;
     * otherwise the default head image is shown.
     */
    private void refureshUserIcon() {
        if (user_icon == null) {
            return;
        }
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin") && StringUtil.comp(SharedPreferencesUtil.getInstance().getString("userImageUrl"))) {
            Glide.with(this)
                    .load(SharedPreferencesUtil.getInstance().getString("userImageUrl"))
                    .into(user_icon);
        } else {
            user_icon.setImageResource(R.mipmap.head_portrait_default);
        }
    }

    @Override
    protected VideoListContract.Presenter createPresenter() {
        return new VideoListFragmentPresenter();
    }

    /**
     * Only a non-empty page replaces the list; an empty or null result leaves the current list and
     * placeholders as they are. The host's download view is refreshed and load-more is re-armed.
     */
    @Override
    public void getVedioListSuccess(VideoListInfo videoListInfo) {
        if (videoListInfo != null && videoListInfo.getGameVos() != null && videoListInfo.getGameVos().size() > 0) {
            no_network_show_view.setVisibility(View.GONE);
            no_video_show_view.setVisibility(View.GONE);
            videoMainController.updateDownloadView();
            videoListAdapter.setVideoInfoList(videoListInfo.getGameVos());
            videoListAdapter.notifyDataSetChanged();
            swipeMenuRecyclerView.loadMoreFinish(false, true);
            // Posting lets the new rows be laid out before child 0's player is started.
            swipeMenuRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View viewByPosition = swipeMenuRecyclerView.getChildAt(0);
                    if (viewByPosition != null) {
                        IjkVideoView ijkVideoView = (IjkVideoView) viewByPosition.findViewById(R.id.IjkVideoView);
                        if (ijkVideoView != null) {
                            ijkVideoView.start();
                        }
                    }
                }
            });
            // Item 0 becomes the selected item: its timing base is set and a view is reported for
            // it, matching lastposition's starting value of 0.
            lastSelectedTime = System.currentTimeMillis();
            videoViewReport(videoListAdapter.getVideoInfoList().get(0));
        }
    }

    /**
     * Placeholders are shown only when there is nothing to display. Without a network the
     * no-network view is shown; with one, the no-video view is shown with its text.
     */
    @Override
    public void getVedioListFailure(VideoListInfo videoListInfo) {
        if (videoListAdapter.getVideoInfoList() == null || (videoListAdapter.getVideoInfoList() != null && videoListAdapter.getVideoInfoList().size() <= 0)) {
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                no_network_show_view.setVisibility(View.VISIBLE);
            } else {
                //刷新没有视频数据的页面
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    no_video_hint_text.setText(getString(R.string.no_video_data_text));
                } else {
                    no_video_hint_text.setText(getString(R.string.no_network_second_text));

                }
                no_video_show_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both refresh methods request the first page again and are ignored before the presenter
     * exists.
     */
    public void gotoRefresh() {
        if (mPresenter != null) {
            mPresenter.getVedioList();
        }
    }

    public void gotoRefresh2() {
        if (mPresenter != null) {
            mPresenter.getVedioList();
        }
    }

    /**
     * Appends the page and notifies from the old size; for example, 10 items plus 5 new ones are
     * reported as inserted at positions 10 to 14. A null page only re-arms load-more.
     */
    @Override
    public void addVedioListSuccess(VideoListInfo videoListInfo) {
        if (videoListInfo != null && videoListInfo.getGameVos() != null) {
            int pos = videoListAdapter.getVideoInfoList().size();
            videoListAdapter.getVideoInfoList().addAll(videoListInfo.getGameVos());
            videoListAdapter.notifyItemRangeInserted(pos, videoListInfo.getGameVos().size());
            swipeMenuRecyclerView.loadMoreFinish(false, true);
        } else {
            swipeMenuRecyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void addVedioListFailure(String videoListInfo) {
        swipeMenuRecyclerView.loadMoreFinish(false, true);

    }

    /**
     * 启动对应游戏
     */
    @Override
    public void pspGame(VideoInfo videoInfo) {
        // Fast double clicks are ignored. When logged in, a play is reported, the game screen is
        // opened with the video's details (the image URL fills two argument slots), and the
        // presenter checks scoring. Otherwise the login screen opens with LOGIN_REQUEST_CODE.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
            mPresenter.gamePlayReport(mContext, videoInfo.getGameId(), 1, videoInfo.getFromtype(), "",
                    videoInfo.getGameVideoId(), 1, SystemUtil.getManufacturer_model());
            PlayGameActivity.goPlayAct(getActivity(), videoInfo.getGamePackageName(), videoInfo.getGameId(),
                    videoInfo.getVideoImageUrl(), videoInfo.getFromtype(),
                    videoInfo.getGameDownloadUrl(), videoInfo.getGameName(), videoInfo.getGameVideoId(), videoInfo.getVideoImageUrl(), videoInfo.getGameDataInstallPath(), videoInfo.downGameDataId, videoInfo.reserveImg);
            mPresenter.queryIsScore(videoInfo.getGameId(), videoInfo.getGamePackageName());
        } else {
            UserLoginActivity.goUserLoginActivity(getActivity(), AppConfig.LOGIN_REQUEST_CODE);
        }
    }

    @Override
    public void goGameInfo(VideoInfo videoInfo) {
        // Only the double-click check runs here; no screen is opened.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
    }

    private RxPermissions rxPermissions;

    @Override
    public void share(final int gameid, final int gameVideoId) {
        // The share request needs storage permission, and the presenter is called with 0 as the
        // last argument; if permission is denied, a toast asks the user to enable it.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) { // 在android 6.0之前会默认返回true
                            // 已经获取权限
                            mPresenter.shareGameVideo(getActivity(), gameid, gameVideoId, 0);
                        } else {
                            Toast.makeText(mContext, "请开启对应权限", Toast.LENGTH_SHORT).show();
                            // 未获取权限
                        }
                    }
                });
    }

    @Override
    public void collect(int position, int gameVideoId, int gameId) {
        // Dropped while another favorite request is pending (see isCollecting).
        if (!isCollecting) {
            isCollecting = true;
            mPresenter.collectVideo(position, gameVideoId, gameId);
        }
    }

    @Override
    public void unCollect(int position, int gameVideoId, int gameId) {
        if (!isCollecting) {
            isCollecting = true;
            mPresenter.unCollectVido(position, gameVideoId, gameId);
        }
    }

    @Override
    public void comment(int pos, int gameVideoId, int gameId) {
        // The presenter refreshes the comment list for this position; addCommentSucess later adds
        // one to its count.
        mPresenter.refreshVideoCommentList(getActivity(), gameVideoId, gameId, pos);
    }

    public void gotoFeedBack() {
        Intent intent = new Intent(getContext(), FeedBackActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void like(VideoInfo videoInfo, int pos) {
        // Not being logged in drops the like silently, with no login prompt, unlike pspGame.
        if (mPresenter == null) {
            return;
        }
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
            mPresenter.like(videoInfo.getGameId(), videoInfo.getGameVideoId(), pos);
        }
    }

    @Override
    public void unlike(VideoInfo videoInfo, int pos) {
        if (mPresenter == null) {
            return;
        }
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
            mPresenter.unlike(videoInfo.getGameId(), videoInfo.getGameVideoId(), pos);
        }
    }

    /**
     * The host activity must implement VideoMainController.View, or the cast throws. The
     * controller is used in getVedioListSuccess and cleared in onDestroyView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        videoMainController = (VideoMainController.View) context;
    }

    private VideoMainController.View videoMainController;

    /**
     * Download callbacks match rows by package name and update every matching row. In this class
     * the states are 1 for pending, connected and progress, 2 for paused, 3 for completed, 4 for
     * error, 5 for installed and 0 after uninstall.
     */
    @Override
    public void downloadFilePending(String packageName, int soFarBytes, int totalBytes, int fileId, String fileType) {
        if (videoListAdapter == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList() == null) {
            return;
        }
        int size = videoListAdapter.getVideoInfoList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, videoListAdapter.getVideoInfoList().get(i).getGamePackageName())) {
                // A "zip" file stores the id in downGameDataId; the next line then sets downloadId
                // to the same id in both cases.
                if (StringUtil.comp(fileType, "zip")) {
                    videoListAdapter.getVideoInfoList().get(i).downGameDataId = fileId;
                } else {
                    videoListAdapter.getVideoInfoList().get(i).downloadId = fileId;
                }
                videoListAdapter.getVideoInfoList().get(i).downloadId = fileId;
                videoListAdapter.getVideoInfoList().get(i).setDownloadState(1);
                videoListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Progress also forces state 1, so a row shows as downloading even if the pending callback was
     * missed.
     */
    @Override
    public void downloadFileProgress(String packageName, int progress) {
        if (videoListAdapter == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList() == null) {
            return;
        }
        int size = videoListAdapter.getVideoInfoList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, videoListAdapter.getVideoInfoList().get(i).getGamePackageName())) {
                videoListAdapter.getVideoInfoList().get(i).setDownloadState(1);
                videoListAdapter.getVideoInfoList().get(i).setDownProgress(progress);
                videoListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Only the state changes; the last progress value stays on the item.
     */
    @Override
    public void downloadFileError(String packageName, String message) {
        if (videoListAdapter == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList() == null) {
            return;
        }
        int size = videoListAdapter.getVideoInfoList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, videoListAdapter.getVideoInfoList().get(i).getGamePackageName())) {
                videoListAdapter.getVideoInfoList().get(i).setDownloadState(4);
                videoListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Marks matching rows as downloading once the connection is made.
     */
    @Override
    public void downloadFileConnected(String packageName, boolean isContinue, int soFarBytes, int totalBytes) {
        if (videoListAdapter == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList() == null) {
            return;
        }
        int size = videoListAdapter.getVideoInfoList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, videoListAdapter.getVideoInfoList().get(i).getGamePackageName())) {
                videoListAdapter.getVideoInfoList().get(i).setDownloadState(1);
                videoListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Keeps the progress and marks matching rows paused.
     */
    @Override
    public void downloadFilePaused(String packageName, int soFarBytes, int totalBytes) {
        if (videoListAdapter == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList() == null) {
            return;
        }
        int size = videoListAdapter.getVideoInfoList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, videoListAdapter.getVideoInfoList().get(i).getGamePackageName())) {
                videoListAdapter.getVideoInfoList().get(i).setDownloadState(2);
                videoListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets progress to 100 and state 3. At most one download report is sent per call, for the
     * first match not yet flagged. All matches are flagged, so a later completion of the same
     * package sends nothing; for example, two unflagged rows with one package give one report and
     * both become flagged.
     */
    @Override
    public void downloadFileCompleted(String packageName) {
        if (videoListAdapter == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList() == null) {
            return;
        }
        int size = videoListAdapter.getVideoInfoList().size();
        boolean isReported = false;
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, videoListAdapter.getVideoInfoList().get(i).getGamePackageName())) {
                videoListAdapter.getVideoInfoList().get(i).setDownProgress(100);
                videoListAdapter.getVideoInfoList().get(i).setDownloadState(3);
                if (!isReported && !videoListAdapter.getVideoInfoList().get(i).isPostDownloadTJ) {
                    mPresenter.gameDownloadReport(mContext, videoListAdapter.getVideoInfoList().get(i).getGameId(), videoListAdapter.getVideoInfoList().get(i).getGameVideoId(), videoListAdapter.getVideoInfoList().get(i).getFromtype());
                    isReported = true;
                }
                videoListAdapter.getVideoInfoList().get(i).isPostDownloadTJ = true;
                videoListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Rows for the installed package move to state 5.
     */
    @Override
    public void installSucess(String packageName) {
        if (videoListAdapter == null) {
            return;
        }
        if (videoListAdapter.getVideoInfoList() == null) {
            return;
        }
        int size = videoListAdapter.getVideoInfoList().size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(packageName, videoListAdapter.getVideoInfoList().get(i).getGamePackageName())) {
                videoListAdapter.getVideoInfoList().get(i).setDownloadState(5);
                videoListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Releases the guard, sets favorite to 1 and adds one to favCount, then toasts that the
     * favorite was added.
     */
    @Override
    public void collectVideoSucess(int position) {
        isCollecting = false;
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        videoInfo.setFavorite(1);
        videoInfo.setFavCount(videoInfo.getFavCount() + 1);
        videoListAdapter.notifyItemChanged(position);
        ToastCustom.sendMessage("收藏成功");
    }

    /**
     * Only releases the guard; the row is not redrawn.
     */
    @Override
    public void collectVideoFail(int position) {
        isCollecting = false;
    }

    /**
     * Releases the guard, sets favorite to 0 and subtracts one from favCount, then toasts that the
     * favorite was removed.
     */
    @Override
    public void uncollectVideoSucess(int position) {
        isCollecting = false;
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        videoInfo.setFavorite(0);
        videoInfo.setFavCount(videoInfo.getFavCount() - 1);
        videoListAdapter.notifyItemChanged(position);
        ToastCustom.sendMessage("取消收藏成功");
    }

    /**
     * Only releases the guard so that another favorite tap is accepted.
     */
    @Override
    public void uncollectVideoFail(int position) {
        isCollecting = false;
    }

    /**
     * Adds one to the comment count of the row at the given position and redraws it.
     */
    @Override
    public void addCommentSucess(int position) {
        VideoInfo videoInfo = videoListAdapter.getVideoInfoList().get(position);
        videoInfo.setCommentCount(videoInfo.getCommentCount() + 1);
        videoListAdapter.notifyItemChanged(position);
    }

    @Override
    public void addCommentFailure(int pos) {
    }

    /**
     * Swaps the top bar for the search box and focuses it. After 300 ms it toggles the soft
     * keyboard, skipping this if the fragment has left its activity; since it is a toggle, a
     * keyboard that is already open would close.
     */
    public void gotoSearch() {
        rl_search_bg.setVisibility(View.VISIBLE);
        iv_search.setVisibility(View.GONE);
        cl_top.setVisibility(View.GONE);
        et_search.setFocusable(true);
        et_search.requestFocus();
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                            toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);
    }

    /**
     * Clears the query and keeps the search box open.
     */
    public void gotoClearInput() {
        et_search.setText("");
    }


    /**
     * Reverse of gotoSearch: clears the query, restores the top bar and closes the keyboard.
     */
    public void dismisSearchBg() {
        et_search.setText("");
        rl_search_bg.setVisibility(View.GONE);
        cl_top.setVisibility(View.VISIBLE);
        iv_search.setVisibility(View.VISIBLE);
        SoftKeyBroadUtils.closeSoftKeyboard(getActivity());
    }

    /**
     * The host must be a BaseAct for this cast.
     */
    public void gotoInstallVaGame() {
        ((BaseAct) getActivity()).startAct(MyInstallVaGameActivity.class);
    }

    /**
     * The laboratory screen opens only when logged in; otherwise the login screen opens with
     * LOGIN_REQUEST_CODE.
     */
    public void gotoTv_sys() {
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
            ((BaseAct) getActivity()).startAct(PlayGameLaboratoryActivity.class);
        } else {
            UserLoginActivity.goUserLoginActivity(getActivity(), AppConfig.LOGIN_REQUEST_CODE);
        }
    }

    @Override
    public void installFileApk(final int pos, final String gameName, final String url, final String packagerName) {
        // The APK path is the app file directory, a slash and the package name with ".apk"; for
        // example, package "pkg" gives "<dir>/pkg.apk". Exceptions from the presenter are printed
        // and not passed on.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) { // 在android 6.0之前会默认返回true
                            // 已经获取权限
                            String filename = FilePathUtil.getAcFilePath(getActivity()) + "/" + packagerName + ".apk";
                            try {
                                mPresenter.installFileApk(mContext, pos, filename, url, packagerName, gameName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "请开启对应权限", Toast.LENGTH_SHORT).show();
                            // 未获取权限
                        }
                    }
                });
    }

    @Override
    public void downLoadGameData(final String packageName, final String installPath, final String url) {
        // Shows the package name in a toast before asking for storage permission.
        ToastCustom.sendMessage("" + packageName);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) { // 在android 6.0之前会默认返回true
                            // 已经获取权限
                            try {
                                mPresenter.downLoadGameData(packageName, installPath, url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "请开启对应权限", Toast.LENGTH_SHORT).show();
                            // 未获取权限
                        }
                    }
                });
    }

    /**
     * First visible position at the last scroll idle, and the index used by view reports, pause
     * reports and becoming visible again. It can be -1 when nothing is visible, hence the checks
     * for values of 0 or more.
     */
    private int currentPosition = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the host reference along with the views.
        videoMainController = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the host is VideoMainActivity showing page 0. If a player exists it is
        // resumed; otherwise the current row is rebound and, after 100 ms, the player in the child
        // whose index equals currentPosition is started.
        if (isVisibleToUser && getActivity() != null && getActivity() instanceof VideoMainActivity && ((VideoMainActivity) getActivity()).currentPageIndex == 0 && currentPosition >= 0) {
            if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
                VideoViewManager.instance().getCurrentVideoPlayer().start();
            } else {
                videoListAdapter.notifyItemChanged(currentPosition);
                if (swipeMenuRecyclerView != null) {
                    swipeMenuRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeMenuRecyclerView != null) {
                                if (swipeMenuRecyclerView.getChildCount() > currentPosition && currentPosition >= 0) {
                                    View viewByPosition = swipeMenuRecyclerView.getChildAt(currentPosition);
                                    if (viewByPosition != null) {
                                        IjkVideoView ijkVideoView = (IjkVideoView) viewByPosition.findViewById(R.id.IjkVideoView);
                                        if (ijkVideoView != null) {
                                            ijkVideoView.start();
                                        }
                                    }
                                }
                            }
                        }
                    }, 100);

                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases the shared player. A null presenter leads to a
        // fresh VideoListFragmentPresenter being passed to the download listener's unRegister.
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
        // Pausing the fragment pauses the shared player; onResume then restarts the fully visible
        // one through autoPlayVideo.
        VideoViewManager.instance().pausePlayback();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment stops the shared player, not just pausing it.
        MobclickAgent.onPageEnd("VideoListFragment");
        VideoViewManager.instance().stopPlayback();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs autoPlayVideo again so the fully visible player restarts after onPause or onStop,
        // then tells the presenter the screen resumed.
        MobclickAgent.onPageStart("VideoListFragment");
        if (swipeMenuRecyclerView != null) {
            autoPlayVideo(swipeMenuRecyclerView);
        }
        if (mPresenter != null) {
            mPresenter.activityonResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results from the game screen, requested with
        // PLAYGAME_REQUEST_CODE.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.PLAYGAME_REQUEST_CODE) {
            // When the returned "isNeedDownloadApk" flag is set, the DownloadView2 in the first
            // visible row is told to open or download the APK; a missing row or view does nothing.
            boolean isNeedDownloadApk = (data == null ? false : data.getBooleanExtra("isNeedDownloadApk", false));
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (isNeedDownloadApk && swipeMenuRecyclerView != null && linearLayoutManager.findViewByPosition(firstVisibleItemPosition) != null) {
                DownloadView2 downloadView = (DownloadView2) linearLayoutManager.findViewByPosition(firstVisibleItemPosition).findViewById(R.id.downloadView);
                if (downloadView != null) {
                    downloadView.openOrDownloadApk();
                }
            }
            // When "isScore" is set, the presenter is asked to score with the returned gameId and
            // packageName; a missing intent leaves isScore false, so nothing happens.
            boolean isScore = (data == null ? false : data.getBooleanExtra("isScore", false));
            if (isScore) {
                String packageName = (data == null ? "" : data.getStringExtra("packageName"));
                int gameId = (data == null ? 0 : data.getIntExtra("gameId", 0));
                mPresenter.scoreGame(getActivity(), gameId, packageName);
            }
        }
    }

}
