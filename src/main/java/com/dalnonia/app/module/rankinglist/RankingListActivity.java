/*
 * Shows one ranking list of games in a pull-to-refresh RecyclerView, chosen by the rankingCode
 * intent extra. setUp wires the adapter and listeners, then asks the presenter for the first page
 * with cursor 0. The presenter answers through getRankingListSuccess or getRankingListFailue,
 * which refill or append to the shared rankingInfoList that the adapter reads. Scrolling to the
 * bottom requests the next page keyed by the last item's game id, and an event-bus
 * collection-change message reloads from the start. Adapter row callbacks send downloads, installs
 * and play launches to the presenter after permission or login checks, and onActivityResult acts
 * on what the game screen reports back.
 */
package com.dalnonia.app.module.rankinglist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseAct;
import com.common.utils.ClickUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.game.PlayGameActivity;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.personalCenter.event.EventBusMessage;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.utils.FilePathUtil;
import com.dalnonia.app.utils.NetworkUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.SystemUtil;
import com.dalnonia.app.views.DownloadView3;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingListActivity extends BaseAct<RankingListContract.Presenter, RankingListContract.Model> implements RankingListContract.View , RankingListAdapter.ItemOnClick {


    /**
     * These view fields are assigned by RankingListActivity_ViewBinding, so they must stay
     * non-private for it to write them.
     */
    RecyclerView recycler;
    View not_data_view;
    View no_network_show_view;
    TextView show_content_tv;
    SwipeRefreshLayout refresh_ranking_list;
    TextView tv_title;

    private RankingListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Mutated in place only; the adapter keeps this same instance, so replacing the list object
     * would detach it from the display.
     */
    private ArrayList<VideoInfo> rankingInfoList = new ArrayList<>();
    private String rankingCode = "play"; //play 试玩榜，download 下载榜，newTravel 新游榜
    private Context context = this;

    private RxPermissions rxPermissions;


    @Override
    protected RankingListContract.Presenter createPresenter() {
        return new RankingListPresenter();
    }


    @Override
    protected void setUp() {
        StatusBarCompat.translucentStatusBar(this,true);
        // If the caller passes no rankingCode extra, getStringExtra returns null and replaces the
        // "play" default, so no title branch below matches and the presenter receives null.
        rankingCode = getIntent().getStringExtra("rankingCode");
        rxPermissions = new RxPermissions(this);

        adapter = new RankingListAdapter(context,rankingInfoList,rankingCode,0);
        recycler.setAdapter(adapter);
        adapter.setItemOnClick(this);
        linearLayoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(linearLayoutManager);
        initAction();
        // Cursor 0 asks for the first page; the same call with a game id fetches the page after
        // that item.
        mPresenter.getRankingList(0,rankingCode);

        if ("play".equals(rankingCode)){
            tv_title.setText("试玩榜");
        }else if ("download".equals(rankingCode)){
            tv_title.setText("下载榜");
        }else if ("newTravel".equals(rankingCode)){
            tv_title.setText("新游榜");
        }

    }

    private void initAction() {
        // When online, pull-to-refresh reloads from cursor 0. When offline, it shows the
        // no-network view and stops the spinner so it does not keep spinning.
        refresh_ranking_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(context)){
                    mPresenter.getRankingList(0,rankingCode);
                }else {
                    no_network_show_view.setVisibility(View.VISIBLE);
                    if (refresh_ranking_list.isRefreshing()){
                        refresh_ranking_list.setRefreshing(false);
                    }
                }
            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped with the final row visible and the
                // list is non-empty. For example, with 20 rows the last visible position 19 equals
                // 20 - 1, so the request uses the game id of row 19 as the cursor. The size check
                // avoids get(-1) on an empty list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && rankingInfoList.size()>0) {//加载更多
                    mPresenter.getRankingList(rankingInfoList.get(rankingInfoList.size()-1).getGameId(),rankingCode);
                }
            }
        });
    }

    public void goback() {
        onBackPressed();
    }

    /**
     * Retry button handler: when online it only stops the refresh spinner; when offline it shows a
     * toast asking the user to check the connection.
     */
    public void gotoRefresh2(){
        if (NetworkUtil.isNetworkAvailable(getBaseContext())){
            if (null != mPresenter){
                refresh_ranking_list.setRefreshing(false);
            }
        }else{
            Toast.makeText(getBaseContext(),"请检查网络连接",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getRankingListSuccess(List<VideoInfo> rankingList,boolean isRefresh) {
        if (null != rankingList){
            if (isRefresh){
                no_network_show_view.setVisibility(View.GONE);
                not_data_view.setVisibility(View.GONE);
                rankingInfoList.clear();
            }

            rankingInfoList.addAll(rankingList);
            adapter.notifyDataSetChanged();
        }
        refresh_ranking_list.setRefreshing(false);
    }

    @Override
    public void getRankingListFailue() {
        if (!NetworkUtil.isNetworkAvailable(getBaseContext())){
            no_network_show_view.setVisibility(View.VISIBLE);
        }else {
            if (NetworkUtil.isNetworkAvailable(getBaseContext())){
                show_content_tv.setText(getString(R.string.no_video_data_text));
            }else{
                show_content_tv.setText(getString(R.string.no_network_second_text));
            }
            not_data_view.setVisibility(View.VISIBLE);
        }
        refresh_ranking_list.setRefreshing(false);
    }

    @Override
    public void installFileApk(final int position, final String gameName, final String downloadUrl, final String packageName) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)//多个权限可以用","隔开
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if(granted) { // 在android 6.0之前会默认返回true
                            // 已经获取权限
                            String filePath = FilePathUtil.getAcFilePath(context)+"/"+packageName+".apk";
                            try {
                                mPresenter.installFileApk(context,position,filePath,downloadUrl,packageName,gameName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // 未获取权限
                            Toast.makeText(context, "请开启对应权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void downLoadGameData(final String packageName,final String gameDownloadUrl,final String gameDataDownloadUrl) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)//多个权限可以用","隔开
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if(granted) { // 在android 6.0之前会默认返回true
                            // 已经获取权限
                            try {
                                mPresenter.downLoadGameData(packageName,gameDownloadUrl,gameDataDownloadUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // 未获取权限
                            Toast.makeText(context, "请开启对应权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void pspGame(VideoInfo videoInfo) {
        if (ClickUtils.isFastDoubleClick()){
            return;
        }
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")){
            mPresenter.gamePlayReport(this,videoInfo.getGameId(),1,videoInfo.getFromtype(),"",videoInfo.getGameVideoId(),1, SystemUtil.getManufacturer_model());
            PlayGameActivity.goPlayAct(this,videoInfo.getGamePackageName(),videoInfo.getGameId(),videoInfo.getVideoImageUrl(),videoInfo.getFromtype(),videoInfo.getGameDownloadUrl(),videoInfo.getGameName(),videoInfo.getGameVideoId(),videoInfo.getVideoImageUrl(),videoInfo.getGameDataInstallPath(),videoInfo.downGameDataId,videoInfo.reserveImg);


            mPresenter.queryIsScore(videoInfo.getGameId(),videoInfo.getGamePackageName());
        }else{
            UserLoginActivity.goUserLoginActivity(this,AppConfig.LOGIN_REQUEST_CODE);
        }
    }

    @Override
    public void gameDownloadReport(Context context,int gameId, int videoId, int fromType) {
        if (null != mPresenter ){
            mPresenter.gameDownloadReport(context,gameId,videoId,fromType);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each analytics resume call here has a matching pause call in onPause.
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns from the game screen are handled. Each flag reads as false when
        // data is null, so a missing Intent does nothing.
        if (resultCode == RESULT_OK && requestCode==AppConfig.PLAYGAME_REQUEST_CODE){
            boolean isNeedDownloadApk = data==null?false:data.getBooleanExtra("isNeedDownloadApk",false);
            if (isNeedDownloadApk){
                // The download is triggered on the DownloadView3 of the first visible row, looked
                // up through the layout manager; if that row has no view or no downloadView,
                // nothing happens.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                if (isNeedDownloadApk && recycler!=null && linearLayoutManager.findViewByPosition(firstVisibleItem)!=null){
                    DownloadView3 downloadView = linearLayoutManager.findViewByPosition(firstVisibleItem).findViewById(R.id.downloadView);
                    if (downloadView != null){
                        downloadView.openOrDownloadApk();
                    }
                }
            }

            boolean isScore = data==null?false:data.getBooleanExtra("isScore",false);
            if (isScore){
                // Reached only when isScore is true, which requires data to be non-null, so the
                // fallbacks on these lines never apply.
                String stringExtra = data==null?"":data.getStringExtra("packageName");
                int gameId = data==null?0:data.getIntExtra("gameId",0);
                mPresenter.scoreGame(this,gameId,stringExtra);
            }

        }

    }

    /**
     * Delivered on the main thread because the presenter's response updates views. A
     * change_video_collect message reloads the list from cursor 0; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectChange(EventBusMessage busMessage) {
        if (StringUtil.comp(busMessage.getMessageType(), "change_video_collect")){
            mPresenter.getRankingList(0,rankingCode);
        }
    }




    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        // The check is needed because onStart runs on every return to the foreground, and EventBus
        // rejects registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); //注册EventBus
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this); //解绑EventBus
        if (null != adapter){
            adapter.unRegisterFileDownloadListener();
        }
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rankinglist;

    }

    @Override
    public int getReplaceId() {
        return 0;
    }

}
