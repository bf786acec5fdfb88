/*
 * Declares the MVP contract for the game screen. It lists the presenter operations a screen can
 * start (game list, play, FPS and download reports, a local play counter, ad clicks) and the View
 * callbacks the presenter reports results into. Model is an empty marker, and BasePresenter binds
 * the View and Model pair.
 */
package com.dalnonia.app.module.game;

import android.content.Context;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;

import java.util.Map;

public interface GameContract {

    interface Model extends BaseModel{

    }

    interface View extends BaseView{
        /**
         * Success and failure both receive the server's result wrapper, so the view can read it
         * either way.
         */
        void reportADClickSuccess(CommonResult<Void> voidCommonResult);
        void reportADClickFailure(CommonResult<Void> voidCommonResult);

        /**
         * Carries the game id that was reported, so the view knows which game the confirmation
         * belongs to.
         */
        void reportPlaySuccess(int gameId);

        void reportFpsSuccess();
        void reportFpsFailure();
    }

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void getGameList(Map<String,Integer> map);
        public abstract void gamePlayReport(int game_id, int action_type, int from, String session_id, int game_video_id, int play_sdk_version, String  manufacturer_model, String err_code);
        public abstract void reportFps(Map<String, String> fpsMap1);
        public abstract void gameDownloadReport(Context context, int game_id, int game_video_id, int from);
        public abstract void sqlSave(int gameId);
        public abstract void reportADClick(Map<String, Object> params);
    }

}
