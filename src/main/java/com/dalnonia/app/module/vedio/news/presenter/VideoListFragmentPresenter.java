/*
 * Presenter behind a paged game-video feed. It loads and extends the feed, likes and collects
 * videos, shows a comment dialog, shares videos to social targets and rates games, and it
 * downloads game APKs or data files and passes their progress to the view. Most server calls build
 * a HashMap, turn it into JSON, encrypt it with EncryUtil and send it through
 * ApiManager.doRequestTOBriviTor; each callback checks mView before it touches the view. Shared
 * state is the feed and comment page counters, the isAdding flag, two popups built once and
 * reused, the single comment dialog and scoreMap. The constructor registers this presenter with
 * MyFileDownloadListener and onDestroy unregisters it, so download callbacks reach the view only
 * between the two calls.
 */
package com.dalnonia.app.module.vedio.news.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalnonia.app.beans.GameVedioDetailBean;
import com.dalnonia.app.beans.MyCommentBean;
import com.dalnonia.app.beans.PlayGameExit;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.beans.VideoShareInfo;
import com.dalnonia.app.beans.ViewVideoBean;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.DownloadList;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.module.vedio.news.contract.VideoListContract;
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

public class VideoListFragmentPresenter extends VideoListContract.Presenter implements DownloadList {
    /**
     * Share popup, built on the first share and kept afterwards. Later calls reuse its content
     * view and re-attach the click listeners, so each button acts on the most recent game and
     * video ids.
     */
    private PopupWindow sharePoupWindow;
    /**
     * Rating popup, built on the first scoreGame call that is not skipped and then reused in the
     * same way as the share popup.
     */
    private PopupWindow scoreGamePoupWindow;
    /**
     * Feed page number, starting at 1. addVedioList increments it before it sends a request and
     * decrements it again when that request fails or returns no data. getVedioList sends it as it
     * is and does not reset it.
     */
    private int pageIndex = 1;
    /**
     * Byte limit for a compressed comment image: 500 * 1024 = 512000. A file of 512001 bytes is
     * refused with a toast, and one of exactly 512000 bytes is still sent.
     */
    public static final long max_image_size = 500 * 1024;
    /**
     * Comment page number for the open dialog. refreshVideoCommentList sets it to 1, loadMore
     * raises it, and loadMoreComment lowers it again when a load fails.
     */
    private int videoPageIndex = 1;
    /**
     * The only comment dialog this presenter holds. It is created on the first successful comment
     * load and set back to null only by the dialog's dismiss listener.
     */
    private CommentDialogFragment mCommentDialogFragment;
    private boolean isAdding = false;//正在添加列表，防止多次重复添加
    /**
     * Maps a game package name to whether the server says the game was already rated.
     * queryIsScore fills it, and a missing key counts as not rated.
     */
    private Map<String,Boolean> scoreMap=new HashMap<>();

