/*
 * Loads further pages of a video list, sends collect, like, view, play, download and watch-time
 * requests, fetches video detail, and drives a share popup and a paged comment dialog for the
 * attached view. Most requests build a HashMap with the stored "appUserID" and often the device
 * UUID. That map is turned into JSON, encrypted by EncryUtil and sent through
 * ApiManager.doRequestTOBriviTor with an AbsHttpCallBack, whose success or failure calls back into
 * mView only when it is non-null. For games that are not installed, the APK is downloaded with
 * FileDownloader, and its progress callbacks are forwarded to the view keyed by package name.
 * Shared mutable state is kept in two page counters, an in-flight flag for list loading, one
 * lazily built PopupWindow and one CommentDialogFragment reused across refresh, load-more and
 * submit.
 */
package com.dalnonia.app.module.vedio.news.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.common.utils.ClickUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.GameVedioDetailBean;
import com.dalnonia.app.beans.MyCommentBean;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.beans.VideoShareInfo;
import com.dalnonia.app.beans.ViewVideoBean;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.controlvirtual.repo.AppRepository;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.module.vedio.news.contract.FavVideoListContract;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.LoginAndShareUtils;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.views.CommentDialogFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Inherits mView from the contract base. The list-specific view calls cast it to
 * FavVideoListContract.View, while the download callbacks further down (pending through error)
 * call view methods with no cast.
 */
public class FavVideoListFragmentPresenter extends FavVideoListContract.Presenter {
    /**
     * Page number of the last video-list page asked for. addVedioList pre-increments it, so
     * starting from 1 the first load-more requests page 2.
     */
    private int pageIndex = 1;
    /**
     * Page number of the comment list. It is reset to 1 by refreshVideoCommentList, bumped by the
     * dialog's load-more listener, and read by loadMoreComment.
     */
    private int videoPageIndex = 1;
    private AppRepository appRepository;
    /**
     * True while an addVedioList request is in flight. It keeps a second scroll-triggered call
     * from skipping a page.
     */
    private boolean isAdding = false;
    /**
     * Single comment dialog shared by the comment methods. Its dismiss listener nulls it, so the
     * next successful refresh builds a new one.
     */
    private CommentDialogFragment mCommentDialogFragment;
    /**
     * Built on the first share and reused afterwards. Only its click listeners are rebound each
     * time.
     */
    private PopupWindow sharePoupWindow;


