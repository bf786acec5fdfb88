/*
 * Serves the video list screen. getVideoList picks one of three server lists by dataType, keeps
 * the paging counter in the field page, and gives the videos to mView through showVideoList. Every
 * other action is forwarded to an inner VideoListFragmentPresenter, whose view is a TimelineView
 * that passes each of its callbacks on to this presenter's mView. That is why attach has to run
 * before any forwarded call, and why detach takes the inner presenter down as well. Request
 * parameters are made into JSON and encrypted by toMap, as in the other presenters.
 */
package com.dalnonia.app.module.video;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.RankingBean2;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.VideoListTimeLineInfo;
import com.dalnonia.app.beans.ViewVideoBean;
import com.dalnonia.app.module.videoinfo.VideoListContract;
import com.dalnonia.app.module.videoinfo.VideoListFragmentPresenter;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the video list screen. The list itself is loaded here; everything else (likes,
 * favourites, comments, share, score, reports, downloads) is the timeline presenter of
 * module.videoinfo, attached to a view that passes its results on to this screen's view.
 */
public class CommonVideoListFragmentPresenter extends CommonVideoListContract.Presenter {

    /**
     * Registers itself with the shared download listener when created; onDestroy unregisters it.
     */
    private final VideoListFragmentPresenter timeline = new VideoListFragmentPresenter();

    @Override
    public void attach(CommonVideoListContract.View view, CommonVideoListContract.Model model) {
        super.attach(view, model);
        // The inner presenter gets a new TimelineView and no model. The relay reads mView each
        // time it is called, so it follows whatever view this presenter holds at that moment.
        timeline.attach(new TimelineView(), null);
    }

    @Override
    public void detach() {
        // The inner presenter is detached first, while this presenter still holds its view.
        timeline.detach();
        super.detach();
    }

