/*
 * Drives a video feed screen: each action builds a parameter map, usually adding the stored
 * "appUserID" and the device UUID, encrypts it as JSON through EncryUtil and sends it through
 * ApiManager, handing results to mView only while it is non-null. The same presenter starts game
 * downloads with FileDownloader and, because the constructor registers it with
 * MyFileDownloadListener, forwards every download callback to the view until onDestroy unregisters
 * it. State shared across calls includes two page counters (videoPageIndex for the feed, pageIndex
 * for comments), the isCollecting flag guarding favourite toggles, two popups and a comment dialog
 * that are built once and reused, and scoreMap. queryIsScore fills scoreMap per package, and
 * scoreGame reads it, so the query must have answered before the prompt can be skipped.
 */
package com.dalnonia.app.module.videoinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BasePresenter;
import com.common.utils.ClickUtils;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyCommentBean;
import com.dalnonia.app.beans.PlayGameExit;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.VideoListTimeLineInfo;
import com.dalnonia.app.beans.VideoShareInfo;
import com.dalnonia.app.beans.ViewVideoBean;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.DownloadList;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.Base64BitmapUtil;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.LoginAndShareUtils;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.ToastCustom;
import com.dalnonia.app.utils.compress.Luban;
import com.dalnonia.app.utils.compress.OnCompressListener;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.views.CommentDialogFragment;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both the screen contract and the DownloadList callbacks, so one instance serves UI
 * actions and download events for the same view.
 */
public class VideoListFragmentPresenter extends VideoListContract.Presenter implements DownloadList {
    /**
     * Byte limit for a compressed comment image, 512000 = 500 × 1024; addComment rejects any
     * compressed file longer than this.
     */
    public static final long max_image_size = 512000L;
    /**
     * Comment page counter, separate from videoPageIndex: refreshVideoCommentList resets it to 1,
     * the load-more listener adds 1, and a failed load-more subtracts 1 again.
     */
    private int pageIndex = 1;
    /**
     * Both popups are created on first use and then reused; their click listeners are reattached
     * on every show so they capture the latest arguments.
     */
    private PopupWindow sharePoupWindow, scoreGamePoupWindow;
    /**
     * Set when the collect button starts a request and cleared by updateSharePup or a failure
     * callback; while true, further taps on the collect button are ignored.
     */
    private boolean isCollecting;
    /**
     * Kept between comment loads so refreshes and load-more update the same dialog; set back to
     * null only by the dialog's dismiss listener.
     */
    private CommentDialogFragment mCommentDialogFragment;
    /**
     * Feed page counter; starts at 1 and is moved by getVideoList before each request.
     */
    private int videoPageIndex = 1;
    private boolean isAdding = false;
    /**
     * Maps a package name to whether the server reports that the game has already been scored; a
     * missing entry counts as false in scoreGame.
     */
    private Map<String, Boolean> scoreMap = new HashMap<>();

    /**
     * Registers this presenter for download callbacks as soon as it exists; onDestroy must be
     * called to undo this, or the listener keeps a reference to the presenter.
     */
    public VideoListFragmentPresenter() {
        // Every task started by downloadFile uses this same listener, so progress for those
        // downloads flows back into pending, progress, completed and the other overrides below.
        MyFileDownloadListener.getLoadLister().register(this);
    }