    // Encrypts the JSON form of the params; null if that fails.
    public Map toMap(HashMap map) {
        // addVedioList, gameDownloadReport and gamePlayReport go through this helper, so a failed
        // encryption reaches the service call as a null map rather than an exception. The other
        // methods call EncryUtil.encry inline inside their own try blocks instead.
        Map m = null;
        try {
            m = EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }


    @Override
    public void addVedioList() {
        // Drops the call while a previous page is still loading. Without this, pageIndex would be
        // incremented twice and a page skipped.
        if (isAdding) {
            return;
        }
        HashMap p = new HashMap();
        // The page counter is advanced before the request is sent and is stepped back later if
        // nothing usable arrives. For example, 1 becomes 2 here, and then falls back to 1 on an
        // empty result.
        p.put("page", ++pageIndex);
        // A fixed page size of 8 items per request.
        p.put("page_num", 8);
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("uuid", DeviceUtil.getUUID());
        ApiManager.getInstance().doRequestTOBriviTor(
                new AbsHttpCallBack<CommonResult<VideoListInfo>>() {
                    @Override
                    public void start() {
                        // The flag is raised in the callback's start rather than before the
                        // request is built. It is lowered again in both success and failure.
                        isAdding = true;
                    }


                    @Override
                    public void success(CommonResult<VideoListInfo> result) {
                        // Only a non-null data payload is passed to the view. A null result or
                        // null data counts as "no page", which is why the counter is rolled back
                        // below.
                        if (mView != null && result != null && result.getData() != null) {
                            ((FavVideoListContract.View) mView).addVedioListSuccess(result.getData());
                        } else if (mView != null) {
                            // Undoes the pre-increment so the next call asks for the same page
                            // again. Example: pageIndex 3 returns to 2.
                            pageIndex--;
                        }
                        // Cleared regardless of whether mView is still attached, so loading can
                        // resume later.
                        isAdding = false;
                    }

                    @Override
                    public void failure(CommonResult<VideoListInfo> result) {
                        super.failure(result);
                        // The view is told about the failure, and the page counter is rolled back,
                        // only when a result object was delivered.
                        if (mView != null && result != null) {
                            ((FavVideoListContract.View) mView).addVedioListFailure("");
                            pageIndex--;

                        }
                        isAdding = false;

                    }
                }

                , ApiManager.apiSercive.getVedioList(toMap(p)));
    }

    @Override
    public void installFileApk(final Context context, final int position, String filePath, String url, final String packagerName) throws Exception {
        // Checks whether the package is installed, honouring AppConfig.useVirtrualApp. If it is,
        // the package is launched by name; otherwise downloadFile fetches the APK to filePath.
        AppUpdateUtils.isInstall(packagerName, context, AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean b) {
                if (b) {
                    AppUpdateUtils.startAppPackageName(packagerName, context, AppConfig.useVirtrualApp);
                } else {
                    // The package name becomes the download task's tag, and every download
                    // callback reports it back to the view through task.getTag().
                    downloadFile(packagerName, position, filePath, url);
                }
            }
        });

    }


    @Override
    public void gameDownloadReport(Context context, int gameID, int gameVideoId, int from) {


        // Report payload: device UUID, stored user id, game id, video id and the caller-supplied
        // "from" value. It is encrypted through toMap before sending.
        HashMap p = new HashMap();
        p.put("uuid", DeviceUtil.getUUID());
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("game_id", gameID);
        p.put("game_video_id", gameVideoId);
        p.put("from", from);


        try {

            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<Void>>() {
                        @Override
                        public void start() {

                        }


                        @Override
                        public void success(CommonResult<Void> result) {

                        }

                    }

                    , ApiManager.apiSercive.gameDownloadReport(toMap(p)));
            // The analytics event is recorded right after the request is handed off, without
            // waiting for the server's answer. If building the request throws, the event is
            // skipped.
            MobclickAgent.onEvent(context, "game", "download");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gamePlayReport(Context context, int gameID, int type, int from, String session_id, int gameVideoId, int phoneSdk, String phoneSys) {

        HashMap p = new HashMap();
        p.put("uuid", DeviceUtil.getUUID());
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("game_id", gameID);
        p.put("action_type", type);
        p.put("from", from);
        p.put("session_id", session_id);
        p.put("game_video_id", gameVideoId);
        p.put("play_sdk_version", phoneSdk);
        p.put("manufacturer_model", phoneSys);

        // Same kind of play report as the download report, with action type, session id, SDK level
        // and device model added. The callback ignores the outcome.
        ApiManager.getInstance().doRequestTOBriviTor(
                new AbsHttpCallBack<CommonResult<Void>>() {
                    @Override
                    public void start() {

                    }


                    @Override
                    public void success(CommonResult<Void> result) {
                    }

                }

                , ApiManager.apiSercive.gamePlayReport(toMap(p)));
        // Unlike gameDownloadReport, this sits outside any try block. The analytics event
        // therefore fires whenever the request call returns normally.
        MobclickAgent.onEvent(context, "try_play_game", "click");
    }


    @Override
    public void shareGameVideo(Activity context, int gameId, int gameVideoId, int from) {
        // Sharing only opens the popup. The actual share request is sent later, from the option
        // the user taps.
        showPopupWindow(context, gameId, gameVideoId, from);
    }


    @Override
    public void collectVideo(final int position, int game_video_id, int game_id) {
        // The map carries both game and video ids plus user id and UUID, and is encrypted inline
        // inside the try. An encryption exception is therefore caught here and no callback runs.
        HashMap<String, Object> p = new HashMap<>();
        p.put("game_video_id", game_video_id);
        p.put("game_id", game_id);
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("uuid", DeviceUtil.getUUID());
        try {
            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<Void>>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(CommonResult<Void> result) {
                            // An HTTP-level success still counts as a failure unless the server's
                            // result code is 0. Either way the view receives the original list
                            // position.
                            if (mView != null && result.getResultCode() == 0) {
                                ((FavVideoListContract.View) mView).collectVideoSucess(position);

                            } else if (mView != null) {
                                ((FavVideoListContract.View) mView).collectVideoFail(position);

                            }
                        }

                        @Override
                        public void failure(CommonResult<Void> result) {
                            super.failure(result);
                            if (mView != null) {
                                ((FavVideoListContract.View) mView).collectVideoFail(position);
                            }
                        }
                    }

                    , ApiManager.apiSercive.saveVedio(EncryUtil.encry(JsonParseUtil.map2Json(p).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unCollectVido(final int position, int game_video_id, int game_id) {
        HashMap<String, Object> p = new HashMap<>();
        // Removal sends only the user id and video id, with no game id or UUID.
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("game_video_id", game_video_id);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<Void>>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(CommonResult<Void> result) {
                            // Any success callback is treated as a successful removal; the result
                            // code is not checked, unlike in collectVideo.
                            if (mView != null) {

                                ((FavVideoListContract.View) mView).uncollectVideoSucess(position);
                            }
                        }

                        @Override
                        public void failure(CommonResult<Void> result) {
                            super.failure(result);
                            if (mView != null) {
                                ((FavVideoListContract.View) mView).uncollectVideoFail(position);
                            }
                        }
                    }

                    , ApiManager.apiSercive.deleteFavorite(EncryUtil.encry(JsonParseUtil.map2Json(p).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getVideoDetail(String gameVideoId) {
        // The video id is passed as a plain string without the JSON and encryption step. The whole
        // CommonResult goes to the view on both paths.
        ApiManager.getInstance().doRequestTOBriviTor(
                new AbsHttpCallBack<CommonResult<GameVedioDetailBean>>() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(CommonResult<GameVedioDetailBean> result) {
                        if (mView != null) {
                            ((FavVideoListContract.View) mView).getVedioDetailSuccess(result);
                        }
                    }

                    @Override
                    public void failure(CommonResult<GameVedioDetailBean> result) {
                        super.failure(result);
                        if (mView != null) {
                            ((FavVideoListContract.View) mView).getVedioDetailFailure(result);
                        }
                    }
                }

                , ApiManager.apiSercive.getVedioDetail(gameVideoId));
    }


    @Override
    public void refreshVideoCommentList(final FragmentActivity context, final int gameVideoId,final int gameId, final int position) {
        // Every refresh starts the comment list again from page 1. The dialog's refresh listener
        // and addVideoComment both rely on this reset.
        videoPageIndex = 1;
        HashMap<String, Object> p = new HashMap<>();
        p.put("game_video_id", gameVideoId);
        p.put("page", videoPageIndex);
        // A page size of 10 comments, the same size loadMoreComment uses.
        p.put("page_num", 10);
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        try {
            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<MyCommentBean>>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(CommonResult<MyCommentBean> result) {
                            // The success handler shows or updates the comment dialog and rebinds
                            // its listeners with these ids and this position.
                            refreshVideoCommentListSuccess(result.getData(), context, gameVideoId, gameId, position);
                        }

                        @Override
                        public void failure(CommonResult<MyCommentBean> result) {
                            super.failure(result);
                            // Failures show the server's message as a toast, even when no dialog
                            // is open.
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    , ApiManager.apiSercive.getVideoCommentList(EncryUtil.encry(JsonParseUtil.map2Json(p).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoViewReport(int gameId, int gameVideoId, int from) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("uuid", DeviceUtil.getUUID());
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("game_id", gameId);
        p.put("game_video_id", gameVideoId);
        p.put("from", from);
        try {
            // Only success is overridden here, so failures get just the base class's handling. The
            // view receives the full result.
            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<ViewVideoBean>>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(CommonResult<ViewVideoBean> result) {
                            if (mView != null) {
                                ((FavVideoListContract.View) mView).videoViewReportSuccess(result);
                            }
                        }
                    }

                    , ApiManager.apiSercive.vedioViewReport(EncryUtil.encry(JsonParseUtil.map2Json(p).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoTimeReport(Map p) {
        // The map is sent exactly as the caller built it. None of the UUID, user-id or encryption
        // steps the other reports add here are applied.
        ApiManager.getInstance().doRequestTOBriviTor(
                new AbsHttpCallBack<CommonResult<Void>>() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(CommonResult<Void> result) {

                    }

                    @Override
                    public void failure(CommonResult<Void> result) {
                        super.failure(result);
                    }
                }

                , ApiManager.apiSercive.videoTimeReport(p));
    }

    @Override
    public void onDestroy() {
        // Detaches this presenter from the shared listener object that downloadFile sets on every
        // task.
        MyFileDownloadListener.getLoadLister().unRegister(this);
    }


    private void downloadFile(String tag, final int position, String filePath, String url) {

        // Progress is reported at most 300 times per task, and speed is recomputed no more often
        // than every 400 ms. All tasks share the one MyFileDownloadListener instance.
        FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(tag)
                .setListener(MyFileDownloadListener.getLoadLister())
                .start();

    }

    @Override
    public String getTagId() {
        // The class name serves as the key under which this presenter is identified to the
        // download listener.
        return getClass().getName();
    }

    @Override
    public void started(BaseDownloadTask task) {

    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // An analytics download event is recorded each time a task enters pending, independently
        // of gameDownloadReport.
        MobclickAgent.onEvent(XGKPapplication.instance(), "game", "download");
        if (mView != null) {
            // The tag is the package name set in downloadFile, which lets the view match the task
            // to a list row.
            mView.downloadFilePending(task.getTag().toString(), soFarBytes, totalBytes, task.getId());
        }
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFileConnected(task.getTag().toString(), isContinue, soFarBytes, totalBytes);
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mView != null) {
            // Converts to a whole percentage through float division, so 512 of 2048 bytes gives
            // 25. If totalBytes is 0, the division gives NaN or infinity, which the int cast turns
            // into 0 or Integer.MAX_VALUE.
            mView.downloadFileProgress(task.getTag().toString(), (int) ((soFarBytes / (float) totalBytes) * 100));
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        if (mView != null) {
            mView.downloadFileCompleted(task.getTag().toString());
        }

    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFilePaused(task.getTag().toString(), soFarBytes, totalBytes);
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        if (mView != null) {
            // Throwable.getMessage may return null, and that null is passed to the view unchanged.
            mView.downloadFileError(task.getTag().toString(), e.getMessage());
        }
    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void apkinstall(boolean isInstall, String packagerName) {

    }

    @Override
    public void getCollectionList() {

    }

    private void showPopupWindow(final Activity context, final int gameId, final int gameVideoId, final int from) {
        View view = null;
        // The popup and its inflated layout are created only once. Later calls reuse the existing
        // content view to find the buttons again.
        if (sharePoupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(R.layout.video_share_popup_layout, null);
            // Width is the screen width minus 20 dp, and height wraps the content.
            sharePoupWindow = new PopupWindow(view, DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 20), WindowManager.LayoutParams.WRAP_CONTENT);
            sharePoupWindow.setFocusable(true);
            // A focusable popup that ignores outside touches, so it is closed through its own
            // buttons, including the cancel row.
            sharePoupWindow.setOutsideTouchable(false);
        } else {
            view = sharePoupWindow.getContentView();
        }

        View shareToWx = view.findViewById(R.id.share_to_weixin);
        View shareToFriend = view.findViewById(R.id.share_to_friend);
        View ll_qq = view.findViewById(R.id.share_to_QQ);
        View ll_weibo = view.findViewById(R.id.share_to_weibo);
        View ll_shareCancel = view.findViewById(R.id.share_cancel_ll);
        // Listeners are reattached on every show so that they capture this call's gameId,
        // gameVideoId and from. Otherwise the reused popup would share stale ids.
        shareToWx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ignores a rapid second tap, as judged by ClickUtils.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Share mode 1 needs the checked package installed; otherwise only a hint toast is
                // shown.
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mm")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weixin_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    postVideoShareV2(context, gameVideoId, gameId, from, 1);

                }
                // The popup closes after the tap whether or not the share request was sent.
                sharePoupWindow.dismiss();
            }

        });
        shareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mm")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weixin_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Share mode 2 checks the same package as mode 1.
                    postVideoShareV2(context, gameVideoId, gameId, from,2);
                }
                sharePoupWindow.dismiss();
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mobileqq")) {
                    Toast.makeText(context, context.getResources().getString(R.string.qq_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Share mode 3 is sent only when its package is installed.
                    postVideoShareV2(context, gameVideoId, gameId, from, 3);
                }
                sharePoupWindow.dismiss();
            }
        });
        ll_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DisplayUtil.isInstalledApp(context, "com.sina.weibo")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weibo_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Share mode 4 is the last option; cancel below only dismisses.
                    postVideoShareV2(context, gameVideoId, gameId, from, 4);
                }
                sharePoupWindow.dismiss();
            }
        });
        ll_shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePoupWindow.dismiss();
            }
        });
        // Showing a window on a finishing activity is skipped. The popup stays built for the next
        // call.
        if (!context.isFinishing()) {
            // Anchored to the decor view at the bottom centre, lifted 40 px from the bottom edge.
            sharePoupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        }

    }

    /**
     * Asks the server for share content for one video and one mode, then opens the matching share
     * target. Modes 1 to 4 come only from the popup buttons.
     */
    private void postVideoShareV2(final Activity context, int gameVideoId, int gameId,int from, final int share_mode) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("game_video_id", gameVideoId);
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("game_id", gameId);
        p.put("share_mode", share_mode);
        p.put("from", from);

        // Encrypts through EncryUtil.toMap rather than encry. The request runs on the IO
        // scheduler, and the result is delivered on the main thread, where the share UI can start
        // from the Activity.
        ApiManager.getInstance().apiSercive.postShareVideoV2(EncryUtil.toMap(p))
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<VideoShareInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonResult<VideoShareInfo> result) {
                        // Nothing is shared unless both the result and its data are present.
                        if (result != null && result.getData() != null) {
                            VideoShareInfo data = result.getData();
                            if (share_mode == 4) {
                                LoginAndShareUtils.shareWeb(context, data.url, data.title, data.desc, data.image, R.mipmap.dalnonia_icon, SHARE_MEDIA.SINA);
                            } else if (share_mode == 3) {
                                LoginAndShareUtils.shareWeb(context, data.url, data.title, data.desc, data.image, R.mipmap.share_qq_icon, SHARE_MEDIA.QQ);
                            } else if (share_mode == 2) {
                                LoginAndShareUtils.shareWeb(context, data.url, data.title, data.desc, data.image, R.mipmap.dalnonia_icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                            } else if (share_mode == 1) {
                                // Mode 1 passes data.icon as the image, whereas modes 2 to 4 pass
                                // data.image. Mode values other than 1 to 4 share nothing.
                                LoginAndShareUtils.shareWeb(context, data.url, data.title, data.desc, data.icon, R.mipmap.dalnonia_icon, SHARE_MEDIA.WEIXIN);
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


    private void reportVideoShareInfo(int gameVideoId, int type, int from) {
    }

    @Override
    public void like(int gameId, int gameVideoId, int position) {
        // The like request carries UUID, user id, game id and video id. The view is told the
        // outcome by list position.
        HashMap<String, Object> p = new HashMap<>();
        p.put("uuid", DeviceUtil.getUUID());
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("game_id", gameId);
        p.put("game_video_id", gameVideoId);

        try {
            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<Void>>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(CommonResult<Void> result) {
                            if (mView != null) {
                                ((FavVideoListContract.View) mView).likeSuccess(position);
                            }
                        }

                        @Override
                        public void failure(CommonResult<Void> result) {
                            super.failure(result);
                            if (mView != null) {
                                ((FavVideoListContract.View) mView).likeFailure(position);
                            }
                        }
                    }

                    , ApiManager.apiSercive.like(EncryUtil.encry(JsonParseUtil.map2Json(p).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unlike(int gameId, int gameVideoId, final int position) {
        // Uses the same payload as like, sent to the unlike endpoint.
        HashMap<String, Object> p = new HashMap<>();
        p.put("uuid", DeviceUtil.getUUID());
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        p.put("game_id", gameId);
        p.put("game_video_id", gameVideoId);

        try {
            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<Void>>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(CommonResult<Void> result) {
                            if (mView != null) {
                                ((FavVideoListContract.View) mView).unlikeSuccess(position);
                            }
                        }

                        @Override
                        public void failure(CommonResult<Void> result) {
                            super.failure(result);
                            if (mView != null) {
                                ((FavVideoListContract.View) mView).unlikeFailure(position);
                            }
                        }
                    }

                    , ApiManager.apiSercive.unlike(EncryUtil.encry(JsonParseUtil.map2Json(p).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests whatever page videoPageIndex currently holds. The load-more listener increments it
     * before calling here, so going from page 1 asks for page 2.
     */
    private void loadMoreComment(final int gameVideoId, final FragmentActivity context) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("game_video_id", gameVideoId);
        p.put("page", videoPageIndex);
        p.put("page_num", 10);
        p.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        try {
            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<MyCommentBean>>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(CommonResult<MyCommentBean> result) {
                            // New comments are appended only while the dialog exists. If it was
                            // dismissed and nulled meanwhile, the page is dropped.
                            if (mCommentDialogFragment != null) {
                                mCommentDialogFragment.addData(result.getData().total, result.getData().comment);
                            }
                        }

                        @Override
                        public void failure(CommonResult<MyCommentBean> result) {
                            super.failure(result);
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    , ApiManager.apiSercive.getVideoCommentList(EncryUtil.encry(JsonParseUtil.map2Json(p).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only video id, game id and comment text. The path and model values from the dialog's
     * submit are not forwarded.
     */
    private void addVideoComment(final FragmentActivity context, int gameVideoId, int gameId, final String comment, final int position) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("game_video_id", gameVideoId);
        p.put("game_id", gameId);
        p.put("comment", comment);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(
                    new AbsHttpCallBack<CommonResult<Void>>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void success(CommonResult<Void> result) {
                            if (mView != null) {
                                ((FavVideoListContract.View) mView).addCommentSucess(position);
                            }
                            // Clears the input text and selected file, calls
                            // setInputDialogEb(true) and dismisses the dialog. Only then is the
                            // list refreshed.
                            if (mCommentDialogFragment != null) {
                                mCommentDialogFragment.updateCommentCout();
                                mCommentDialogFragment.setCommentText("");
                                mCommentDialogFragment.selectFile("");
                                mCommentDialogFragment.setInputDialogEb(true);
                                mCommentDialogFragment.dismiss();
                            }
                            // Reloads from page 1 so the new comment appears. The refresh's
                            // success handler shows the dialog again if it is no longer visible.
                            refreshVideoCommentList(context, gameVideoId, gameId, position);
                        }

                        @Override
                        public void failure(CommonResult<Void> result) {
                            // The dialog stays open with its text, and only setInputDialogEb(true)
                            // is applied.
                            super.failure(result);
                            if (mCommentDialogFragment != null) {
                                mCommentDialogFragment.setInputDialogEb(true);
                            }
                        }
                    }

                    , ApiManager.apiSercive.addVideoComment(EncryUtil.encry(JsonParseUtil.map2Json(p).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshVideoCommentListSuccess(MyCommentBean data, final FragmentActivity context, final int gameVideoId, final int gameId, final int position) {
        // Builds the dialog on first use with the first page of data, and shows it under the tag
        // "dialog".
        if (mCommentDialogFragment == null) {

            mCommentDialogFragment = new CommentDialogFragment(data.total, data.comment);
            mCommentDialogFragment.show(context.getSupportFragmentManager(), "dialog");
            mCommentDialogFragment.setDismissDialogListener(new CommentDialogFragment.DismissDialogListener() {
                @Override
                public void dismissDialog() {
                    // Nulling the field after dismissing makes the next refresh build a fresh
                    // dialog, and makes loadMoreComment and addVideoComment skip their dialog
                    // updates.
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;
                }
            });
        } else if (!mCommentDialogFragment.isVisible()) {
            // An existing but hidden dialog is shown again rather than recreated.
            mCommentDialogFragment.show(context.getSupportFragmentManager(), "dialog");

        }
        // Replaces the dialog's data with this first page and total, including right after
        // construction.
        mCommentDialogFragment.setData(data.total, data.comment);
        // Listeners are rebound on each refresh so that submit, refresh and load-more use the ids
        // and position from the latest call.
        mCommentDialogFragment.setAddSubmitListener(new CommentDialogFragment.AddSubmitListener() {
            @Override
            public void submit(String comment, String path, int model) {
                addVideoComment(context, gameVideoId, gameId, comment, position);
            }
        });
        mCommentDialogFragment.setRefreshListener(new CommentDialogFragment.RefreshListener() {
            @Override
            public void refresh() {
                // Resets the comment page before refreshing. refreshVideoCommentList also resets
                // it.
                videoPageIndex = 1;
                refreshVideoCommentList(context, gameVideoId, gameId, position);
            }
        });
        mCommentDialogFragment.setLoadMoreListener(new CommentDialogFragment.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Advances the page before loading, so loadMoreComment reads the new value. The
                // counter is not lowered again if that request fails.
                videoPageIndex++;
                loadMoreComment(gameVideoId, context);
            }
        });

    }

}
