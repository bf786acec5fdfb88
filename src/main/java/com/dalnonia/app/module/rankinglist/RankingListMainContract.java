/*
 * Defines the view, model and presenter roles for the ranking main screen. The presenter fetches
 * rankings and answers through getRankingListSuccess or getRankingListFailue. It also offers
 * install, download, reporting and rating operations that views call directly.
 */
package com.dalnonia.app.module.rankinglist;

import android.app.Activity;
import android.content.Context;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.RankingInfo;

import java.util.List;

public interface RankingListMainContract {
    interface View extends BaseView {
        void getRankingListSuccess(List<RankingInfo> list);


        void getRankingListFailue();
    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Declared to throw Exception, so every caller must catch or declare it.
         */
        public abstract void installFileApk(Context context, int position,String filePath,String url,String packageName, String gameName) throws Exception;


        public abstract void getRankingList();

        public abstract void downLoadGameData(String packageName, String installPath, String downUrl);

        public abstract void gameDownloadReport(Context context, int gameId, int gamevideoId, int from);

        /**
         * device_model is sent as-is alongside the play SDK version.
         */
        public abstract void gamePlayReport(Context context, int gameId, int action_type, int from,String sessionId, int gamevideoId, int sdk_version, String device_model);

        public abstract void queryIsScore(int gameId, String packageName);

        public abstract void scoreGame(Activity activity, int gameid, String packageName);


    }

}
