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

/**
 * Contract for the main video list screen, covering search, collect, like, download, install and
 * score actions.
 */
public interface VideoListContract {

    public interface Model extends BaseModel {

    }

    /**
     * Callbacks from the presenter; each position argument echoes the row index given to the
     * matching request.
     */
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

        void videoViewReportSuccess(CommonResult<ViewVideoBean> bean);
        void videoTimeReportSuccess(CommonResult<Void> bean);

        /**
         * Despite its name, the int here is a type code rather than a comment count as in
         * FavVideoListContract.
         */
        void addCommentSucess(int type);

        void addCommentFailure(int type);

        void installSucess(String type);

        void getVedioDetailSuccess(CommonResult<GameVedioDetailBean> collectionListInfo);
         void getVedioDetailFailure(CommonResult<GameVedioDetailBean> collectionListInfo);

         void downloadFileProgress(String url, int progress);

         void downloadFileConnected(String url, boolean isVideoDownload, int total, int current);

         void downloadFileCompleted(String url);

         void downloadFilePaused(String url, int count, int current);

         /**
          * The extra type string separates pending downloads that share a url;
          * FavVideoListContract omits it.
          */
         void downloadFilePending(String url, int count, int current, int key, String type);

         void downloadFileError(String url, String errorInfo);

         void likeSuccess(int possiton);

         void likeFailure(int possiton);

         void unlikeSuccess(int possiton);

         void unlikeFailure(int possiton);

         public void getSearchListSuccess(CommonResult<SearchVidioListInfo> searchVidioListInfo);

         public void getSearchListFailure(CommonResult<SearchVidioListInfo> searchVidioListInfo);
    }

    /**
     * Unlike the favourite presenter, this one does not implement DownloadList.
     */
    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void addVedioList();

        public abstract void onDestroy();

        public abstract void collectVideo(int appUserID, int gameVideoId, int possition);

        public abstract void getVedioList();
        /**
         * The game id is an int here, while FavVideoListContract takes it as a String.
         */
        public abstract void getVideoDetail(int gameId);

        public abstract void unCollectVido(int appUserID, int gameVideoId, int possition);

        public abstract void videoViewReport(int appUserID, int gameVideoId, int possition);

        public abstract void videoTimeReport(String startTime, int appUserID, int gameVideoId, int possition);

        public abstract void refreshVideoCommentList(FragmentActivity activity, int pageSize, int actionId, int possition);

        public abstract void like(int appUserID, int commentId, int possition);

        public abstract void unlike(int appUserID, int commentId, int possition);

        public abstract void downLoadGameData(String gameUrl, String gameName, String packageName);

        public abstract void installFileApk(Context context, int id, String gameName, String gamePackage, String filePath, String s) throws Exception;

        public abstract void searchGameVieo(String keyword);
        /**
         * Paged search; page and pageSize are passed unchanged to the request, and results arrive
         * through getSearchListSuccess or getSearchListFailure.
         */
        public abstract void getSearchList(String keyword, int page, int pageSize);

        public abstract void gamePlayReport(Context context, int appUserID, int videoGameId, int gameId, String datetime, int i, int downloadType, String packageName);
        public abstract void gameDownloadReport(Context context, int appUserID, int gameId, int resourceId);

        public abstract void shareGameVideo(Activity activity, int appUserID, int commentId, int possition );
        public abstract void scoreGame(Activity mContex, int id, String packageName);

        public abstract void queryIsScore(int id, String packageName);
        /**
         * Lets the hosting activity forward its onResume to the presenter.
         */
        public abstract void activityonResume();
    }


}