    private Map toMap(HashMap<String, Object> map) {
        try {
            return EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a serialisation or encryption failure, null is handed to the api call as its
        // parameters.
        return null;
    }

    /**
     * Page last asked for by a search or timeline list; 0 until the first load.
     */
    private int page;

    /**
     * Loads the videos of one list kind for searchText, 10 at a time (a refresh starts again):
     * "ranking" (searchText is the ranking code) goes on after the game lastGameId; "search"
     * (searchText is the search text) goes on after the first page of 20 the search screen showed;
     * any other kind ("collect", "comment_info": searchText is a video id) is the timeline going on
     * from that video, which is left out when the screen already shows it.
     */
    @Override
    public void getVideoList(final boolean isRefresh, String dataType, final String searchText, int lastGameId) {
        // A refresh starts again at page 1. The first load-more of the screen asks for page 2 for
        // a search, because the search screen already showed page 1 of 20, and page 1 for the
        // other kinds. Each later load-more adds one: a search goes 2, 3, then back to 1 on a
        // refresh. The ranking kind moves the counter too but never sends it.
        if (isRefresh) {
            page = 1;
        } else if (page == 0) {
            page = "search".equals(dataType) ? 2 : 1;
        } else {
            page++;
        }
        // A snapshot of the page this request asks for. A failure rolls back only if no later
        // request has moved the counter since: two quick load-mores ask for 3 and then 4, and a
        // failure of 3 arriving afterwards leaves page at 4.
        final int requestedPage = page;
        HashMap<String, Object> map = new HashMap<>();
        if ("ranking".equals(dataType)) {
            map.put("userId", SharedPreferencesUtil.getInstance().getInt("appUserID"));
            map.put("pageSize", 10);
            map.put("rankingCode", searchText);
            // A refresh, or a lastGameId of 0 or less, asks from the top of the ranking; otherwise
            // the server goes on after that game.
            if (!isRefresh && lastGameId > 0) {
                map.put("gameId", lastGameId);
            }
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<RankingBean2>>() {
                @Override
                public void start() {
                }

                @Override
                public void success(CommonResult<RankingBean2> result) {
                    // Null data gives the view a null list.
                    showVideoList(result.getData() == null ? null : result.getData().gameRankingVos, isRefresh);
                }

                @Override
                public void failure(CommonResult<RankingBean2> result) {
                    // There is no page rollback here, because this kind's request carries no page.
                    super.failure(result);
                    if (mView != null) {
                        mView.getVideoListFailure();
                    }
                }
            }, ApiManager.apiSercive.getRankingListGame(toMap(map)));
        } else if ("search".equals(dataType)) {
            map.put("text", searchText);
            map.put("page", page);
            // 20 per page, the same size as the search screen's first page, which the first
            // load-more asking for page 2 relies on.
            map.put("page_num", 20);
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<SearchVidioListInfo>>() {
                @Override
                public void start() {
                }

                @Override
                public void success(CommonResult<SearchVidioListInfo> result) {
                    showVideoList(result.getData() == null ? null : result.getData().getGameVideo(), isRefresh);
                }

                @Override
                public void failure(CommonResult<SearchVidioListInfo> result) {
                    super.failure(result);
                    // A failed load-more rolls the counter back so the next one asks for the same
                    // page again. A failed refresh keeps page at 1.
                    if (!isRefresh && page == requestedPage) {
                        page--;
                    }
                    if (mView != null) {
                        mView.getVideoListFailure();
                    }
                }
            }, ApiManager.apiSercive.getSearchVideo(toMap(map)));
        } else {
            int gameVideoId = 0;
            try {
                // A searchText that is not a number leaves gameVideoId at 0. Then 0 is sent as
                // game_video_id, and the load-more filter below drops only the videos whose id is
                // 0.
                gameVideoId = Integer.parseInt(searchText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            final int fromVideoId = gameVideoId;
            map.put("page", page);
            map.put("page_num", 10);
            map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
            map.put("uuid", DeviceUtil.getUUID());
            // lastGameId as the screen passed it, sent on refreshes too.
            map.put("game_id", lastGameId);
            map.put("game_video_id", gameVideoId);
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<VideoListTimeLineInfo>>() {
                @Override
                public void start() {
                }

                @Override
                public void success(CommonResult<VideoListTimeLineInfo> result) {
                    List<VideoInfo> list = result.getData() == null ? null : result.getData().getGameVos();
                    // Only load-more pages are filtered: every copy of the starting video, which
                    // the screen already shows, is removed from the returned list in place.
                    // Walking backwards keeps the indices right while removing, so ids [5, 7, 5]
                    // with fromVideoId 5 become [7].
                    if (!isRefresh && list != null) {
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).getGameVideoId() == fromVideoId) {
                                list.remove(i);
                            }
                        }
                    }
                    showVideoList(list, isRefresh);
                }

                @Override
                public void failure(CommonResult<VideoListTimeLineInfo> result) {
                    super.failure(result);
                    // Same rollback rule as for search: only a load-more whose page is still the
                    // current one is undone.
                    if (!isRefresh && page == requestedPage) {
                        page--;
                    }
                    if (mView != null) {
                        mView.getVideoListFailure();
                    }
                }
            }, ApiManager.apiSercive.getVideoTimeLine(toMap(map)));
        }
    }

    /**
     * The one place where list results reach the view; ranking, search and timeline answers all
     * end here, a null list included.
     */
    private void showVideoList(List<VideoInfo> list, boolean isRefresh) {
        if (mView != null) {
            mView.getVideoListSuccess(list, isRefresh);
        }
    }

    @Override
    public void like(int gameId, int gameVideoId, int position) {
        timeline.like(gameId, gameVideoId, position);
    }

    @Override
    public void unlike(int gameId, int gameVideoId, int position) {
        timeline.unlike(gameId, gameVideoId, position);
    }

    /**
     * Opens the comment list of the video; topCommentId is not used by the comment list.
     */
    @Override
    public void refreshVideoCommentList(FragmentActivity fragmentActivity, int gameVideoId, int gameId, int position, int topCommentId) {
        timeline.refreshVideoCommentList(fragmentActivity, gameVideoId, gameId, position);
    }

    @Override
    public void videoViewReport(int gameId, int gameVideoId, int from) {
        timeline.videoViewReport(gameId, gameVideoId, from);
    }

    @Override
    public void videoTimeReport(String eventId, int gameVideoId, int viewTime, int gameId) {
        timeline.videoTimeReport(eventId, gameVideoId, viewTime, gameId);
    }

    @Override
    public void onDestroy() {
        timeline.onDestroy();
    }

    @Override
    public void shareGameVideo(Activity activity, int gameId, int gameVideoId, int from) {
        // The inner presenter is passed as its own first argument.
        timeline.shareGameVideo(timeline, activity, gameId, gameVideoId, from);
    }

    @Override
    public void gameDownloadReport(Context context, int gameId, int gameVideoId, int from) {
        timeline.gameDownloadReport(context, gameId, gameVideoId, from);
    }

    @Override
    public void gamePlayReport(Context context, int gameId, int actionType, int from, String sessionId, int gameVideoId, int playSdkVersion, String manufacturerModel) {
        timeline.gamePlayReport(context, gameId, actionType, from, sessionId, gameVideoId, playSdkVersion, manufacturerModel);
    }

    @Override
    public void collectVideo(int position, int gameVideoId, int gameId) {
        timeline.collectVideo(position, gameVideoId, gameId);
    }

    @Override
    public void unCollectVido(int position, int gameVideoId, int gameId) {
        timeline.unCollectVido(position, gameVideoId, gameId);
    }

    @Override
    public void downLoadGameData(String packageName, String installPath, String downloadUrl) {
        timeline.downLoadGameData(packageName, installPath, downloadUrl);
    }

    @Override
    public void installFileApk(Context context, int position, String filePath, String downloadUrl, String packageName, String gameName) throws Exception {
        timeline.installFileApk(context, position, filePath, downloadUrl, packageName, gameName);
    }

    /**
     * Reloads the comment list of the video on screen.
     */
    @Override
    public void pushCommentUpdate(FragmentActivity fragmentActivity, int topCommentId) {
        // Uses the video the view reports as current. With no view or no current video nothing is
        // reloaded, and topCommentId is not sent on.
        VideoInfo videoInfo = mView == null ? null : mView.getCurrentVideoInfo();
        if (videoInfo != null) {
            timeline.refreshVideoCommentList(fragmentActivity, videoInfo.getGameVideoId(), videoInfo.getGameId(), videoInfo.position);
        }
    }

    @Override
    public void queryIsScore(int gameId, String packageName) {
        timeline.queryIsScore(gameId, packageName);
    }

    @Override
    public void scoreGame(Activity activity, int gameId, String packageName) {
        timeline.scoreGame(activity, gameId, packageName);
    }

    /**
     * Passes the timeline presenter's results on to this screen's view.
     */
    private class TimelineView implements VideoListContract.View {

        @Override
        public void showDialog() {
            if (mView != null) {
                mView.showDialog();
            }
        }

        @Override
        public void dismiDialog() {
            if (mView != null) {
                mView.dismiDialog();
            }
        }

        @Override
        public void getVideoListSuccess(VideoListTimeLineInfo info, boolean isRefresh) {
            if (mView != null) {
                // The timeline answer is reduced to its game video list, so the screen gets the
                // same shape as from showVideoList; the inner presenter's isRefresh is passed
                // through.
                mView.getVideoListSuccess(info == null ? null : info.getGameVos(), isRefresh);
            }
        }

        @Override
        public void getVideoListFailure(boolean isRefresh) {
            // isRefresh is dropped, because the screen's failure callback takes no argument.
            if (mView != null) {
                mView.getVideoListFailure();
            }
        }

        @Override
        public void collectVideoSucess(int position) {
            if (mView != null) {
                mView.collectVideoSucess(position);
            }
        }

        @Override
        public void collectVideoFail(int position) {
            if (mView != null) {
                mView.collectVideoFail(position);
            }
        }

        @Override
        public void uncollectVideoSucess(int position) {
            if (mView != null) {
                mView.uncollectVideoSucess(position);
            }
        }

        @Override
        public void uncollectVideoFail(int position) {
            if (mView != null) {
                mView.uncollectVideoFail(position);
            }
        }

        @Override
        public void likeSuccess(int position) {
            if (mView != null) {
                mView.likeSuccess(position);
            }
        }

        @Override
        public void likeFailure(int position) {
            if (mView != null) {
                mView.likeFailure(position);
            }
        }

        @Override
        public void unlikeSuccess(int position) {
            if (mView != null) {
                mView.unlikeSuccess(position);
            }
        }

        @Override
        public void unlikeFailure(int position) {
            if (mView != null) {
                mView.unlikeFailure(position);
            }
        }

        @Override
        public void addCommentSucess(int position) {
            if (mView != null) {
                mView.addCommentSucess(position);
            }
        }

        @Override
        public void videoViewReportSuccess(CommonResult<ViewVideoBean> result) {
            if (mView != null) {
                mView.videoViewReportSuccess(result);
            }
        }

        @Override
        public void videoTimeReportSuccess(CommonResult<Void> result) {
            if (mView != null) {
                mView.videoTimeReportSuccess(result);
            }
        }

        @Override
        public VideoInfo getCurrentVideoInfo() {
            // Lets the inner presenter ask which video this screen shows; null without a view.
            return mView == null ? null : mView.getCurrentVideoInfo();
        }

        /**
         * Download events come from the inner presenter already reduced to the task's tag, bytes,
         * id and kind, and are passed on unchanged.
         */
        @Override
        public void downloadFilePending(String tag, int soFarBytes, int totalBytes, int taskId, String kind) {
            if (mView != null) {
                mView.downloadFilePending(tag, soFarBytes, totalBytes, taskId, kind);
            }
        }

        @Override
        public void downloadFileProgress(String tag, int progress) {
            if (mView != null) {
                mView.downloadFileProgress(tag, progress);
            }
        }

        @Override
        public void downloadFileError(String tag, String message) {
            if (mView != null) {
                mView.downloadFileError(tag, message);
            }
        }

        @Override
        public void downloadFileConnected(String tag, boolean isContinue, int soFarBytes, int totalBytes) {
            if (mView != null) {
                mView.downloadFileConnected(tag, isContinue, soFarBytes, totalBytes);
            }
        }

        @Override
        public void downloadFilePaused(String tag, int soFarBytes, int totalBytes) {
            if (mView != null) {
                mView.downloadFilePaused(tag, soFarBytes, totalBytes);
            }
        }

        @Override
        public void downloadFileCompleted(String tag) {
            if (mView != null) {
                mView.downloadFileCompleted(tag);
            }
        }

        @Override
        public void installSucess(String packageName) {
            if (mView != null) {
                // The inner presenter's installSucess reaches the screen as apkinstall with the
                // package name.
                mView.apkinstall(packageName);
            }
        }

        /**
         * Ad click reports from the inner presenter are not passed on to this screen, on success
         * or failure.
         */
        @Override
        public void reportADClickSuccess(CommonResult<Void> result) {
        }

        @Override
        public void reportADClickFailure(CommonResult<Void> result) {
        }
    }
}
