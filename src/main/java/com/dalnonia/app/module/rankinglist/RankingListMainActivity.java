/*
 * Shows the list of rankings as RankingInfo rows through RankingListMainAdapter, loading them from
 * the presenter in setUp and again whenever a "change_video_collect" EventBus message arrives. Row
 * actions come back through the adapter's ItemOnClick: installing an apk or fetching game data
 * first asks for storage permission, starting a game needs a logged-in user, and download reports
 * pass to the presenter. EventBus registration starts in onStart and ends in onDestroy, which also
 * detaches the adapter from download callbacks.
 */
package com.dalnonia.app.module.rankinglist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import com.dalnonia.app.beans.RankingInfo;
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

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingListMainActivity extends BaseAct<RankingListMainContract.Presenter, RankingListMainContract.Model> implements RankingListMainContract.View, RankingListMainAdapter.ItemOnClick {

    //RecyclerView
    RecyclerView recyclerView;

    //标题
    TextView tv_title;

    /**
     * The adapter is built over this same list, so results are copied into it rather than
     * replacing it.
     */
    private List<RankingInfo> rankingInfoList = new ArrayList<>();
    /**
     * Kept as a field so the anonymous permission callbacks can reach the activity as a Context.
     */
    private Context context = this;

    private RankingListMainAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rankinglistmain;
    }

    @Override
    protected RankingListMainContract.Presenter createPresenter() {
        return new RankingListMainPresenter();
    }

    @Override
    protected void setUp() {
        StatusBarCompat.translucentStatusBar(this, true);
        tv_title.setText("游音排行榜");
        // The adapter is built and attached before the first request; rxPermissions and the click
        // handler are set right after, and both must exist before any row action runs.
        adapter = new RankingListMainAdapter(this, rankingInfoList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getRankingList();
        rxPermissions = new RxPermissions(this);
        adapter.setItemOnClick(this);
    }

    public void goback() {
        onBackPressed();
    }

    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    public void getRankingListSuccess(List<RankingInfo> list) {
        // A null result leaves the current rows and status views as they are; any non-null list,
        // empty included, hides both status views and replaces the rows.
        if (list != null) {
            no_network_show_view.setVisibility(View.GONE);
            not_data_view.setVisibility(View.GONE);
            rankingInfoList.clear();
            rankingInfoList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getRankingListFailue() {
        // Without a network only the no-network view is shown; with one, the no-data view appears
        // with the no-video-data text.
        if (!NetworkUtil.isNetworkAvailable(getBaseContext())) {
            no_network_show_view.setVisibility(View.VISIBLE);
        } else {
            if (NetworkUtil.isNetworkAvailable(getBaseContext())) {
                show_content_tv.setText(getString(R.string.no_video_data_text));
            } else {
                show_content_tv.setText(getString(R.string.no_network_second_text));
            }
            not_data_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void installFileApk(final int position, final String gameName, final String url, final String packagerName) {
        // The permission result arrives asynchronously. When it is granted, the apk path is the
        // app file directory plus "/", the package name and ".apk", so package com.example.game
        // ends in com.example.game.apk. A presenter exception is printed and dropped.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    String path = FilePathUtil.getAcFilePath(context) + "/" + packagerName + ".apk";
                    try {
                        mPresenter.installFileApk(context, position, path, url, packagerName, gameName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A denial shows a short toast and starts nothing.
                    Toast.makeText(context, "请开启对应权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void downLoadGameData(final String packagerName, final String path, final String url) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    try {
                        // The game-data path comes from the row unchanged; only the permission
                        // gate is added here.
                        mPresenter.downLoadGameData(packagerName, path, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "请开启对应权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void pspGame(VideoInfo videoInfo) {
        // A second tap soon after the first is ignored.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // With the stored isLogin flag set, a play action (type 1) is reported, the game screen
        // opens and the presenter checks whether the game was scored. Otherwise the login screen
        // opens, and its result is not handled by onActivityResult here.
        if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
            mPresenter.gamePlayReport(this, videoInfo.getGameId(), 1, videoInfo.getFromtype(), "", videoInfo.getGameVideoId(), 1, SystemUtil.getManufacturer_model());
            PlayGameActivity.goPlayAct(this, videoInfo.getGamePackageName(), videoInfo.getGameId(), videoInfo.getVideoImageUrl(), videoInfo.getFromtype(), videoInfo.getGameDownloadUrl(), videoInfo.getGameName(), videoInfo.getGameVideoId(), videoInfo.getVideoImageUrl(), videoInfo.getGameDataInstallPath(), videoInfo.downGameDataId, videoInfo.reserveImg);
            mPresenter.queryIsScore(videoInfo.getGameId(), videoInfo.getGamePackageName());
        } else {
            UserLoginActivity.goUserLoginActivity(this, AppConfig.LOGIN_REQUEST_CODE);
        }
    }

    @Override
    public void gameDownloadReport(Context context, int gameId, int videoId, int fromType) {
        // Reports are dropped while mPresenter is null.
        if (mPresenter != null) {
            mPresenter.gameDownloadReport(context, gameId, videoId, fromType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both analytics tools are told of the resume here and of the pause in onPause, keeping
        // each page session paired.
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }

    private RxPermissions rxPermissions;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the game screen counts. When that result sets isScore, its
        // package name and game id are passed to scoreGame, with 0 as the default id.
        if (resultCode == RESULT_OK && requestCode == AppConfig.PLAYGAME_REQUEST_CODE) {
            boolean isNeedDownloadApk = data == null ? false : data.getBooleanExtra("isNeedDownloadApk", false);
            boolean isScore = data == null ? false : data.getBooleanExtra("isScore", false);
            if (isScore) {
                String packagerName = data == null ? "" : data.getStringExtra("packageName");
                int gameId = data == null ? 0 : data.getIntExtra("gameId", 0);
                mPresenter.scoreGame(this, gameId, packagerName);
            }

        }
    }

    /**
     * Delivered on the main thread; any other message type is ignored, and a match reloads the
     * whole ranking list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectChange(EventBusMessage eventBusMessage) {
        if (StringUtil.comp(eventBusMessage.getMessageType(), "change_video_collect")) {
            mPresenter.getRankingList();
        }
    }

    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects registering the
        // same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
        // Removes the adapter from download callbacks before the activity goes away.
        if (adapter != null) {
            adapter.unRegisterFileDownloadListener();
        }
        super.onDestroy();
    }

    View not_data_view;

    TextView show_content_tv;

    //暂无网络显示
    View no_network_show_view;


}
