package com.dalnonia.app.module.vedio.news.contract;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CollectionListInfo;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.GameVedioDetailBean;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.beans.ViewVideoBean;
import com.dalnonia.app.download.DownloadList;

import java.util.Map;

/**
 * Contract between the favourite-video screen and its presenter; the view receives results and the
 * presenter issues requests.
 */
public interface FavVideoListContract {

    public interface Model extends BaseModel {

    }

    /**
     * Callbacks the presenter invokes with request outcomes; position arguments index the row that
     * started the request.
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

        public void searchVideoSucess(VideoListInfo videoListInfo);

        /**
         * The position is the list row passed to collectVideo, so the view can update that row
         * alone.
         */
        public void collectVideoSucess(int position);

        public void collectVideoFail(int position);

        public void uncollectVideoSucess(int position);

        public void uncollectVideoFail(int position);

        public void getVedioListSuccess(VideoListInfo videoListInfo);

        public void getVedioListFailure(VideoListInfo videoListInfo);

        void getCollectionListSuccess(CommonResult<CollectionListInfo> collectionListInfo);

        void getCollectionListFailure(CommonResult<CollectionListInfo> collectionListInfo);

        void getVedioDetailSuccess(CommonResult<GameVedioDetailBean> collectionListInfo);
        void getVedioDetailFailure(CommonResult<GameVedioDetailBean> collectionListInfo);

        void videoTimeReportSuccess(CommonResult<Void> result);

        void videoTimeReportFailure(CommonResult<Void> result);

        void videoViewReportSuccess(CommonResult<ViewVideoBean> result);

        void likeSuccess(int possiton);

        void likeFailure(int possiton);

        void unlikeSuccess(int possiton);

        void unlikeFailure(int possiton);

        void addCommentSucess(int commentCount);

        void downloadFileProgress(String url, int progress);

        void downloadFileConnected(String url, boolean isVideoDownload, int total, int current);

        void downloadFileCompleted(String url);

        void downloadFilePaused(String url, int count, int current);

        /**
         * Unlike the VideoListContract version, this pending callback carries no type string.
         */
        void downloadFilePending(String url, int count, int current, int key);

        void downloadFileError(String url, String errorInfo);
    }

    /**
     * The presenter also implements DownloadList, so download events can reach it and be forwarded
     * to the download callbacks.
     */
    public static abstract class Presenter extends BasePresenter<View, Model> implements DownloadList {
        public abstract void addVedioList();

        public abstract void onDestroy();

        public abstract void collectVideo(int appUserID, int gameVideoId, int possition);

        public abstract void getVideoDetail(String gameId);
        public abstract void getCollectionList();
        public abstract void unCollectVido(int appUserID, int gameVideoId, int possition);


        /**
         * The report fields travel in an untyped map here, whereas VideoListContract takes
         * explicit start time and ids.
         */
        public abstract void videoTimeReport(Map map);

        public abstract void videoViewReport(int appUserID, int gameVideoId, int possition);

        /**
         * The same report signature is declared in VideoListContract, so both presenters can be
         * called the same way.
         */
        public abstract void gamePlayReport(Context context, int appUserID, int videoGameId, int gameId, String datetime, int i, int downloadType, String packageName);
        public abstract void gameDownloadReport(Context context, int appUserID, int gameId, int resourceId);

        public abstract void installFileApk(Context context, int appUserID, String gameName, String gamePackage, String filePath) throws Exception;

        public abstract void refreshVideoCommentList(FragmentActivity activity, int pageSize, int actionId, int possition);

        public abstract void like(int appUserID, int commentId, int possition);
        public abstract void unlike(int appUserID, int commentId, int possition);

        public abstract void shareGameVideo(Activity activity, int appUserID, int commentId, int possition );


    }
}
