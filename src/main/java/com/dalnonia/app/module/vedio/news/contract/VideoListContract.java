/*
 * Declares the contract between the video list screen and its presenter, split along
 * model-view-presenter lines. Presenter methods start work such as loading, searching, collecting,
 * liking, reporting, downloading game data, installing and scoring. View callbacks carry each
 * result back. Unlike FavVideoListContract, Presenter does not implement DownloadList, yet View
 * still receives download progress callbacks. View also adds install, comment-failure and
 * search-list callbacks. Row-scoped presenter methods take an int position that matches the int in
 * the View callbacks. Model adds nothing to BaseModel.
 */
package com.dalnonia.app.module.vedio.news.contract;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.GameVedioDetailBean;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.beans.ViewVideoBean;

public interface VideoListContract {

    public interface Model extends BaseModel {

    }

    public interface View extends BaseView {
        /**
         * 获取新闻列表成功回调
         *
         * @param info
         */
        public void addVedioListSuccess(VideoListInfo info);

        /**
         * 获取新闻列表失败回调
         *
         * @param info
         */
        public void addVedioListFailure(String info);

        public void collectVideoSucess(int position);

        public void collectVideoFail(int position);

        public void uncollectVideoSucess(int position);

        public void uncollectVideoFail(int position);

        public void getVedioListSuccess(VideoListInfo videoListInfo);

        public void getVedioListFailure(VideoListInfo videoListInfo);

        /**
         * Only success callbacks exist for the two reports, whereas video detail has both a
         * success and a failure form.
         */
        void videoViewReportSuccess(CommonResult<ViewVideoBean> bean);
        void videoTimeReportSuccess(CommonResult<Void> bean);

        /**
         * The int is the row position the comment was added for, as in FavVideoListContract.
         */
        void addCommentSucess(int position);

        void addCommentFailure(int pos);

        /**
         * Identifies the installed item by package name rather than by row position.
         */
        void installSucess(String packageName);

        void getVedioDetailSuccess(CommonResult<GameVedioDetailBean> result);
         void getVedioDetailFailure(CommonResult<GameVedioDetailBean> result);

         void downloadFileProgress(String packageName, int progress);

         /**
          * soFarBytes and totalBytes are ints, so the sizes reported are bounded by
          * Integer.MAX_VALUE bytes.
          */
         void downloadFileConnected(String packageName, boolean isContinue, int soFarBytes, int totalBytes);

         void downloadFileCompleted(String packageName);

         void downloadFilePaused(String packageName, int soFarBytes, int totalBytes);

         /**
          * The extra fileType string ("zip" or "apk") separates data and APK downloads that share
          * a package name; FavVideoListContract omits it.
          */
         void downloadFilePending(String packageName, int soFarBytes, int totalBytes, int fileId, String fileType);

         void downloadFileError(String packageName, String message);

         void likeSuccess(int position);

         void likeFailure(int position);

         void unlikeSuccess(int position);

         void unlikeFailure(int position);

         /**
          * Success and failure both receive a CommonResult of SearchVidioListInfo, so a handler
          * reads the same wrapper type in either case.
          */
         public void getSearchListSuccess(CommonResult<SearchVidioListInfo> searchVidioListInfo);

         public void getSearchListFailure(CommonResult<SearchVidioListInfo> searchVidioListInfo);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void addVedioList();

        public abstract void onDestroy();

        public abstract void collectVideo(int position, int gameVideoId, int gameId);

        public abstract void getVedioList();
        /**
         * The game video id is an int here, while FavVideoListContract takes it as a String.
         */
        public abstract void getVideoDetail(int gameVideoId);

        public abstract void unCollectVido(int position, int gameVideoId, int gameId);

        public abstract void videoViewReport(int game_id, int game_video_id, int from);

        /**
         * Names each reported field explicitly: an event id, the video, the view time and the
         * game.
         */
        public abstract void videoTimeReport(String eventId, int gameVideoId, int viewtime, int gameId);

        public abstract void refreshVideoCommentList(FragmentActivity activity, int gameVideoId, int gameId, int position);

        public abstract void like(int gameId, int gameVideoId, int position);

        public abstract void unlike(int gameId, int gameVideoId, int position);

        /**
         * Takes a package name, a target install path and a source url. The View's downloadFile
         * callbacks are the only progress hooks this contract declares.
         */
        public abstract void downLoadGameData(String packageName, String installPath, String url);

        /**
         * Adds gameName to the parameters of the Fav version and, like it, is declared to throw
         * Exception.
         */
        public abstract void installFileApk(Context context, int position, String filePath, String downUrl, String packagerName, String gameName) throws Exception;

        public abstract void searchGameVieo(String gameId);
        /**
         * Takes an explicit page and pageSize, so the caller chooses which page to request next.
         */
        public abstract void getSearchList(String keyword, int page, int pageSize);

        public abstract void gamePlayReport(Context context, int game_id, int action_type, int from, String sessionId, int game_video_id, int play_sdk_version, String manufacturer_model);
        public abstract void gameDownloadReport(Context context, int game_id, int game_video_id, int from);

        public abstract void shareGameVideo(Activity activity, int game_id, int game_video_id, int from );
        /**
         * scoreGame and queryIsScore both key on gameId plus packageName; scoreGame also needs an
         * Activity.
         */
        public abstract void scoreGame(Activity context, int gameId, String packageName);

        public abstract void queryIsScore(int gameId, String packageName);
        /**
         * Takes no arguments. Apart from onDestroy, it is the only presenter method here named
         * after a lifecycle step.
         */
        public abstract void activityonResume();
    }


}
