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

        public abstract void gamePlayReport(Context context, int id, int playtype, int fromType, String token, int videoId, int orientation, String deviceModel);

        public abstract void queryIsScore(int gameId, String packagename);

        public abstract void scoreGame(Activity context, int gameId, String packageName);

        public abstract void gameDownloadReport(Context context, int gameId, int videoId, int fromType);

        /**
         * This may throw, so callers must catch the exception.
         */
        public abstract void installFileApk(Context context, int position, String packagerName, String url, String dataUrl, String gameName) throws Exception;

        public abstract void downLoadGameData(String packagerName, String url, String action);

        /**
         * page gives the page to load. hasMore in the view callback tells the caller whether
         * another page exists.
         */
        public abstract void getRankingList(int page, String rankingCode);
    }

    interface Model extends BaseModel {
    }

    interface View extends BaseView {
        void getRankingListSuccess(List<VideoInfo> dataList, boolean hasMore);

        void getRankingListFailue();

    }
}
