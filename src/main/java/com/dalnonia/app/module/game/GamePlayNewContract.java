/*
 * Declares the MVP contract for the new game detail screen. It lists the presenter operations for
 * details, recommended videos, scoring, download prompts and play reports, and the View callbacks
 * that take their results. BasePresenter binds the View and Model pair.
 */
package com.dalnonia.app.module.game;

import android.app.Activity;
import android.content.Context;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.PlayGameNewBean;
import com.dalnonia.app.beans.RecommendVideoList;

public interface GamePlayNewContract {

    interface Model extends BaseModel{

    }

    interface View extends BaseView{


        void getDetaiSucess(PlayGameNewBean playGameNewBean);

        void getRecommendVideoListSucess(RecommendVideoList recommendVideoList);

        void addMoreRecommendVideoList(RecommendVideoList recommendVideoList);

        /**
         * Takes no data; it only signals the view.
         */
        void setShowDownMessagBit();
    }

    abstract class Presenter extends BasePresenter<View,Model>{

        public abstract void queryisShowDownload(int gameId, float score);

        public abstract void gamePlayReport(Context context, int gameId, int from, int gameVideoId);

        public abstract void getdetai(int gameId);

        /**
         * isLoadMore lets one method serve both the first request and later ones.
         */
        public abstract void getRecommendVideoList(int gameId,boolean isLoadMore);

        public abstract void queryIsScore(int gameId);

        public abstract void scoreGame(Activity playGameNewActivity, int gameId);

    }

}
