package com.dalnonia.app.module.rankinglist;

import android.app.Activity;
import android.content.Context;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.VideoInfo;

import java.util.List;

/**
 * MVP contract for the single-ranking screen. The presenter takes the UI's actions and the view
 * receives the paged results.
 */
public interface RankingListContract {
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void gamePlayReport(Context context, int gameId, int actionType, int fromType, String sessionId, int videoId, int play_sdk_version, String deviceModel);

        public abstract void queryIsScore(int gameId, String packagename);

        public abstract void scoreGame(Activity context, int gameId, String packageName);

        public abstract void gameDownloadReport(Context context, int gameId, int videoId, int fromType);

        /**
         * This may throw, so callers must catch the exception.
         */
        public abstract void installFileApk(Context context, int position, String filePath, String fileUrl, String packageName, String gameName) throws Exception;

        public abstract void downLoadGameData(String packageName, String downLoadPath, String fileUrl);

        /**
         * lastGameId is the game id of the last item already shown; 0 or below loads the first
         * page. isRefresh in the view callback is true when the result is such a first page.
         */
        public abstract void getRankingList(int lastGameId, String rankingCode);
    }

    interface Model extends BaseModel {
    }

    interface View extends BaseView {
        void getRankingListSuccess(List<VideoInfo> dataList, boolean isRefresh);

        void getRankingListFailue();

    }
}
