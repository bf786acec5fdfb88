/*
 * Declares the model, view and presenter roles of a video timeline screen. The presenter takes
 * requests such as loading a page, collecting, liking, downloading, installing, rating and
 * reporting. Outcomes reach the screen only through the View callbacks, which carry a position, a
 * download tag, a package name or a server result rather than the request itself. Model adds
 * nothing to BaseModel, so any data access sits behind the presenter.
 */
package com.dalnonia.app.module.videoinfo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.VideoListTimeLineInfo;
import com.dalnonia.app.beans.ViewVideoBean;

import java.util.Map;

/**
 * Contract of the video timeline (videos of a game from a given video on) and its presenter,
 * VideoListFragmentPresenter. Positions passed in come back to the view unchanged.
 */
public interface VideoListContract {

    /**
     * Declares no members of its own.
     */
    interface Model extends BaseModel {
    }

    interface View extends BaseView {

        /**
         * isRefresh is the flag of the getVideoList call being answered, so a page-1 reload can be
         * told apart from a further page.
         */
        void getVideoListSuccess(VideoListTimeLineInfo info, boolean isRefresh);

        void getVideoListFailure(boolean isRefresh);

        /**
         * Collect and uncollect replies name the row only by the position given to collectVideo or
         * unCollectVido, not by video id.
         */
        void collectVideoSucess(int position);

        void collectVideoFail(int position);

        void uncollectVideoSucess(int position);

        void uncollectVideoFail(int position);

        /**
         * Like and unlike replies follow the same rule, with the position given to like or unlike.
         */
        void likeSuccess(int position);

        void likeFailure(int position);

        void unlikeSuccess(int position);

        void unlikeFailure(int position);

        void addCommentSucess(int position);

        /**
         * Report replies get the whole server result, not a row position.
         */
        void videoViewReportSuccess(CommonResult<ViewVideoBean> result);

        void videoTimeReportSuccess(CommonResult<Void> result);

        /**
         * The video on screen, or null.
         */
        VideoInfo getCurrentVideoInfo();

        /**
         * Download events carry the task's plain tag (package name); kind is "apk" or "zip".
         */
        void downloadFilePending(String tag, int soFarBytes, int totalBytes, int taskId, String kind);

        /**
         * Download callbacks after downloadFilePending are keyed by the same tag, so rows are
         * matched by tag and not by position.
         */
        void downloadFileProgress(String tag, int progress);

        void downloadFileError(String tag, String message);

        void downloadFileConnected(String tag, boolean isContinue, int soFarBytes, int totalBytes);

        void downloadFilePaused(String tag, int soFarBytes, int totalBytes);

        void downloadFileCompleted(String tag);

        void installSucess(String packageName);

        /**
         * Success and failure both receive the server result, so a failure still carries whatever
         * the server returned.
         */
        void reportADClickSuccess(CommonResult<Void> result);

        void reportADClickFailure(CommonResult<Void> result);
    }

    /**
     * The generic parameters tie this presenter to the View and Model above through BasePresenter.
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * Page of the timeline of game gameId from video gameVideoId; isRefresh starts at page 1.
         */
        public abstract void getVideoList(boolean isRefresh, int gameId, int gameVideoId);

        /**
         * Declares Exception, so every caller must catch or rethrow it.
         */
        public abstract void installFileApk(Context context, int position, String filePath, String downloadUrl, String packageName, String gameName) throws Exception;

        public abstract void downLoadGameData(String packageName, String installPath, String downloadUrl);

        public abstract void gameDownloadReport(Context context, int gameId, int gameVideoId, int from);

        public abstract void gamePlayReport(Context context, int gameId, int actionType, int from, String sessionId, int gameVideoId, int playSdkVersion, String manufacturerModel);

        public abstract void shareGameVideo(Presenter presenter, Activity activity, int gameId, int gameVideoId, int from);

        public abstract void collectVideo(int position, int gameVideoId, int gameId);

        public abstract void unCollectVido(int position, int gameVideoId, int gameId);

        public abstract void refreshVideoCommentList(FragmentActivity activity, int gameVideoId, int gameId, int position);

        public abstract void videoViewReport(int gameId, int gameVideoId, int from);

        public abstract void videoTimeReport(String eventId, int gameVideoId, int viewTime, int gameId);

        public abstract void onDestroy();

        public abstract void like(int gameId, int gameVideoId, int position);

        public abstract void unlike(int gameId, int gameVideoId, int position);

        public abstract void activityonResume();

        public abstract void scoreGame(Activity activity, int gameId, String packageName);

        public abstract void queryIsScore(int gameId, String packageName);

        /**
         * Takes a raw Map, so key names and value types go unchecked at compile time.
         */
        public abstract void reportADClick(Map params);
    }
}
