/*
 * Declares the MVP contract for the video feed screen: the presenter receives each request as a
 * raw parameter map, and the view gets the outcome through a callback that takes the whole
 * CommonResult. Most requests pair a success callback with a failure callback, but the view-report
 * and time-report requests have only a success callback. A separate group of view callbacks
 * reports download progress by task id, from pending through completion or error. The model
 * interface adds nothing to BaseModel.
 */
package com.dalnonia.app.module.vedio;

import android.content.Context;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.AppUpdateListInfo;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyCommentBean;
import com.dalnonia.app.beans.UserRegisterInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.beans.VideoShareInfo;
import com.dalnonia.app.beans.ViewVideoBean;

import java.util.Map;

public interface VedioContract {
    interface Model extends BaseModel {

    }

    interface View extends BaseView {
        /**
         * The normal feed and the game feed have separate callback pairs even though both carry
         * VideoListInfo, so the view can tell which request answered.
         */
        void getVedioListSuccess(CommonResult<VideoListInfo> result);

        void getVedioListFailure(CommonResult<VideoListInfo> result);

        void getGameVedioListSuccess(CommonResult<VideoListInfo> result);

        void getGameVedioListFailure(CommonResult<VideoListInfo> result);
        void userRegisterSuccess(CommonResult<UserRegisterInfo> result);

        void userRegisterFailure(CommonResult<UserRegisterInfo> result);

        void updateAppSuccess(CommonResult<AppUpdateListInfo> result);

        void updateAppFailure(CommonResult<AppUpdateListInfo> result);

        void saveVedioSuccess(CommonResult<Void> result);

        void saveVedioFailure(CommonResult<Void> result);
        void refreshVideoCommentListSuccess(CommonResult<MyCommentBean> result);

        void refreshVideoCommentListFailure(CommonResult<MyCommentBean> result);
         void  getVideoCommentListSuccess(CommonResult<MyCommentBean> result);

        void getVideoCommentListFailure(CommonResult<MyCommentBean> result) ;
        void  addVideoCommentSuccess(CommonResult<Void> result);

        void  addVideoCommentFailure(CommonResult<Void> result) ;
        void  deleteFavoriteSuccess(CommonResult<Void> result);

        void  deleteFavoriteFailure(CommonResult<Void> result) ;

        void  vedioViewReportSuccess(CommonResult<ViewVideoBean> result) ;
        void  videoTimeReportSuccess(CommonResult<Void> result) ;

        void  getShareVideoInfoSuccess(CommonResult<VideoShareInfo> result);
        void  getShareVideoInfoFailure(CommonResult<VideoShareInfo> result);
        /**
         * Each download callback carries a taskId, so one view can tell several concurrent
         * downloads apart when progress for them arrives interleaved.
         */
        void downloadFilePending(int taskId, int soFar, int total, int speed);
        void downloadFileProgress(int taskId, int soFar);
        void downloadFileConnected(int taskId, boolean reuming, int soFar, int total) ;
        void downloadFilePaused(int taskId, int soFar, int total) ;

        void downloadFileCompleted(int taskId) ;

        void downloadFileError(int taskId,String e) ;
    }

    /**
     * Presenter
     *
     */
    abstract class Presenter extends BasePresenter<VedioContract.View, VedioContract.Model> {
        /**
         * Every request takes an untyped Map, so the keys and value types are fixed by the
         * implementing presenter and its callers, not checked by this contract.
         */
        public abstract void getVedioList(final Map params);
        public abstract void videoTimeReport(final Map params);

        public abstract void vedioViewReport(final Map params);

        public abstract void refreshVideoComment(final Map params);
        public abstract void getVideoCommentList(final Map params);

        public abstract void addVideoComment(final Map params);

        public abstract void deleteFavorite(final Map params);

        public abstract void gamePlayReport(final Map params);
        public abstract void gameDownloadReport(final Map params);
        public abstract void getGameVideoList(final Map params);
        public abstract void userRegister(final  Map params);
        public abstract void updateApp(final  Map params);
        public abstract void saveVedio(final  Map params);
        public abstract void shareVideoReport(final  Map params);
        public abstract void getShareVideoInfo(final  Map params);
        /**
         * Unlike the map-based requests, this one takes a Context and file paths directly and is
         * declared to throw, so callers must catch the exception themselves.
         */
        public abstract  void installFileApk(Context mContext, int targetId, String installPath, String savePath) throws Exception;

    }

}
