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

/**
 * Contract tying the video list view, presenter and model together.
 */
public interface CommonVideoListContract {

    /**
     * Each position argument is handed back to the view so the matching list row can be updated.
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * 点赞/取消点赞
         */
        public abstract void like(int videoId, int userId, int position);
        public abstract void unlike(int videoId, int userId, int position);

        /**
         * 获取视频列表
         */
        public abstract void getVideoList(boolean isRefresh,String videoId,String data_type, int group);

        /**
         * scrollPosion and groupCommentPosition identify where the refreshed comments appear in
         * the list.
         */
        public abstract void refreshVideoCommentList(FragmentActivity fragmentActivity, int videoId, int parentId, int scrollPosion, int groupCommentPosition);

        /**
         * 上报视频观看
         */
        public abstract void videoViewReport(int videoId,int type, int duration);

        /**
         * Unlike videoViewReport, this takes videoId as a String; reset is an int flag passed
         * straight through.
         */
        public abstract void videoTimeReport(String videoId,int duration, int time,int reset);

        public abstract void onDestroy();

        public abstract void shareGameVideo(Activity activity, int platform, int videoId, int position);

        public abstract void gameDownloadReport(Context contxt, int gameId, int videoId, int type);

        /**
         * Takes both an int videoId and a String videoid.
         */
        public abstract void gamePlayReport(Context context, int gameId, int videoId, int type, String local, int gameDuration, int position,String videoid);

        /**
         * 收藏视频
         */
        public abstract void collectVideo(int videoId,int type,int userId);

        public abstract void unCollectVido(int videoId,int type,int userId);
        public abstract void downLoadGameData(String url, String downFirectory, String name);
        /**
         * May throw, so callers must handle a failed install.
         */
        public abstract  void installFileApk( android.content.Context context, int gameId, String packName, String filePath, String apkName,String Md5) throws Exception;
        public abstract void pushCommentUpdate(FragmentActivity fragmentActivity, int type);

        public abstract void queryIsScore(int userId, String gameId);
        public abstract void scoreGame(Activity activity, int gameId, String score);
    }

    /**
     * Declares no methods beyond BaseModel.
     */
    interface Model extends BaseModel {
    }

    interface View extends BaseView {

      /**
       * The like and unlike callbacks receive the id that was sent with the request.
       */
      void likeSuccess(int publishId);

      void likeFailure(int publishId);

      void unlikeSuccess(int publishId);

      void unlikeFailure(int publishId);

      void videoTimeReportSuccess(CommonResult<Void> api);

      void videoViewReportSuccess(CommonResult<ViewVideoBean> api);
      /**
       * 获取视频列表
       */
      void getVideoListSuccess(List<VideoInfo> list, boolean isRefresh);

      void getVideoListFailure();

      /**
       * 添加评论/回复
       */
      void addCommentSucess(int elementAt);

      void addCommentFailure(int elementAt);

      /**
       * 收藏视频
       */
      void collectVideoSucess(int videoId);

      void collectVideoFail(int videoId);

      void uncollectVideoSucess(int videoId);

      void uncollectVideoFail(int videoId);

      /**
       * Lets the presenter read the video currently shown without holding its own copy.
       */
      VideoInfo getCurrentVideoInfo();

        /**
         * Download callbacks are keyed by url, so several downloads can be told apart.
         */
        void downloadFileConnected(String url, boolean isResume, int soFarBytes, int totalBytes);

        void downloadFilePaused(String url, int soFarBytes, int totalBytes);

        void downloadFileError(String url, String e);

        void downloadFileProgress(String url, int progress);

        void downloadFilePending(String url, int soFarBytes, int totalBytes, int tempSpeed, String filePath);

        void downloadFileCompleted(String url);

        void apkinstall(String packName);

    }
}