    /**
     * Serializes the map to JSON and encrypts the string with EncryUtil.encry; if either step
     * throws, the trace is printed and null is returned, and callers pass that return value
     * straight to the service method.
     */
    public Map toMap(HashMap map) {
        try {
            return EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void getVideoList(final boolean isRefresh, int gameId, int gameVideoId) {
        if (isRefresh) {
            videoPageIndex = 1;
        } else {
            videoPageIndex++;
        }
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("page", videoPageIndex);
        // Ten items per page, the same size used for comment pages.
        mMap.put("page_num", 10);
        // User id comes from shared preferences under "appUserID"; the same lookup feeds nearly
        // every request in this class.
        mMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mMap.put("uuid", DeviceUtil.getUUID());
        mMap.put("game_id", gameId);
        mMap.put("game_video_id", gameVideoId);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<VideoListTimeLineInfo>>() {

            @Override
            public void start() {

            }

            @Override
            public void success(CommonResult<VideoListTimeLineInfo> result) {
                // Drops the answer if the view has gone or the result is null; otherwise the view
                // gets the data plus isRefresh so it knows whether the first page or a later page
                // arrived.
                if (null == mView || result == null) {
                    return;
                }
                mView.getVideoListSuccess(result.getData(), isRefresh);
            }

            @Override
            public void failure(CommonResult<VideoListTimeLineInfo> r) {
                // The base failure handling runs first; the view is then told which kind of load
                // failed.
                super.failure(r);
                if (null == mView || r == null) {
                    return;
                }
                mView.getVideoListFailure(isRefresh);
            }
        }, ApiManager.apiSercive.getVideoTimeLine(toMap(mMap)));

    }

    @Override
    public void installFileApk(Context context, int position, String filePath, String downloadUrl, final String packageName, final String gameName) throws Exception {
        // Asks AppUpdateUtils whether the package is present, in the virtual environment when
        // AppConfig.useVirtrualApp is set; the answer arrives in the callback below.
        AppUpdateUtils.isInstall(packageName, context, AppConfig.useVirtrualApp,
                new AppUpdateUtils.QueryInstall() {
                    @Override
                    public void isInstall(boolean installed) {
                        // An installed game is launched by package name; otherwise the apk is
                        // downloaded to filePath as given.
                        if (installed) {
                            AppUpdateUtils.startAppPackageName(packageName, context, AppConfig.useVirtrualApp);
                        } else {
                            // Marks the task as an apk download with no extra path, which
                            // downloadFile stores as an empty tag 200.
                            downloadFile(packageName, filePath, downloadUrl, false, null,gameName);
                        }
                    }
                });
    }

    @Override
    public void downLoadGameData(String packageName, String filePath, String downloadUrl) {
        // The trailing slash is needed because the file name is appended directly after the path.
        if (!filePath.endsWith("/")) {
            filePath = filePath + "/";
        }
        // The last segment of the URL becomes the file name; for filePath "/obb/pkg" and a URL
        // ending in "/a/data.zip", the target is the external storage directory followed by
        // "/Android/obb/pkg/data.zip".
        String[] stringPath = downloadUrl.split("/");
        String extPAth = "/Android" + filePath;
        String storageDirectory = null;
        if (stringPath != null) {
            storageDirectory = Environment.getExternalStorageDirectory() + extPAth + stringPath[stringPath.length - 1];
        } else {
            storageDirectory = filePath;
        }

        // Started as a zip download, with the "/Android..." relative path stored on the task and
        // an empty game name.
        downloadFile(packageName, storageDirectory, downloadUrl, true, extPAth,"");
    }

    @Override
    public void gameDownloadReport(Context context, int game_id, int game_video_id, int from) {
        HashMap mParams = new HashMap();
        mParams.put("uuid", DeviceUtil.getUUID());
        mParams.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mParams.put("game_id", game_id);
        mParams.put("game_video_id", game_video_id);
        mParams.put("from", from);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                }
            }, ApiManager.apiSercive.gameDownloadReport(toMap(mParams)));
            MobclickAgent.onEvent(context, "game", "download");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gamePlayReport(Context context, int game_id, int action_type, int from, String session_id, int game_video_id, int play_sdk_version, String manufacturer_model) {
        HashMap mParams = new HashMap();
        mParams.put("uuid", DeviceUtil.getUUID());
        mParams.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mParams.put("game_id", game_id);
        mParams.put("action_type", action_type);
        mParams.put("from", from);
        mParams.put("session_id", session_id);
        mParams.put("game_video_id", game_video_id);
        mParams.put("play_sdk_version", play_sdk_version);
        mParams.put("manufacturer_model", manufacturer_model);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
            @Override
            public void start() {

            }

            @Override
            public void success(CommonResult<Void> result) {
            }
        }, ApiManager.apiSercive.gamePlayReport(toMap(mParams)));
        MobclickAgent.onEvent(context, "try_play_game", "click");

    }

    @Override
    public void shareGameVideo(final VideoListContract.Presenter presener, final Activity context, final int gameid, final int gameVideoId, final int from) {
        // All sharing work happens in the popup; the passed presenter is handed on unchanged.
        showPopupWindow(presener, context, gameid, gameVideoId, from);
    }

    @Override
    public void collectVideo(final int position, int gameVideoId, int gameId) {
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("game_video_id", gameVideoId);
        mParams.put("game_id", gameId);
        mParams.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mParams.put("uuid", DeviceUtil.getUUID());
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    // Result code 0 counts as success and also posts COLLOECT_CHANGE on the
                    // EventBus so other listeners can refresh; any other code is reported to the
                    // view as a failed collect.
                    if (mView != null && result.getResultCode() == 0) {
                        mView.collectVideoSucess(position);
                        EventBus.getDefault().post(new EventBusMessage(AppConfig.COLLOECT_CHANGE));
                    } else if (mView != null) {
                        mView.collectVideoFail(position);
                    }
                    // Runs after the view callback, so the icon is drawn from the favourite state
                    // the view has just updated.
                    updateSharePup();
                }

                @Override
                public void failure(CommonResult<Void> result) {
                    super.failure(result);
                    // This path does not call updateSharePup, so the flag is cleared here to let
                    // the user tap collect again.
                    isCollecting = false;
                    if (mView != null) {
                        mView.collectVideoFail(position);
                    }
                }
            }, ApiManager.apiSercive.saveVedio(EncryUtil.encry(JsonParseUtil.map2Json(mParams).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unCollectVido(final int position, int gameVideoId, int gameId) {
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mMap.put("game_video_id", gameVideoId);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {
                }

                @Override
                public void success(CommonResult<Void> result) {
                    if (mView != null) {
                        mView.uncollectVideoSucess(position);
                        EventBus.getDefault().post(new EventBusMessage(AppConfig.COLLOECT_CHANGE));
                        updateSharePup();
                    }
                }

                @Override
                public void failure(CommonResult<Void> result) {
                    super.failure(result);
                    isCollecting = false;
                    if (mView != null) {
                        mView.uncollectVideoFail(position);
                    }
                }
            }, ApiManager.apiSercive.deleteFavorite(EncryUtil.encry(JsonParseUtil.map2Json(mMap).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新评论列表
     *
     * @param activity    当前activity
     * @param game_video_id
     * @param game_id
     * @param position    当前选中的positon
     */
    @Override
    public void refreshVideoCommentList(final FragmentActivity activity, final int game_video_id, final int game_id, final int position) {
        // This resets the comment page index to page 1. The video timeline keeps its own index.
        pageIndex = 1;
        // Comment requests carry the video id, page and page size, but no game id or device UUID.
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("game_video_id", game_video_id);
        mMap.put("page", pageIndex);
        mMap.put("page_num", 10);
        mMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        try {
            // The response goes to refreshVideoCommentListSuccess, which creates or re-shows the
            // comment dialog; a failure only shows the server message as a toast.
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<MyCommentBean>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<MyCommentBean> result) {
                    refreshVideoCommentListSuccess(result.getData(), activity, game_video_id, game_id, position);
                }


                @Override
                public void failure(CommonResult<MyCommentBean> r) {
                    super.failure(r);
                    Toast.makeText(activity, r.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, ApiManager.apiSercive.getVideoCommentList(EncryUtil.encry(JsonParseUtil.map2Json(mMap).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频浏览上报
     *
     * @param game_id       游戏id
     * @param game_video_id 视频id
     * @param from          来源
     */
    @Override
    public void videoViewReport(int game_id, int game_video_id, int from) {
        // Reports one view of a video; the view receives the whole CommonResult on success and
        // nothing on failure.
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("uuid", DeviceUtil.getUUID());
        mMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mMap.put("game_id", game_id);
        mMap.put("game_video_id", game_video_id);
        mMap.put("from", from);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<ViewVideoBean>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<ViewVideoBean> result) {
                    if (mView != null) {
                        mView.videoViewReportSuccess(result);
                    }

                }
            }, ApiManager.apiSercive.vedioViewReport(EncryUtil.encry(JsonParseUtil.map2Json(mMap).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 视频播放停留时间上报
     *
     * @param eventId      观看时间表示id
     * @param gameVideoId 视频ID
     * @param viewTime    视频时间
     * @param gameId
     */
    @Override
    public void videoTimeReport(String eventId, int gameVideoId, int viewTime, int gameId) {
        // Keys here are camelCase and no user id is sent, unlike the other report maps in this
        // class.
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("uuid", DeviceUtil.getUUID());
        mMap.put("eventId", eventId);
        mMap.put("gameVideoId", gameVideoId);
        mMap.put("viewTime", viewTime);
        mMap.put("gameId", gameId);
        try {
            // Any exception while building or sending this request is swallowed without logging.
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    if (mView != null) {
                        mView.videoTimeReportSuccess(result);
                    }
                }

                @Override
                public void failure(CommonResult<Void> result) {
                    super.failure(result);
                }
            }, ApiManager.apiSercive.videoTimeReport(EncryUtil.encry(JsonParseUtil.map2Json(mMap).toString())));
        } catch (Exception e) {

        }

    }


    @Override
    public void onDestroy() {
        MyFileDownloadListener.getLoadLister().unRegister(this);
    }

    /**
     * 点赞
     *
     * @param game_id       游戏id
     * @param game_video_id 视频id
     * @param position      列表位置
     */
    @Override
    public void like(int game_id, int game_video_id, final int position) {
        // Sends the like with user, device, game and video ids; the list position is echoed back
        // to the view on success or failure.
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("uuid", DeviceUtil.getUUID());
        mMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mMap.put("game_id", game_id);
        mMap.put("game_video_id", game_video_id);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    if (mView != null) {
                        mView.likeSuccess(position);
                    }

                }

                @Override
                public void failure(CommonResult<Void> r) {
                    super.failure(r);
                    if (null != mView) {
                        mView.likeFailure(position);
                    }

                }
            }, ApiManager.apiSercive.like(EncryUtil.encry(JsonParseUtil.map2Json(mMap).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消点赞
     *
     * @param game_id       游戏id
     * @param game_video_id 视频id
     * @param position      列表位置
     */
    @Override
    public void unlike(int game_id, int game_video_id, final int position) {
        // Mirror of like: same parameters, a different endpoint, and the unlike view callbacks.
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("uuid", DeviceUtil.getUUID());
        mMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mMap.put("game_id", game_id);
        mMap.put("game_video_id", game_video_id);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    if (mView != null) {
                        mView.unlikeSuccess(position);
                    }

                }

                @Override
                public void failure(CommonResult<Void> r) {
                    super.failure(r);
                    if (mView != null) {
                        mView.unlikeFailure(position);
                    }

                }
            }, ApiManager.apiSercive.unlike(EncryUtil.encry(JsonParseUtil.map2Json(mMap).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 下载游戏apk或数据包
     *
     * @param packageName
     * @param filePath
     * @param downloadUrl
     */
    private void downloadFile(String packageName, String filePath, String downloadUrl, boolean isZip, String extPAth, String gameName) {
        // The package name is the task's main tag, which the download callbacks pass to
        // the view. Tag 100 marks the download as "zip" or "apk", tag 200 holds the extra path,
        // and tag 300 holds the game name.
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(filePath)//download保存路径
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(packageName)
                .setTag(100, isZip ? "zip" : "apk")
                .setTag(200, extPAth == null ? "" : extPAth)
                .setTag(300,gameName)
                .setListener(MyFileDownloadListener.getLoadLister()).start();

    }

    /**
     * 显示分享弹窗
     *
     * @param context
     * @param gameid
     * @param from
     */
    private void showPopupWindow(final VideoListContract.Presenter presener, final Activity context, final int gameid, final int gameVideoId, final int from) {
        // The content view is inflated only on the first call; later calls reuse it, but every
        // listener below is set again so it uses this call's game, video and source ids.
        View contentView = null;
        if (sharePoupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.video_share_popup_layout, null);
            // Width is the screen width minus 20dp; on a 1080px screen with density 3 that gives
            // 1080 − 60 = 1020px.
            sharePoupWindow = new PopupWindow(contentView, DisplayUtil.getScreenWidth(context) - +DisplayUtil.dp2px(context, 20f), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup takes input while open, and touches outside it do not dismiss
            // it.
            sharePoupWindow.setFocusable(true);
            sharePoupWindow.setOutsideTouchable(false);
        } else {
            contentView = sharePoupWindow.getContentView();
        }
        final View shareToWeixin = contentView.findViewById(R.id.share_to_weixin);
        final View shareToFriend = contentView.findViewById(R.id.share_to_friend);
        final View shareToQq = contentView.findViewById(R.id.share_to_QQ);
        final View shareToWeibo = contentView.findViewById(R.id.share_to_weibo);
        final View share_cancel_ll = contentView.findViewById(R.id.share_cancel_ll);
        final View share_to_collect = contentView.findViewById(R.id.share_to_collect);
        final ImageView iv_share_to_collect = (ImageView) contentView.findViewById(R.id.iv_share_to_collect);
        // The collect icon shows the current video's state: favourite 0 draws share_collect1, any
        // other value draws share_collect2.
        if (mView != null && mView.getCurrentVideoInfo() != null) {
            VideoInfo videoInfo = mView.getCurrentVideoInfo();

            if (videoInfo != null) {
                if (videoInfo.getFavorite() == 0) {
                    iv_share_to_collect.setImageResource(R.mipmap.share_collect1);
                } else {
                    iv_share_to_collect.setImageResource(R.mipmap.share_collect2);
                }
            }
        }
        shareToWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils.isFastDoubleClick drops a repeated tap so only one share request is
                // sent.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // WeChat must be installed; otherwise a hint toast is shown, and in both cases the
                // popup is dismissed.
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mm")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weixin_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // The last argument selects the platform in postVideoShareV2: 1 WeChat chat, 2
                    // WeChat moments, 3 QQ, 4 Weibo.
                    postVideoShareV2(context, gameVideoId, gameid, from, 1);

                }
                sharePoupWindow.dismiss();
            }
        });
        shareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mm")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weixin_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    postVideoShareV2(context, gameVideoId, gameid, from, 2);

                }
                sharePoupWindow.dismiss();
            }
        });
        shareToQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // QQ is checked by its package before the share request is made.
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mobileqq")) {
                    Toast.makeText(context, context.getResources().getString(R.string.qq_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    postVideoShareV2(context, gameVideoId, gameid, from, 3);
                }
                sharePoupWindow.dismiss();
            }
        });
        shareToWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo is checked by its package before the share request; this handler has no
                // fast-click check.
                if (!DisplayUtil.isInstalledApp(context, "com.sina.weibo")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weibo_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    postVideoShareV2(context, gameVideoId, gameid, from, 4);
                }
                sharePoupWindow.dismiss();
            }
        });

        // Collecting does not dismiss the popup; the icon inside it is refreshed by updateSharePup
        // when the request finishes.
        share_to_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mView != null && mView.getCurrentVideoInfo() != null) {
                    VideoInfo videoInfo = mView.getCurrentVideoInfo();
                    // The list position comes from the current VideoInfo, so the view callbacks
                    // update the row being shown.
                    int position = videoInfo.position;
                    // isCollecting blocks a second collect or uncollect request while one is in
                    // flight. It is cleared in updateSharePup, which the collect success path
                    // always calls, and by both failure paths. The uncollect success path calls
                    // updateSharePup only when mView is present.
                    if (videoInfo != null && !isCollecting) {
                        isCollecting = true;
                        // Favourite 1 means the video is saved, so the tap removes it; any other
                        // value adds it.
                        if (videoInfo.getFavorite() == 1) {//取消收藏
                            unCollectVido(position, videoInfo.getGameVideoId(), videoInfo.getGameId());
                        } else {
                            collectVideo(position, videoInfo.getGameVideoId(), videoInfo.getGameId());
                        }
                        // The Umeng "video"/"fav" event is logged once for each request that
                        // actually starts.
                        MobclickAgent.onEvent(context, "video", "fav");

                    }

                }
            }
        });
        share_cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePoupWindow.dismiss();
            }
        });

        // Skips showing when the activity is finishing, so no window is attached to an activity
        // that is being torn down.
        if (!context.isFinishing()) {


            // Anchored to the decor view at bottom centre, 40 pixels above the bottom edge.
            sharePoupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        }
    }

    /**
     * Clears isCollecting first, even when the popup is hidden, then redraws the icon only while
     * the popup is on screen, reading the favourite value the view now holds.
     */
    public void updateSharePup() {
        isCollecting = false;
        if (sharePoupWindow != null && sharePoupWindow.isShowing()) {
            ImageView iv_share_to_collect = (ImageView) sharePoupWindow.getContentView().findViewById(R.id.iv_share_to_collect);
            if (mView != null && mView.getCurrentVideoInfo() != null) {
                VideoInfo videoInfo = mView.getCurrentVideoInfo();
                if (videoInfo != null) {
                    if (videoInfo.getFavorite() == 0) {
                        iv_share_to_collect.setImageResource(R.mipmap.share_collect1);
                    } else {
                        iv_share_to_collect.setImageResource(R.mipmap.share_collect2);
                    }
                }
            }
        }

    }

    /**
     * 分享视频上报
     *
     * @param context
     * @param game_video_id
     * @param game_id
     * @param from
     * @param share_type_id
     */
    private void postVideoShareV2(final Activity context, int game_video_id, int game_id, int from, final int share_type_id) {
        // Parameters are encrypted with EncryUtil.toMap here instead of this class's toMap; the
        // request runs on the io scheduler and the result is handled on the main thread.
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("game_video_id", game_video_id);
        mParams.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        mParams.put("game_id", game_id);
        mParams.put("share_mode", share_type_id);
        mParams.put("from", from);
        ApiManager.getInstance().apiSercive.postShareVideoV2(EncryUtil.toMap(mParams))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonResult<VideoShareInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonResult<VideoShareInfo> mData) {

                // With no data nothing is shared, and onError is empty, so a failed request gives
                // the user no feedback.
                if (mData != null && mData.getData() != null) {
                    VideoShareInfo mVideoShareInfo = mData.getData();
                    // Weibo, QQ and WeChat moments use the response's image field, while WeChat
                    // chat below uses its icon field.
                    if (share_type_id == 4) {
                        LoginAndShareUtils.shareWeb(context, mVideoShareInfo.url, mVideoShareInfo.title, mVideoShareInfo.desc, mVideoShareInfo.image, R.mipmap.dalnonia_icon, SHARE_MEDIA.SINA);
                    } else if (share_type_id == 3) {
                        LoginAndShareUtils.shareWeb(context, mVideoShareInfo.url, mVideoShareInfo.title, mVideoShareInfo.desc, mVideoShareInfo.image, R.mipmap.share_qq_icon, SHARE_MEDIA.QQ);
                    } else if (share_type_id == 2) {
                        LoginAndShareUtils.shareWeb(context, mVideoShareInfo.url, mVideoShareInfo.title, mVideoShareInfo.desc, mVideoShareInfo.image, R.mipmap.dalnonia_icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (share_type_id == 1) {
                        LoginAndShareUtils.shareWeb(context, mVideoShareInfo.url, mVideoShareInfo.title, mVideoShareInfo.desc, mVideoShareInfo.icon, R.mipmap.dalnonia_icon, SHARE_MEDIA.WEIXIN);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 刷新评论
     */
    public void refreshVideoCommentListSuccess(final MyCommentBean datas, FragmentActivity activity, final int gameVideoId, final int gameId, final int position) {
        // The activity is copied to a final local so the listeners below can use it.
        final FragmentActivity fragmentActivity = activity;
        // The first load creates and shows the dialog; its dismiss listener nulls the field so the
        // next load builds a new one.
        if (mCommentDialogFragment == null) {
            mCommentDialogFragment = new CommentDialogFragment(datas.total, datas.comment);
            mCommentDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "dialog");
            mCommentDialogFragment.setDismissDialogListener(new CommentDialogFragment.DismissDialogListener() {
                @Override
                public void dismissDialog() {
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;
                }
            });
        } else if (!mCommentDialogFragment.isVisible()) {
            // A kept dialog that is no longer visible, for example after addVideoComment dismissed
            // it, is shown again under the same "dialog" tag.
            mCommentDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "dialog");
        }
        // Runs on every path, so a newly created dialog receives the same data twice, once in the
        // constructor and once here.
        mCommentDialogFragment.setData(datas.total, datas.comment);
        //提交评论
        mCommentDialogFragment.setAddSubmitListener(new CommentDialogFragment.AddSubmitListener() {
            @Override
            public void submit(String content, String imagePath, int parent_id) {
                // Every submission goes through addComment, which compresses an attached image
                // before posting.
                addComment(fragmentActivity, gameVideoId, gameId, content, position, imagePath, parent_id);
            }
        });
        //刷新评论
        mCommentDialogFragment.setRefreshListener(new CommentDialogFragment.RefreshListener() {
            @Override
            public void refresh() {
                // refreshVideoCommentList sets pageIndex to 1 as well, so this reset is
                // repeated. Both leave the index at page 1 before the request goes out.
                pageIndex = 1;
                refreshVideoCommentList(fragmentActivity, gameVideoId, gameId, position);
            }

        });
        //加载更多
        mCommentDialogFragment.setLoadMoreListener(new CommentDialogFragment.LoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number goes up before the request and is rolled back when it fails, so
                // the next attempt asks for the same page.
                pageIndex = pageIndex + 1;
                // The page number was already raised above, so loadMoreComment asks for the next
                // page.
                loadMoreComment(gameVideoId, fragmentActivity);
            }
        });

    }

    /**
     * 加载更多评论
     */
    private void loadMoreComment(int gameVideoId, final FragmentActivity fragmentActivity) {
        // Uses the current pageIndex, which the load-more listener has already raised; a success
        // appends the comments to the open dialog.
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("game_video_id", gameVideoId);
        mMap.put("page", pageIndex);
        mMap.put("page_num", 10);
        mMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<MyCommentBean>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<MyCommentBean> result) {
                    if (mCommentDialogFragment != null) {
                        // Appends only while the dialog still exists; a load that finishes after
                        // the dialog was dismissed through its listener is dropped.
                        mCommentDialogFragment.addData(result.getData().total, result.getData().comment);
                    }
                }


                @Override
                public void failure(CommonResult<MyCommentBean> r) {
                    super.failure(r);
                    pageIndex--;
                    Toast.makeText(fragmentActivity, r.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, ApiManager.apiSercive.getVideoCommentList(EncryUtil.encry(JsonParseUtil.map2Json(mMap).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加评论
     *
     * @param fragmentActivity 当前activity
     * @param game_video_id
     * @param game_id
     * @param content          评论内容
     * @param position         当前选中的positon
     * @param imagePath        图片路径
     * @param parent_id        父评论id
     */
    private void addComment(final FragmentActivity fragmentActivity, final int game_video_id, final int game_id, final String content, final int position, final String imagePath, final int parent_id) {
        // When StringUtil.comp accepts the image path, the image is compressed with Luban first
        // and the post waits for the compressed file; otherwise the comment is sent without an
        // image.
        if (StringUtil.comp(imagePath)) {
            Luban.with(fragmentActivity)
                    .load(imagePath)
                    .setCompressListener(new OnCompressListener() { //设置回调

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // Size is checked after compression: a 600000-byte result is refused
                            // with a toast, while a 400000-byte result is posted using the
                            // compressed file's path; a null or missing file posts nothing and
                            // shows no toast.
                            if (file != null && file.exists() && file.length() > max_image_size) {
                                Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.image_max_error), Toast.LENGTH_SHORT).show();
                            } else if (file != null && file.exists()) {
                                addVideoComment(fragmentActivity, game_video_id, game_id, content, position, file.getPath(), parent_id);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error stops the post and only shows a toast.
                            Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.imagefile_error), Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        } else {
            // Passing null as the path tells addVideoComment to leave out the "pic" field.
            addVideoComment(fragmentActivity, game_video_id, game_id, content, position, null, parent_id);
        }


    }

    /**
     * 添加评论
     *
     * @param fragmentActivity
     * @param game_video_id
     * @param game_id
     * @param content
     * @param position
     */
    private void addVideoComment(final FragmentActivity fragmentActivity, final int game_video_id, final int game_id, String content, final int position, String imagePath, int parent_id) {
        // Builds the comment request; parent_id −1 marks a top-level comment, so the key is sent
        // only for replies.
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("game_video_id", game_video_id);
        mMap.put("game_id", game_id);
        mMap.put("comment", content);
        if (parent_id != -1) {
            mMap.put("parent_id", parent_id);
        }
        if (StringUtil.comp(imagePath)) {
            // The image is Base64 encoded, wrapped in a JSON object under "content", and that JSON
            // string is placed in a one-item list sent as "pic".
            List<String> list = new ArrayList<>();
            HashMap<String, Object> imageMap = new HashMap<>();
            imageMap.put("content", Base64BitmapUtil.getImageStr(imagePath));
            list.add(JsonParseUtil.map2Json(imageMap).toString());
            mMap.put("pic", list);
        }
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    // On success the view is told first, then the dialog is reset and dismissed;
                    // dismissing it here does not clear mCommentDialogFragment.
                    if (mView != null) {
                        mView.addCommentSucess(position);
                    }
                    ToastCustom.sendMessage("评论成功");
                    if (mCommentDialogFragment != null) {
                        mCommentDialogFragment.updateCommentCout();
                        mCommentDialogFragment.setCommentText("");
                        mCommentDialogFragment.selectFile("");
                        mCommentDialogFragment.setInputDialogEb(true);
                        mCommentDialogFragment.dismiss();
                    }
                    // Reloads page 1 of the comments, and refreshVideoCommentListSuccess shows the
                    // kept dialog again because it is no longer visible.
                    refreshVideoCommentList(fragmentActivity, game_video_id, game_id, position);

                }

                @Override
                public void failure(CommonResult<Void> r) {
                    super.failure(r);
                    ToastCustom.sendMessage(r.getMessage());
                    // Input is turned back on only when both the view and the dialog still exist.
                    if (null != mView && mCommentDialogFragment != null) {
                        mCommentDialogFragment.setInputDialogEb(true);
                    }

                }
            }, ApiManager.apiSercive.addVideoComment(EncryUtil
                    .encry(JsonParseUtil.map2Json(mMap).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void activityonResume() {

    }

    @Override
    public String getTagId() {
        // Returns the fully qualified class name, so every instance of this presenter reports the
        // same id.
        return getClass().getName();
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFilePending(task.getTag().toString(), soFarBytes, totalBytes, task.getId(), task.getTag(100) == null ? "" : task.getTag(100).toString());
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mView != null) {
            // Percent uses float division, then is truncated: 2500 of 10000 bytes gives 25; a
            // total of 0 makes the division NaN or infinite, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            mView.downloadFileProgress(task.getTag().toString(), (int) (((float) soFarBytes / totalBytes) * 100));
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        // The trace is printed even when no view is attached; the view receives only the exception
        // message.
        e.printStackTrace();
        if (mView != null) {
            mView.downloadFileError(task.getTag().toString(), e.getMessage());
        }
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFileConnected(task.getTag().toString(), isContinue, soFarBytes, totalBytes);
        }
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFilePaused(task.getTag().toString(), soFarBytes, totalBytes);
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        if (mView != null) {
            mView.downloadFileCompleted(task.getTag().toString());
        }
    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void apkinstall(boolean isSuccess, String packageName) {
        if (mView != null && isSuccess) {
            mView.installSucess(packageName);
        }
    }

    @Override
    public void started(BaseDownloadTask task) {

    }

    @Override
    public void scoreGame(Activity activity, int gameid, String packageName) {
        //根据包名从map中取，
        if (scoreMap.get(packageName) == null ? false : scoreMap.get(packageName)) {
            // Reached only for a stored true; packages never queried, or stored as false, fall
            // through to the prompt.
            return;
        }
        View contentView = null;
        // Built once like the share popup, but full width and not focusable, so it does not take
        // input focus from the activity.
        if (scoreGamePoupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.view_score_pop, null);
            scoreGamePoupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scoreGamePoupWindow.setFocusable(false);
            scoreGamePoupWindow.setOutsideTouchable(false);
        } else {
            contentView = scoreGamePoupWindow.getContentView();
        }
        TextView postTv, show_content_tv;
        SimpleRatingBar mRatingBar;
        postTv = (TextView) contentView.findViewById(R.id.post_tv);
        show_content_tv = (TextView) contentView.findViewById(R.id.show_content_tv);
        mRatingBar = (SimpleRatingBar) contentView.findViewById(R.id.ratingBar);
        // The listener is replaced on each show, so the text follows the rating bar of the reused
        // view.
        mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // The rating is truncated, so 3.5 stars selects case 3; cases 0 and 1 share one
                // text, and values above 5 leave the text unchanged.
                int mRating = (int) rating;
                switch (mRating) {
                    case 0:
                        show_content_tv.setText("非常不满意，体验很差");
                        break;
                    case 1:
                        show_content_tv.setText("非常不满意，体验很差");
                        break;
                    case 2:
                        show_content_tv.setText("不满意，一点都不好玩");
                        break;
                    case 3:
                        show_content_tv.setText("一般般，有待改善");
                        break;
                    case 4:
                        show_content_tv.setText("还不错，还会再玩");
                        break;
                    case 5:
                        show_content_tv.setText("非常满意，我要推荐给朋友");
                        break;
                }
            }
        });
        contentView.findViewById(R.id.cancel_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreGamePoupWindow.dismiss();
            }
        });
        postTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the rating at the moment of the tap and passes it, with this call's game
                // id, to the private overload.
                scoreGame(gameid, mRatingBar.getRating());
            }
        });
        // Not shown again while already visible, nor for a finishing activity.
        if (!activity.isFinishing() && !scoreGamePoupWindow.isShowing()) {

            scoreGamePoupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Submits a rating; zero or negative values stop with a prompt before any request is made.
     */
    private void scoreGame(int gameid, float rating) {
        if (rating <= 0) {
            ToastCustom.sendMessage("请给出您的评分");
            return;
        }
        //提交评分
        HashMap mParams = new HashMap();
        mParams.put("game_id", gameid);
        // Only the game id and the float rating are sent; no user id or device UUID is added, and
        // scoreMap is not updated after success.
        mParams.put("score", rating);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    // On success the popup closes; the success toast appears only while a view is
                    // attached.
                    if (scoreGamePoupWindow != null) {
                        scoreGamePoupWindow.dismiss();
                    }
                    if (mView != null) {
                        ToastCustom.sendMessage("评分成功！");
                    }
                }
            }, ApiManager.apiSercive.gameScore(EncryUtil.toMap(mParams)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryIsScore(int gameid, final String packageName) {
        HashMap mParams = new HashMap();
        mParams.put("game_id", gameid);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<PlayGameExit>>() {

                @Override
                public void start() {
                }

                @Override
                public void success(CommonResult<PlayGameExit> result) {
                    if (result != null && result.getData() != null) {
                        scoreMap.put(packageName, result.getData().exist);
                    } else {
                        scoreMap.put(packageName, false);
                    }
                }
            }, ApiManager.apiSercive.queryCheck(EncryUtil.toMap(mParams)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportADClick(Map mparams) {
        ApiManager.getInstance().doRequestTOBriviTor(new NoDialogHttpCallBack<CommonResult<Void>>() {

            @Override
            public void success(CommonResult<Void> result) {
                if (null == mView) {
                    return;
                }
                // The dialog is closed before the result is handed over, so the view receives the
                // result with the dialog already gone.
                mView.dismiDialog();
                mView.reportADClickSuccess(result);
            }

            @Override
            public void failure(CommonResult<Void> r) {
                super.failure(r);
                if (mView != null) {
                    mView.dismiDialog();
                    mView.reportADClickFailure(r);
                }
            }
        }, ApiManager.apiSercive.reporteAdClick(mparams));
    }
}
