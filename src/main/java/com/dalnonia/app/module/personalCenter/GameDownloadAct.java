/*
 * Lists the games recorded as downloaded for the user whose id is stored under appUserID, with a
 * placeholder view when none come back. setUp prepares the list and adapter and then calls
 * getMyDownloadGame, which sends an encrypted JSON body through GameDownloadPresenter. The
 * presenter answers through getGameDownloadSuccess or getGameDownloadFailure. gameDownloadList and
 * no_game_download_history are assigned by GameDownloadAct_ViewBinding and must be set before
 * setUp touches them.
 */
package com.dalnonia.app.module.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.base.BaseAct;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyDownloadInfo;
import com.dalnonia.app.beans.MyDownloadItemInfo;
import com.dalnonia.app.module.personalCenter.adapter.GameDownloadAdapter;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class GameDownloadAct extends BaseAct<GameDownloadContract.Presenter,GameDownloadContract.Model> implements GameDownloadContract.View{


    RecyclerView gameDownloadList;
    View no_game_download_history;
    /**
     * Stays true until a response carries at least one item, so an empty first reply shows the
     * placeholder and a later non-empty one still hides it.
     */
    private  boolean isFirstGetData=true;
    private GameDownloadAdapter mGameDownloadAdapter;
    /**
     * Starts this screen with request code 100, which the caller sees again in its
     * onActivityResult.
     */
    public static void goGameDownloadAct(Activity activity){
        activity.startActivityForResult(new Intent(activity, GameDownloadAct.class), 100);
    }



    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    protected GameDownloadContract.Presenter createPresenter() {
        return new GameDownloadPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_download_layout;
    }

    @Override
    protected void setUp() {
        StatusBarCompat.translucentStatusBar(this, true);
        PushAgent.getInstance(this).onAppStart();
        gameDownloadList.setLayoutManager(new LinearLayoutManager(this));
        mGameDownloadAdapter = new GameDownloadAdapter(this);
        gameDownloadList.setAdapter(mGameDownloadAdapter);
        getMyDownloadGame();
    }


    /**
     * Sends {"userId": id} as JSON, encrypted by EncryUtil, to the presenter. If building or
     * encrypting the body throws, the stack trace is printed and no request is made, so the list
     * stays empty.
     */
    private void getMyDownloadGame(){
        HashMap<String,Object> dataMap=new HashMap<>();
        dataMap.put("userId", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        try {
            mPresenter.getGameDownload(EncryUtil.encry(JsonParseUtil.map2Json(dataMap).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGameDownloadSuccess(CommonResult<MyDownloadInfo> result) {
        ArrayList<MyDownloadItemInfo> items = result.getData().games;
        if (isFirstGetData){
            if (items!=null&&items.size()>0){
                mGameDownloadAdapter.addData(items);
                no_game_download_history.setVisibility(View.GONE);
                isFirstGetData=false;
            }else {
                no_game_download_history.setVisibility(View.VISIBLE);
            }
        }else {
            if (items!=null&&items.size()>0){
                mGameDownloadAdapter.addData(items);
            }

        }


    }

    @Override
    public void getGameDownloadFailure(CommonResult<MyDownloadInfo> result) {

    }
    public void backPage(){
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

}
