/*
 * Declares the view, presenter and model types for a list of saved game videos, split along
 * model-view-presenter lines. Presenter holds the operations: loading the list, collect and
 * uncollect, like and unlike, reports, detail, comments, share and APK install. Through
 * DownloadList it also takes on download hooks. View holds the callbacks through which results
 * come back to the screen. Row-scoped presenter methods take an int position that matches the int
 * in the View's success and failure callbacks, so a result can be tied to its row. Model adds
 * nothing to BaseModel.
 */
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

public interface FavVideoListContract {

    /**
     * Adds no members; it exists so Presenter has a model type to name for BasePresenter.
     */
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

        public void searchVideoSucess(VideoListInfo videoListInfo);

        /**
         * collectVideoSucess and collectVideoFail carry only the row position, not the server
         * reply, as do the uncollect, like, unlike and comment callbacks below.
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

        void likeSuccess(int position);

        void likeFailure(int position);

        void unlikeSuccess(int position);

        void unlikeFailure(int position);

        void addCommentSucess(int position);

        void downloadFileProgress(String packageName, int progress);

        /**
         * soFarBytes and totalBytes are ints, so the sizes this callback can report are bounded by
         * Integer.MAX_VALUE bytes.
         */
        void downloadFileConnected(String packageName, boolean isContinue, int soFarBytes, int totalBytes);

        void downloadFileCompleted(String packageName);

        void downloadFilePaused(String packageName, int soFarBytes, int totalBytes);

        void downloadFilePending(String packageName, int soFarBytes, int totalBytes, int fileId);

        void downloadFileError(String packageName, String message);
    }

    /**
     * Binds BasePresenter to this contract's View and Model. Because it also implements
     * DownloadList, a concrete presenter must supply those download methods as well as the
     * abstract ones here.
     */
    public static abstract class Presenter extends BasePresenter<View, Model> implements DownloadList {
        public abstract void addVedioList();

        public abstract void onDestroy();

        public abstract void collectVideo(int position, int game_video_id, int game_id);

        public abstract void getVideoDetail(String gameVideoId);
        public abstract void getCollectionList();
        public abstract void unCollectVido(int position, int game_video_id, int game_id);


        /**
         * Takes the report as a raw Map, whereas VideoListContract's version names each field as
         * its own parameter.
         */
        public abstract void videoTimeReport(Map map);

        public abstract void videoViewReport(int gameId, int gameVideoId, int from);

        /**
         * Every field of the play report is a separate argument: game, action type, source,
         * session id, video, SDK level and a system string.
         */
        public abstract void gamePlayReport(Context context, int gameID, int type, int from, String session_id, int gameVideoId, int phoneSdk, String phoneSys);
        public abstract void gameDownloadReport(Context context, int gameID, int gameVideoId, int from);

        /**
         * Declared to throw Exception, so every caller must catch it or rethrow it.
         */
        public abstract void installFileApk(Context context, int position, String filePath, String url, String packagerName) throws Exception;

        /**
         * Takes a FragmentActivity and the row position; the View side has addCommentSucess(int
         * position) but no comment failure callback here.
         */
        public abstract void refreshVideoCommentList(FragmentActivity context, int gameVideoId, int gameId, int position);

        public abstract void like(int gameId, int gameVideoId, int position);
        public abstract void unlike(int gameId, int gameVideoId, int position);

        public abstract void shareGameVideo(Activity context, int gameId, int gameVideoId, int from );


    }
}