    /**
     * Serializes the map to JSON and returns what EncryUtil.encry gives for that string. If either
     * step throws, the stack trace is printed and null is returned, and the callers then pass that
     * null on to the API method.
     */
    public Map toMap( HashMap map) {
        try {
            return EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests the feed page held in pageIndex, 8 items per page, for the stored user id and
     * device UUID. On success the view gets the data, which may be null. On failure the view gets
     * whatever data the failed result carries.
     */
    @Override
    public void getVedioList(){
        HashMap<String,Object> map=new HashMap<>();
        map.put("page",pageIndex);
        map.put("page_num",8);
        map.put("user_id",SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("uuid",DeviceUtil.getUUID());
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<VideoListInfo>>() {
            @Override
            public void start() {

            }

            @Override
            public void success(CommonResult<VideoListInfo> result) {
                // A null result reaches neither view method. Only a non-null result with a live
                // view is forwarded.
                if (mView!=null&&result!=null){
                    mView.getVedioListSuccess(result.getData());
                }
            }

            @Override
            public void failure(CommonResult<VideoListInfo> result) {
                super.failure(result);
                if (mView!=null&&result!=null){
                    mView.getVedioListFailure(result.getData());
                }
            }
        }, ApiManager.apiSercive.getVedioList(toMap(map)));
    }

    /**
     * Loads the next feed page and appends it. The isAdding flag drops calls that arrive while an
     * earlier append is still in flight, so a fast scroll cannot request the same page twice.
     */
    @Override
    public void addVedioList() {
        // isAdding becomes true only when the callback's start() runs, and both success and
        // failure clear it. It blocks only this method, not getVedioList.
        if (isAdding){
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        // The pre-increment means the request asks for the page after the current one. For
        // example, with pageIndex at 1 the request carries page 2, and pageIndex stays at 2 unless
        // the request is rolled back.
        map.put("page",++pageIndex);
        map.put("page_num",8);
        map.put("user_id",SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("uuid",DeviceUtil.getUUID());
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<VideoListInfo>>() {
            @Override
            public void start() {
                isAdding=true;
            }

            @Override
            public void success(CommonResult<VideoListInfo> result) {
                if (mView!=null&&result!=null&&result.getData()!=null){
                    mView.addVedioListSuccess(result.getData());
                }else if (mView!=null){
                    pageIndex--;
                }
                isAdding=false;
            }

            @Override
            public void failure(CommonResult<VideoListInfo> result) {
                super.failure(result);
                // The rollback and the error callback happen only when both the view and the
                // result are present. Otherwise pageIndex keeps its advanced value while isAdding
                // is still cleared below.
                if (mView!=null&&result!=null){
                    mView.addVedioListFailure("");
                    pageIndex--;
                }
                isAdding=false;
            }
        }, ApiManager.apiSercive.getVedioList(toMap(map)));
    }

    /**
     * Asks AppUpdateUtils whether the package is installed, honoring AppConfig.useVirtrualApp. If
     * it is installed, the app is launched. If not, an APK download starts, tagged with the
     * package name and the game name, with no folder tag.
     */
    @Override
    public void installFileApk(final Context context, final int position, String filePath, String downUrl, final String packagerName, final String gameName) throws Exception {
        AppUpdateUtils.isInstall(packagerName, context, AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                if (isInstall) {
                    //打开对应的app
                    AppUpdateUtils.startAppPackageName(packagerName, context, AppConfig.useVirtrualApp);
                } else {
                    //开始下载
                    downloadFile(packagerName,filePath,downUrl,false,null,gameName);
                }
            }
        });
    }

    /**
     * Downloads a game data file. The file goes under external storage at the given install folder
     * and keeps the name from the URL's last path segment. The task is tagged as "zip" and carries
     * the relative folder, so listeners can tell it apart from an APK.
     */
    @Override
    public void downLoadGameData(String packageName, String installPath, String url) {
        // A missing trailing slash is appended so that the file name joins cleanly: "/data/g1"
        // becomes "/data/g1/".
        if (!installPath.endsWith("/")){
            installPath+="/";
        }
        String fullName=null;
        String[] names=url.split("/");
        // The resulting path is the external storage root, then "/Android", then installPath, then
        // the last URL segment. For example, installPath "/data/g1" and url ".../pack.zip" give
        // "<root>/Android/data/g1/pack.zip". installPath is expected to begin with "/".
        String filePath="/Android"+installPath;
        if (names!=null){
            fullName= Environment.getExternalStorageDirectory()+filePath+names[names.length-1];
        }else{
            fullName=filePath;
        }
        // The relative "/Android..." folder goes in as tag 200, and the game name is empty because
        // data files are identified only by package name.
        downloadFile(packageName,fullName,url,true,filePath,"");
    }

    /**
     * 游戏下载记录上传
     */
    @Override
    public void gameDownloadReport(Context context,int game_id, int game_video_id, int from) {
        // Reports one game download for this user and device, together with the game, the video
        // and the 'from' value. The server response is ignored.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id", game_id);
        map.put("game_video_id", game_video_id);
        map.put("from", from);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {

                }
            }, ApiManager.apiSercive.gameDownloadReport(toMap(map)));
            // The analytics event is sent after the request is queued, inside the same try. If
            // queuing throws, the stack trace is printed and no event is recorded.
            MobclickAgent.onEvent(context,"game","download");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 游戏游玩上传
     */
    @Override
    public void gamePlayReport(Context context,int game_id, int action_type, int from,String sessionId,int game_video_id,int play_sdk_version,String manufacturer_model) {
        // Reports a play action. The session id, the player SDK version and the device model are
        // sent along with the ids. The response is ignored, and any exception from queuing the
        // request reaches the caller because there is no try here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id", game_id);
        map.put("action_type", action_type);
        map.put("from", from);
        map.put("session_id", sessionId);
        map.put("game_video_id", game_video_id);
        map.put("play_sdk_version", play_sdk_version);
        map.put("manufacturer_model", manufacturer_model);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
            @Override
            public void start() {

            }

            @Override
            public void success(CommonResult<Void> result) {

            }
        }, ApiManager.apiSercive.gamePlayReport(toMap(map)));
        // An analytics click event is recorded for every call that gets this far, whatever the
        // server answers.
        MobclickAgent.onEvent(context,"try_play_game","click");
    }

    /**
     * Looks up the videos of one game, asking for page 1 with a single item. The call returns at
     * once when StringUtil.comp rejects the id.
     */
    @Override
    public void searchGameVieo(String gameId) {
        if (!StringUtil.comp(gameId)){
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id",SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id",gameId);
        map.put("page_num",1);
        map.put("page",1);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<SearchVidioListInfo>>() {
                                                          @Override
                                                          public void success(CommonResult<SearchVidioListInfo> result) {
                                                              if (mView!=null){
                                                                  // The view's dialog is dismissed first on both
                                                                  // paths, so it closes whether or not videos come
                                                                  // back.
                                                                  mView.dismiDialog();
                                                                  // Only a non-empty gameVideo list counts as success.
                                                                  // Null data or an empty list goes to
                                                                  // getSearchListFailure with the same result object.
                                                                  if (result.getData()!=null&&result.getData().getGameVideo().size()>0){
                                                                      mView.getSearchListSuccess(result);
                                                                  }else{
                                                                      mView.getSearchListFailure(result);
                                                                  }
                                                              }
                                                          }
                                                          @Override
                                                          public void failure(CommonResult<SearchVidioListInfo> result) {
                                                              super.failure(result);
                                                              if (mView!=null){
                                                                  mView.dismiDialog();
                                                                  mView.getSearchListFailure(result);
                                                              }
                                                          }

                                                      }
                ,ApiManager.apiSercive.getGameVedioList(toMap(map)));
    }

    /**
     * Opens the share popup for this video. The actual share request is sent only after the user
     * picks a target.
     */
    @Override
    public void shareGameVideo(final Activity activity, final int game_id, final int game_video_id, final int from) {
        showPopupWindow(activity,game_id,game_video_id,from);
    }

    /**
     * Marks a video as a favorite. The view is told the list position of the item, so it can
     * update that row.
     */
    @Override
    public void collectVideo(final int position, final int gameVideoId, int gameId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("game_video_id", gameVideoId);
        map.put("game_id", gameId);
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("uuid", DeviceUtil.getUUID());
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    // Success needs resultCode 0. Any other code on a delivered response is
                    // treated as a failed collect.
                    if (mView != null && result.getResultCode() == 0) {
                        mView.collectVideoSucess(position);
                        // A COLLOECT_CHANGE message is posted on the default EventBus, so any
                        // subscriber can refresh its own favorites state.
                        EventBus.getDefault().post(new EventBusMessage(AppConfig.COLLOECT_CHANGE));
                    } else if (mView != null) {
                        mView.collectVideoFail(position);
                    }
                }

                @Override
                public void failure(CommonResult<Void> result) {
                    super.failure(result);
                    if (mView != null) {
                        mView.collectVideoFail(position);
                    }
                }
            }, ApiManager.apiSercive.saveVedio(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unCollectVido(final int position, int gameVideoId, int gameId) {
        // Removes a favorite using only the user id and the video id. gameId is not sent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_video_id", gameVideoId);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    // Unlike collectVideo, success here does not check resultCode. Any delivered
                    // success result counts as an uncollect.
                    if (mView != null) {
                        mView.uncollectVideoSucess(position);
                        EventBus.getDefault().post(new EventBusMessage(AppConfig.COLLOECT_CHANGE));
                    }
                }

                @Override
                public void failure(CommonResult<Void> result) {
                    super.failure(result);
                    if (mView != null) {
                        mView.uncollectVideoFail(position);
                    }
                }
            }, ApiManager.apiSercive.deleteFavorite(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches one video's details. The id goes to the API as a decimal string rather than as an
     * encrypted map.
     */
    @Override
    public void getVideoDetail(int gameVideoId) {
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<GameVedioDetailBean>>() {
            @Override
            public void start() {

            }

            @Override
            public void success(CommonResult<GameVedioDetailBean> result) {
                if (mView != null) {
                    mView.getVedioDetailSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<GameVedioDetailBean> result) {
                super.failure(result);
                if (mView != null) {
                    mView.getVedioDetailFailure(result);
                }
            }
        }, ApiManager.apiSercive.getVedioDetail("" + gameVideoId));
    }

    /**
     * Loads the first comment page, 10 per page, and hands it to refreshVideoCommentListSuccess.
     * That method opens or updates the dialog and wires its submit, refresh and load-more actions
     * back into this presenter.
     */
    @Override
    public void refreshVideoCommentList(final FragmentActivity activity, final int gameVideoId, final int gameId, final int position) {
        // The counter is reset before the request, so a refresh always starts again from page 1,
        // even while later pages are loaded.
        videoPageIndex = 1;
        HashMap<String, Object> map = new HashMap<>();
        map.put("game_video_id", gameVideoId);
        map.put("page", videoPageIndex);
        map.put("page_num", 10);
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<MyCommentBean>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<MyCommentBean> result) {
                    refreshVideoCommentListSuccess(result.getData(), activity,gameVideoId,gameId,position);
                }

                @Override
                public void failure(CommonResult<MyCommentBean> result) {
                    super.failure(result);
                    // Failures do not check the view. They show the server message as a toast on
                    // the given activity.
                    Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, ApiManager.apiSercive.getVideoCommentList(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that a video was viewed. Only a successful reply is forwarded to the view, and
     * failures go to the default failure handling.
     */
    @Override
    public void videoViewReport(int game_id, int game_video_id, int from) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id", game_id);
        map.put("game_video_id", game_video_id);
        map.put("from", from);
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
            }, ApiManager.apiSercive.vedioViewReport(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoTimeReport(String eventId, int gameVideoId,int viewtime,int gameId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("eventId",eventId);
        map.put("gameVideoId", gameVideoId);
        map.put("viewTime", viewtime);
        map.put("gameId", gameId);
        try {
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
            }, ApiManager.apiSercive.videoTimeReport(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
        }
    }

    /**
     * Undoes the registration made in the constructor. After this, download events no longer reach
     * this presenter.
     */
    @Override
    public void onDestroy() {
        MyFileDownloadListener.getLoadLister().unRegister(this);
    }


    /**
     * Likes a video. The list position is handed back to the view on both success and failure, so
     * that it can update or roll back that row.
     */
    @Override
    public void like(int gameId, int gameVideoId, final int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id", gameId);
        map.put("game_video_id", gameVideoId);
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
                public void failure(CommonResult<Void> result) {
                    super.failure(result);
                    if (mView != null) {
                        mView.likeFailure(position);
                    }
                }
            }, ApiManager.apiSercive.like(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same fields as like to the unlike endpoint and reports the outcome by position in
     * the same way.
     */
    @Override
    public void unlike(int gameId, int gameVideoId, final int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id", gameId);
        map.put("game_video_id", gameVideoId);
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
                public void failure(CommonResult<Void> result) {
                    super.failure(result);
                    if (mView != null) {
                        mView.unlikeFailure(position);
                    }
                }
            }, ApiManager.apiSercive.unlike(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers with the shared download listener, so the pending, progress and completion
     * callbacks below are delivered for downloads.
     */
    public VideoListFragmentPresenter() {
        MyFileDownloadListener.getLoadLister().register(this);
    }
    /**
     * Every download carries its metadata in tags that the listener callbacks read back: the plain
     * tag is the id (the game package name, for APKs and data files alike), tag 100 is "zip" or
     * "apk", tag 200 is the relative folder or "" when absent, and tag 300 is the game name. A
     * change to these keys must be matched in pending() and in MyFileDownloadListener.
     */
    private void downloadFile(String id,String filePath,String url,boolean isZip,String internetPath,String gameName){
        // Limits each task to at most 300 progress callbacks and refreshes its speed no more often
        // than every 400 ms. The shared MyFileDownloadListener receives every event.
        FileDownloader.getImpl().create(url).setPath(filePath)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(id)
                .setTag(100, isZip ? "zip" : "apk")
                .setTag(200, (internetPath == null ? "" : internetPath))
                .setTag(300, gameName)
                .setListener(MyFileDownloadListener.getLoadLister()).start();
    }


    /**
     * 视频分享
     */
    private void showPopupWindow(final Activity context, final int gameId, final int gameVideoId, final int from) {
        View contentView;
        // The layout is inflated only once. On later calls the existing content view is reused and
        // only the listeners below are replaced.
        if (sharePoupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.video_share_popup_layout, null);
            // The popup is the screen width minus 20 dp wide and as tall as its content.
            sharePoupWindow = new PopupWindow(contentView, DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 20), ViewGroup.LayoutParams.WRAP_CONTENT);
            // 弹出窗体可获取焦点
            sharePoupWindow.setFocusable(true);
            // With focus on and outside touches off, the popup closes only through its own buttons
            // or the back key handled by the focused window.
            sharePoupWindow.setOutsideTouchable(false);
        } else {
            contentView = sharePoupWindow.getContentView();
        }
        // Listeners are set on every call because they capture this call's ids. Keeping the first
        // ones would share the wrong video.
        View mShareWeiXin = contentView.findViewById(R.id.share_to_weixin);
        View mShareFriend = contentView.findViewById(R.id.share_to_friend);
        View mShareQQ = contentView.findViewById(R.id.share_to_QQ);
        View mShareBlog = contentView.findViewById(R.id.share_to_weibo);
        View mShareCancel = contentView.findViewById(R.id.share_cancel_ll);
        mShareWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored, so one tap sends one share request.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // When the app with package com.tencent.mm is missing, the user sees a hint toast
                // and no share request is sent.
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mm")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weixin_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    // Mode 1 picks the SHARE_MEDIA.WEIXIN target in postVideoShareV2. Mode 2 below
                    // picks WEIXIN_CIRCLE, mode 3 picks QQ and mode 4 picks SINA.
                    postVideoShareV2(context, gameVideoId, gameId, from, 1);
                }
                // The popup closes after every tap that gets past the guard, whether or not a
                // share was sent.
                sharePoupWindow.dismiss();
            }
        });
        mShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mm")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weixin_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    postVideoShareV2(context, gameVideoId, gameId, from, 2);
                }
                sharePoupWindow.dismiss();
            }
        });
        mShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!DisplayUtil.isInstalledApp(context, "com.tencent.mobileqq")) {
                    Toast.makeText(context, context.getResources().getString(R.string.qq_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    postVideoShareV2(context, gameVideoId, gameId, from, 3);
                }
                sharePoupWindow.dismiss();
            }
        });
        mShareBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button checks for the package com.sina.weibo and then requests a mode 4
                // share.
                if (!DisplayUtil.isInstalledApp(context, "com.sina.weibo")) {
                    Toast.makeText(context, context.getResources().getString(R.string.weibo_not_install_hint), Toast.LENGTH_SHORT).show();
                } else {
                    postVideoShareV2(context, gameVideoId, gameId, from, 4);
                }
                sharePoupWindow.dismiss();
            }
        });
        mShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePoupWindow.dismiss();
            }
        });
        // The popup is shown only while the activity is not finishing, which avoids attaching a
        // window to a dying activity. It is centered at the bottom, 40 px up.
        if (!context.isFinishing()) {
            sharePoupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        }
    }
    /**
     * Asks the server for share content (url, title, description, images), then opens the share
     * flow for the target picked by share_mode. The request goes straight to the Rx API rather
     * than through doRequestTOBriviTor.
     */
    private void postVideoShareV2(final Activity context, int gameVideoId, int gameId, int from, int share_mode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("game_video_id", gameVideoId);
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id", gameId);
        map.put("share_mode", share_mode);
        map.put("from", from);
        // The network call runs on the io scheduler. The result is observed on the main thread,
        // because the share UI opened in onNext needs it.
        ApiManager.getInstance().apiSercive.postShareVideoV2(EncryUtil.toMap(map)).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                                   @Override
                                   public void accept(Disposable disposable) throws Exception {
                                   }
                               }
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<VideoShareInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonResult<VideoShareInfo> value) {
                        if (value != null && value.getData() != null) {
                            VideoShareInfo info = value.getData();
                            // Modes outside 1 to 4 and a null result or null data do nothing.
                            if (share_mode == 4){
                                LoginAndShareUtils.shareWeb(context, info.url, info.title, info.desc, info.image,R.mipmap.dalnonia_icon,SHARE_MEDIA.SINA);
                            }else if(share_mode == 3){
                                LoginAndShareUtils.shareWeb(context, info.url, info.title, info.desc, info.image,R.mipmap.share_qq_icon,SHARE_MEDIA.QQ);
                            }else if(share_mode == 2){
                                LoginAndShareUtils.shareWeb(context, info.url, info.title, info.desc, info.image,R.mipmap.dalnonia_icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                            }else if(share_mode == 1){
                                // Mode 1 shares info.icon as its image while the other modes use
                                // info.image. Mode 3 uses its own fallback icon resource.
                                LoginAndShareUtils.shareWeb(context, info.url, info.title, info.desc, info.icon,R.mipmap.dalnonia_icon, SHARE_MEDIA.WEIXIN);
                            }
                        }

                    }

                    // Errors and completion are ignored, so a failed share request gives the user
                    // no feedback.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the first comment page. It creates the dialog if none exists, or shows the existing
     * one again if it is hidden, then loads the data and re-attaches listeners that capture this
     * call's activity, video, game and position.
     */
    public void refreshVideoCommentListSuccess(MyCommentBean myCommentBean, final FragmentActivity activity, final int gameVideoId, final int gameId, final int position) {
        if (mCommentDialogFragment == null) {
            // The constructor gets the data, and setData below sets the same data again. The
            // second call is what updates a dialog that is being reused.
            mCommentDialogFragment = new CommentDialogFragment(myCommentBean.total, myCommentBean.comment);
            mCommentDialogFragment.show(activity.getSupportFragmentManager(), "dialog");
            mCommentDialogFragment.setDismissDialogListener(new CommentDialogFragment.DismissDialogListener() {
                @Override
                public void dismissDialog() {
                    // The field is cleared after the dismiss, so the next refresh builds a new
                    // dialog instead of showing a dismissed one again.
                    mCommentDialogFragment.dismiss();
                    mCommentDialogFragment = null;
                }
            });
        } else {
            // A reused dialog is shown again only when it is not visible. Showing an already
            // visible fragment a second time is avoided.
            if (!mCommentDialogFragment.isVisible()) {
                mCommentDialogFragment.show(activity.getSupportFragmentManager(), "dialog");
            }
        }
        mCommentDialogFragment.setData(myCommentBean.total, myCommentBean.comment);
        // Submit goes through addComment, which compresses any attached image first and then posts
        // the comment.
        mCommentDialogFragment.setAddSubmitListener(new CommentDialogFragment.AddSubmitListener() {
            @Override
            public void submit(String comment, String imagePath, int parent_id) {
                addComment(activity, gameVideoId, gameId, comment, position, imagePath, parent_id);
            }

        });
        mCommentDialogFragment.setRefreshListener(new CommentDialogFragment.RefreshListener() {
            @Override
            public void refresh() {
                // The counter reset here is repeated inside refreshVideoCommentList, so a
                // pull-to-refresh always reloads page 1.
                videoPageIndex = 1;
                refreshVideoCommentList(activity, gameVideoId, gameId, position);
            }
        });
        mCommentDialogFragment.setLoadMoreListener(new CommentDialogFragment.LoadMoreListener() {
            @Override
            public void loadMore() {
                // The comment page is advanced before loading and rolled back when the load fails.
                videoPageIndex++;
                loadMoreComment(gameVideoId, activity);
            }
        });
    }

    /**
     * Requests page videoPageIndex of the comments, 10 per page, and appends the results to the
     * open dialog. For example, after a refresh loadMore asks for page 2, and a failure sets the
     * counter back to 1 so the next loadMore asks for page 2 again.
     */
    private void loadMoreComment(int gameVideoId, final FragmentActivity activity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("game_video_id", gameVideoId);
        map.put("page", videoPageIndex);
        map.put("page_num", 10);
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<MyCommentBean>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<MyCommentBean> result) {
                    // Results that arrive after the dialog was cleared are dropped, because there
                    // is nothing to append them to.
                    if (mCommentDialogFragment != null) {
                        mCommentDialogFragment.addData(result.getData().total, result.getData().comment);
                    }
                }

                @Override
                public void failure(CommonResult<MyCommentBean> result) {
                    super.failure(result);
                    videoPageIndex--;
                    Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, ApiManager.apiSercive.getVideoCommentList(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a comment, with an optional image. With no usable image path it posts straight away.
     * Otherwise it compresses the image off the call path and posts only once a compressed file
     * exists and fits within max_image_size.
     */
    private void addComment(final FragmentActivity activity, final int gameVideoId, final int gameId, final String comment, final int position, String imagePath, final int parent_id) {
        if (!StringUtil.comp(imagePath)) {
            addVideoComment(activity, gameVideoId, gameId, comment, position, null, parent_id);
            return;
        }
        Luban.with(activity)
                .load(imagePath)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The size is checked on the compressed file. A file over 512000 bytes is
                        // rejected with a toast and the comment is not sent.
                        if (file != null && file.exists() && file.length() > max_image_size) {
                            Toast.makeText(activity, activity.getString(R.string.image_max_error), Toast.LENGTH_SHORT).show();
                        } else if (file != null && file.exists()) {
                            addVideoComment(activity, gameVideoId, gameId, comment, position, file.getPath(), parent_id);
                        }
                    }

                    // A compression error shows the image-file error toast, and the comment is not
                    // sent.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, activity.getString(R.string.imagefile_error), Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Builds the comment request with the video id, the game id and the text, plus parent_id for
     * replies and any image, and sends it. On success it resets and closes the dialog, then
     * reloads comments from page 1.
     */
    private void addVideoComment(final FragmentActivity activity, final int gameVideoId, final int gameId, final String comment, final int position,
                                 String imagePath, final int parent_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("game_video_id", gameVideoId);
        map.put("game_id", gameId);
        map.put("comment", comment);
        // -1 表示不是回复
        if (parent_id!=-1){
            map.put("parent_id",parent_id);
        }
        // The image is sent as the pic list with one element: a JSON string whose content field
        // holds the file's Base64 text.
        if (StringUtil.comp(imagePath)) {
            List<String> stringList=new ArrayList<>();
            HashMap<String,Object> objectMap=new HashMap<>();
            String imageBase64=Base64BitmapUtil.getImageStr(imagePath);
            objectMap.put("content",imageBase64);
            stringList.add(JsonParseUtil.map2Json(objectMap).toString());
            map.put("pic",stringList);
        }
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {
                    // The view is told the row position, for example so it can raise that video's
                    // comment count. The success toast is sent even when no view is attached.
                    if (mView != null) {
                        mView.addCommentSucess(position);
                    }
                    ToastCustom.sendMessage("评论成功");
                    if (mCommentDialogFragment != null) {
                        mCommentDialogFragment.updateCommentCout();
                        // Text, selected image and input are reset before the dismiss, so a dialog
                        // that is reused starts empty.
                        mCommentDialogFragment.setCommentText("");
                        mCommentDialogFragment.selectFile("");
                        mCommentDialogFragment.setInputDialogEb(true);
                        mCommentDialogFragment.dismiss();
                    }
                    // The reload opens the comment list again through
                    // refreshVideoCommentListSuccess. That shows the dialog once more when it is
                    // no longer visible.
                    refreshVideoCommentList(activity, gameVideoId, gameId, position);
                }

                @Override
                public void failure(CommonResult<Void> result) {
                    super.failure(result);
                    ToastCustom.sendMessage(result.getMessage());
                    // On failure the input is switched back with setInputDialogEb(true) only when
                    // both the view and the dialog still exist. The server message is shown in any
                    // case.
                    if (mView != null&&mCommentDialogFragment!=null) {
                        mCommentDialogFragment.setInputDialogEb(true);
                    }
                }
            }, ApiManager.apiSercive.addVideoComment(EncryUtil.encry(JsonParseUtil.map2Json(map).toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fully qualified class name, so every instance of this presenter gives the same
     * id.
     */
    @Override
    public String getTagId() {
        return this.getClass().getName();
    }

    /**
     * Forwards the task's plain tag (the package name), the byte counts, the task id and the tag
     * 100 kind. The kind is "" when tag 100 is absent.
     */
    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFilePending(task.getTag().toString(), soFarBytes, totalBytes, task.getId(), task.getTag(100) == null ? "" : task.getTag(100).toString());
        }
    }

    /**
     * The percentage is computed in float before the int cast, so integer division does not
     * flatten it to 0. For example, 250 of 1000 bytes gives 0.25 * 100, reported as 25.
     */
    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFileProgress(task.getTag().toString(), (int) (((float) soFarBytes / totalBytes) * 100));
        }
    }

    /**
     * The stack trace is always printed. The view gets the package tag and the exception message,
     * which may be null.
     */
    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        e.printStackTrace();
        if (mView != null) {
            mView.downloadFileError(task.getTag().toString(), e.getMessage());
        }
    }

    /**
     * Reports that the connection is up: whether the download resumes earlier data, and how many
     * bytes are already stored out of the total.
     */
    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFileConnected(task.getTag().toString(), isContinue, soFarBytes, totalBytes);
        }
    }

    /**
     * Passes the pause on with the byte counts reached so far, so the view can show a partial
     * state.
     */
    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mView != null) {
            mView.downloadFilePaused(task.getTag().toString(), soFarBytes, totalBytes);
        }
    }

    /**
     * Completion is reported by package tag only. Telling an APK from a data file is left to the
     * view or to the shared listener.
     */
    @Override
    public void completed(BaseDownloadTask task) {
        if (mView != null) {
            mView.downloadFileCompleted(task.getTag().toString());
        }
    }

    /**
     * started and warn are required by the interface but trigger nothing here.
     */
    @Override
    public void started(BaseDownloadTask task) {

    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    /**
     * Only a successful install reaches the view. A failed install is dropped.
     */
    @Override
    public void apkinstall(boolean isSucess, String filePath) {
        if (mView != null && isSucess) {
            mView.installSucess(filePath);
        }
    }

    @Override
    public void activityonResume() {

    }

    /**
     * Runs a text search with the caller's page and page size. It uses NoDialogHttpCallBack
     * instead of AbsHttpCallBack and does not dismiss any view dialog.
     */
    @Override
    public void getSearchList(final String search, final int page, int pageSize) {
        HashMap<String,Object> map=new HashMap<>();
        map.put("text",search);
        map.put("page",page);
        map.put("page_num",pageSize);
        Map<String, String> stringMap = null;
        // If encryption throws, the exception is dropped and stringMap stays null, yet the request
        // is still issued with that null map.
        try {
            stringMap = EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
        }
        ApiManager.getInstance().doRequestTOBriviTor(new NoDialogHttpCallBack<CommonResult<SearchVidioListInfo>>() {
                                                          @Override
                                                          public void success(CommonResult<SearchVidioListInfo> result) {
                                                              if (mView!=null){
                                                                  // The same rule as searchGameVieo applies: only
                                                                  // non-null data with a non-empty gameVideo list
                                                                  // counts as a result.
                                                                  if (result.getData()!=null&&result.getData().getGameVideo().size()>0){
                                                                      mView.getSearchListSuccess(result);
                                                                  }else{
                                                                      mView.getSearchListFailure(result);
                                                                  }
                                                              }
                                                          }
                                                          @Override
                                                          public void failure(CommonResult<SearchVidioListInfo> result) {
                                                              super.failure(result);
                                                              if (mView!=null){
                                                                  mView.getSearchListFailure(result);
                                                              }
                                                          }

                                                      }
                ,ApiManager.apiSercive.getSearchVideo(stringMap));
    }

    /**
     * Shows the rating popup for a game, unless scoreMap already marks its package as rated.
     * Submitting posts the star rating through the private scoreGame overload.
     */
    @Override
    public void scoreGame(final Activity context, final int gameId, String packageName) {
        // The null check is done before unboxing the Boolean. A package never queried, or a query
        // still in flight, counts as not rated and shows the popup.
        final boolean isScore=scoreMap.get(packageName)==null?false:scoreMap.get(packageName);
        // If this package already has a rating on record, no popup is shown at all.
        if (isScore){
            return;
        }
        View contentView;
        if (scoreGamePoupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.view_score_pop, null);
            scoreGamePoupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This popup does not take focus, unlike the share popup. The screen behind it still
            // receives key input.
            scoreGamePoupWindow.setFocusable(false);
            scoreGamePoupWindow.setOutsideTouchable(false);
        } else {
            contentView = scoreGamePoupWindow.getContentView();
        }
        TextView postTv = contentView.findViewById(R.id.post_tv);
        final TextView show_content_tv = contentView.findViewById(R.id.show_content_tv);
        final SimpleRatingBar ratingBar = contentView.findViewById(R.id.ratingBar);
        // Listeners are re-attached on each call, so the post button always submits the game id of
        // the latest call.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(final SimpleRatingBar simpleRatingBar, float v, final boolean b) {
                // The rating is truncated before the switch, so 3.5 stars shows the text for 3.
                // Ratings 0 and 1 share the lowest text.
                int rating =(int)v;
                switch (rating) {
                    case 0:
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
                scoreGame(gameId,ratingBar.getRating());
            }
        });
        // The popup is not shown while the activity is finishing or while it is already on screen.
        // A second call made while it is visible only re-attaches the listeners.
        if (!context.isFinishing()&&!scoreGamePoupWindow.isShowing()) {
            scoreGamePoupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * Posts one game rating. The score goes to the server as the raw float from the rating bar. A
     * successful reply closes the popup, and the toast appears only when a view is attached.
     */
    private void scoreGame(int gameId,float score){
        // A zero rating gets a prompt toast and is not sent. The check also catches negative
        // values.
        if (score<=0){
            ToastCustom.sendMessage("请给出您的评分");
            return;
        }
        HashMap<String,Object> objectMap=new HashMap<>();
        objectMap.put("game_id",gameId);
        objectMap.put("score",score);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> result) {

                    if (scoreGamePoupWindow!=null){
                        scoreGamePoupWindow.dismiss();
                    }
                    if (mView!=null){
                        ToastCustom.sendMessage("评分成功！");
                    }
                }
            },ApiManager.apiSercive.gameScore(EncryUtil.toMap(objectMap)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryIsScore(int gameId,final String packageName) {
        HashMap<String,Object> objectMap=new HashMap<>();
        objectMap.put("game_id",gameId);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<PlayGameExit>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<PlayGameExit> result) {
                    if (result!=null&&result.getData()!=null){
                        // The server's exist flag is stored under this package so later scoreGame
                        // calls can skip the popup.
                        scoreMap.put(packageName,result.getData().exist);
                    }else{
                        // A reply with no data is stored as false, so the popup will be shown for
                        // this package.
                        scoreMap.put(packageName,false);
                    }
                }
            },ApiManager.apiSercive.queryCheck(EncryUtil.toMap(objectMap)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportVideoShareInfo(int game_id, int game_video_id, int from) {
    }
}
