/*
 * Lists downloaded games for the user id stored under appUserID in a vertical RecyclerView, and
 * shows a placeholder view when the first response carries no games. setUp installs the adapter
 * and then sends one request. The request payload is the user id, turned into JSON and passed
 * through EncryUtil.encry before it reaches the presenter. The presenter answers through
 * getGameDownloadSuccess or getGameDownloadFailure. The success path appends to the adapter and
 * uses isFirstGetData to decide whether the placeholder is still in play.
 */
package com.dalnonia.app.module.mygame;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.base.BaseFmt;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyDownloadInfo;
import com.dalnonia.app.beans.MyDownloadItemInfo;
import com.dalnonia.app.module.personalCenter.GameDownloadContract;
import com.dalnonia.app.module.personalCenter.GameDownloadPresenter;
import com.dalnonia.app.module.personalCenter.adapter.GameDownloadAdapter;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GameDownloadFragment extends BaseFmt<GameDownloadContract.Presenter, GameDownloadContract.Model> implements GameDownloadContract.View {
    /**
     * Package-visible so GameDownloadFragment_ViewBinding can assign it; null before binding and
     * again after unbind.
     */
    RecyclerView gameDownloadList;
    View no_game_download_history;
    private GameDownloadAdapter mGameDownloadAdapter; // 游戏下载的适配器
    /**
     * Stays true until a response brings at least one game; while it is true, an empty response
     * shows the placeholder.
     */
    private boolean isFirstGetData = true; // 是否第一次获取数据

    @Override
    protected int contentLayoutId() {
        return R.layout.game_download_fragment_layout;
    }

    @Override
    protected GameDownloadContract.Presenter createPresenter() {
        return new GameDownloadPresenter();
    }

    @Override
    protected void setUp(View view) {
        MobclickAgent.onEvent(getContext(), "open_MyGameActivity_game_download");
        gameDownloadList.setLayoutManager(new LinearLayoutManager(getContext()));
        mGameDownloadAdapter = new GameDownloadAdapter(getActivity());
        // The adapter is in place before the request is made, so a success callback has a list to
        // append to.
        gameDownloadList.setAdapter(mGameDownloadAdapter);
        getMyDownloadGame();
    }

    /**
     * 获取我的下载游戏列表
     */
    private void getMyDownloadGame(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        // getInt reads the stored user id; with id 42 the map serialises as {"userId":42} before
        // encoding.
        map.put("userId", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        // If building, encoding or sending the payload throws, the exception is only printed and
        // nothing else happens here.
        try {
            mPresenter.getGameDownload(EncryUtil.encry(JsonParseUtil.map2Json(map).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGameDownloadSuccess(CommonResult<MyDownloadInfo> mMyDownloadInfoCommonResult) {
        // Trace: a first call with 0 games shows the placeholder and leaves isFirstGetData true; a
        // later call with 3 games then appends them and hides it. Once a non-empty list has
        // arrived, later empty lists change nothing.
        MyDownloadInfo result = mMyDownloadInfoCommonResult.getData();
        ArrayList<MyDownloadItemInfo> myDownloadList = result.games;
        if (isFirstGetData) {
            if (myDownloadList != null && myDownloadList.size() > 0) {
                mGameDownloadAdapter.addData(myDownloadList);
                no_game_download_history.setVisibility(View.GONE);
                isFirstGetData = false;
            } else {
                no_game_download_history.setVisibility(View.VISIBLE);
            }
        } else {
            if (myDownloadList != null && myDownloadList.size() > 0) {
                mGameDownloadAdapter.addData(myDownloadList);
            }
        }
    }

    /**
     * Failures leave the list and placeholder as they are.
     */
    @Override
    public void getGameDownloadFailure(CommonResult<MyDownloadInfo> result) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span that onPageStart opens in onResume.
        MobclickAgent.onPageEnd("GameDownloadFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GameDownloadFragment");
    }

    /**
     * Starts MyGameActivity with request code 100, so its result is delivered to the calling
     * activity's onActivityResult.
     */
    public static void goGameDownloadAct(Activity activity){
        activity.startActivityForResult(new Intent(activity,MyGameActivity.class),100);
    }
}
