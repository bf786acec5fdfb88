/*
 * Implements the game presenter. Each call becomes a network request through ApiManager, with an
 * AbsHttpCallBack that forwards the result to the attached view, and a SQLite table keeps a local
 * play counter per game. Report methods build a map from the device UUID, the stored appUserID and
 * the given ids, convert it with EncryUtil.toMap and send it. Callbacks check mView for null
 * because the view can be detached before the response comes back.
 */
package com.dalnonia.app.module.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.GameListInfo;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.sql.DatabaseManger;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GamePresenter extends GameContract.Presenter{
    @Override
    public void getGameList(Map<String, Integer> map) {
        // On both outcomes the only effect is dismissing the loading dialog.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<GameListInfo>>() {
            @Override
            public void success(CommonResult<GameListInfo> gameListInfoCommonResult) {
                if(mView!=null)
                mView.dismiDialog();
            }

            @Override
            public void failure(CommonResult<GameListInfo> gameListInfoCommonResult) {
                // super.failure runs the base callback's default failure handling before the view
                // is updated.
                super.failure(gameListInfoCommonResult);
                if(mView!=null)
                    mView.dismiDialog();
            }
        }, ApiManager.apiSercive.getGameList(map));
    }

    @Override
    public void gamePlayReport(int game_id, int action_type, int from, String session_id, int game_video_id, int play_sdk_version, String manufacturer_model, String err_code) {
        // The values are boxed into one Object map; EncryUtil.toMap converts it before it becomes
        // the request body.
        Map<String,Object> map=new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id",game_id);
        map.put("action_type",action_type);
        map.put("from",from);
        map.put("session_id",session_id);
        map.put("game_video_id",game_video_id);
        map.put("play_sdk_version",play_sdk_version);
        map.put("manufacturer_model",manufacturer_model);
        map.put("err_code",err_code);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>(){

            @Override
            public void success(CommonResult<Void> result) {
                if(mView!=null)
                    mView.reportPlaySuccess(game_id);
                // Action type 2 also broadcasts the game id on the default EventBus, tagged
                // "playgame_num_update"; other types only notify the view.
                if(action_type==2){
                    EventBus.getDefault().post(new EventBusMessage(game_id,"playgame_num_update"));

                }
            }

            @Override
            public void start() {

            }
        },ApiManager.apiSercive.gamePlayReport(EncryUtil.toMap(map)));
    }

    @Override
    public void reportFps(Map<String, String> fpsMap1) {
        // fpsMap1 is sent as given, without the UUID and user fields or the EncryUtil conversion
        // that the other reports use.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>(){

            @Override
            public void start() {

            }

            @Override
            public void success(CommonResult<Void> result) {
                if(mView!=null)
                    mView.reportFpsSuccess();
            }

            @Override
            public void failure(CommonResult<Void> voidCommonResult) {
                super.failure(voidCommonResult);
                if(mView!=null)
                    mView.reportFpsFailure();
            }
        },ApiManager.apiSercive.reportFps(fpsMap1));
    }

    @Override
    public void gameDownloadReport(Context context, int game_id, int game_video_id, int from) {
        Map<String,Object> map=new HashMap<>();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id", game_id);
        map.put("game_video_id", game_video_id);
        map.put("from", from);
        // The try covers both the request setup and the analytics event, so an exception in either
        // is printed and dropped. The request's result is ignored.
        try{

            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>(){
                @Override
                public void success(CommonResult<Void> result) {
                }

                @Override
                public void start() {
                }
            },ApiManager.apiSercive.gameDownloadReport(EncryUtil.toMap(map)));
            // Records a "game" analytics event with value "download" right after the request is
            // issued, whether or not the report later succeeds.
            MobclickAgent.onEvent(context, "game","download");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void sqlSave(int gameId) {
        // Adds one to the play count for gameId in play_game_number, so an existing count of 4
        // becomes 5. If no row exists, it inserts one with count 1 and show 0. gameId is stored
        // and matched as a string.
        try {
            Cursor cursor = DatabaseManger.getInstance(XGKPapplication.instance()).queryData("play_game_number",
                    new String[]{"palyNumber"},
                    "gameId = ?", new String[]{gameId+""},
                    null, null, null);
            // moveToFirst is false for an empty result, which selects the insert branch.
            if (cursor.moveToFirst()) {
                int palyNumber = cursor.getInt(cursor.getColumnIndex("palyNumber"));
                palyNumber = palyNumber + 1;
                ContentValues values = new ContentValues();
                values.put("palyNumber", palyNumber);
                DatabaseManger.getInstance(XGKPapplication.instance()).updateData("play_game_number", values, "gameId = ?", new String[]{gameId+""});

            } else {
                ContentValues values = new ContentValues();
                values.put("gameId", gameId+"");
                values.put("show", 0);
                values.put("palyNumber", 1);
                DatabaseManger.getInstance(XGKPapplication.instance()).insetData("play_game_number", values);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportADClick(Map<String, Object> params) {
        // Both outcomes dismiss the dialog first, then pass the server result to the matching view
        // callback.
        ApiManager.getInstance().doRequestTOBriviTor( new AbsHttpCallBack<CommonResult<Void>>(){
            @Override
            public void success(CommonResult<Void> commonResult) {
                if(mView!=null){
                    mView.dismiDialog();
                    mView.reportADClickSuccess(commonResult);
                }
            }
            @Override
            public void failure(CommonResult<Void> commonResult) {
                super.failure(commonResult);
                if(mView!=null){
                    mView.dismiDialog();
                    mView.reportADClickFailure(commonResult);
                }
            }
        },ApiManager.apiSercive.reporteAdClick(params));
    }
}
