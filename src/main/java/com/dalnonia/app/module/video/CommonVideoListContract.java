/*
 * Declares the contract between the video list screen and its presenter. The abstract Presenter is
 * tied by BasePresenter to this View and Model. It takes requests for likes, collecting, list
 * loading, comments, view and watch-time reports, sharing, downloads, installs and scoring, and
 * the View receives their outcomes. Row-level requests carry the list position, and the matching
 * View callbacks receive it back so the screen can update that row. Watch-time reporting depends
 * on an earlier view report, whose result supplies the event id. Download progress reaches the
 * View keyed by a tag string, and the View also exposes the video it currently shows.
 */
package com.dalnonia.app.module.video;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.ViewVideoBean;

import java.util.List;

public interface CommonVideoListContract {

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * 点赞/取消点赞
         */
        public abstract void like(int gameId, int gameVideoId, int position);
        /**
         * Takes the same arguments as like; its outcome arrives as unlikeSuccess or unlikeFailure.
         */
        public abstract void unlike(int gameId, int gameVideoId, int position);

        /**
         * 获取视频列表
         */
        public abstract void getVideoList(boolean isRefresh,String dataType,String searchText, int lastGameId);

        /**
         * position is the list row of the video; topCommentId is not used by the comment list.
         */
        public abstract void refreshVideoCommentList(FragmentActivity fragmentActivity, int gameVideoId, int gameId, int position, int topCommentId);

        /**
         * 上报视频观看
         */
        public abstract void videoViewReport(int gameId,int gameVideoId, int from);

        /**
         * eventId is the String id that videoViewReportSuccess returned for this video.
         */
        public abstract void videoTimeReport(String eventId,int gameVideoId, int viewTime,int gameId);

        /**
         * Teardown hook that every presenter must implement.
         */
        public abstract void onDestroy();

        public abstract void shareGameVideo(Activity activity, int gameId, int gameVideoId, int from);

        public abstract void gameDownloadReport(Context context, int gameId, int gameVideoId, int from);

        /**
         * Reports a play of the game gameId, started from the video gameVideoId.
         */
        public abstract void gamePlayReport(Context context, int gameId, int actionType, int from, String sessionId, int gameVideoId, int playSdkVersion,String manufacturerModel);

        /**
         * 收藏视频
         */
        public abstract void collectVideo(int position,int gameVideoId,int gameId);

        /**
         * Takes the same arguments as collectVideo; its outcome comes back as uncollectVideoSucess
         * or uncollectVideoFail.
         */
        public abstract void unCollectVido(int position,int gameVideoId,int gameId);
        /**
         * Takes only the package name, target path and URL, with no list position.
         */
        public abstract void downLoadGameData(String packageName, String installPath, String downloadUrl);
        /**
         * Declared to throw a checked Exception, so every caller must catch or rethrow it.
         */
        public abstract  void installFileApk( android.content.Context context, int position, String filePath, String downloadUrl, String packageName,String gameName) throws Exception;
        /**
         * Unlike the activity's method of the same name, this takes only the top comment id.
         */
        public abstract void pushCommentUpdate(FragmentActivity fragmentActivity, int topCommentId);

        /**
         * Score queries and scoring are both keyed by game id and package name.
         */
        public abstract void queryIsScore(int gameId, String packageName);
        public abstract void scoreGame(Activity activity, int gameId, String packageName);
    }

    /**
     * Adds nothing to BaseModel.
     */
    interface Model extends BaseModel {
    }

    interface View extends BaseView {

      /**
       * The like and unlike callbacks receive the row position that was sent with the request.
       */
      void likeSuccess(int position);

      void likeFailure(int position);

      void unlikeSuccess(int position);

      void unlikeFailure(int position);

      /**
       * The result carries no payload, so only its status matters.
       */
      void videoTimeReportSuccess(CommonResult<Void> api);

      void videoViewReportSuccess(CommonResult<ViewVideoBean> api);
      /**
       * 获取视频列表
       */
      void getVideoListSuccess(List<VideoInfo> list, boolean isRefresh);

      /**
       * Takes no arguments, so the view cannot tell a refresh failure from a load-more failure.
       */
      void getVideoListFailure();

      /**
       * 添加评论/回复
       */
      void addCommentSucess(int position);

      void addCommentFailure(int position);

      /**
       * 收藏视频
       */
      void collectVideoSucess(int position);

      void collectVideoFail(int position);

      void uncollectVideoSucess(int position);

      void uncollectVideoFail(int position);

      /**
       * The only View member that returns a value to the presenter rather than receiving one.
       */
      VideoInfo getCurrentVideoInfo();

        /**
         * Download callbacks are keyed by the download tag (the game package name), so several
         * downloads can be told apart.
         */
        void downloadFileConnected(String tag, boolean isContinue, int soFarBytes, int totalBytes);

        /**
         * Byte counts are ints, as in the connected and pending callbacks.
         */
        void downloadFilePaused(String tag, int soFarBytes, int totalBytes);

        void downloadFileError(String tag, String message);

        void downloadFileProgress(String tag, int progress);

        void downloadFilePending(String tag, int soFarBytes, int totalBytes, int taskId, String kind);

        void downloadFileCompleted(String tag);

        /**
         * Keyed by package name rather than by download tag.
         */
        void apkinstall(String packageName);

    }
}
