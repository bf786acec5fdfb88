/*
 * Loads ranking blocks from the server and acts on the games shown in them. It launches or
 * downloads an APK, downloads zip data to external storage, sends download and play reports, and
 * asks for and submits a star rating. Request parameters go into HashMaps, which are converted to
 * JSON and encrypted before ApiManager sends them. Response callbacks check mView before touching
 * the view. queryIsScore fills scoreMap per package, and scoreGame reads it to skip packages
 * already rated, so that check only works once the query has answered. One PopupWindow is created
 * lazily and reused by every scoreGame call.
 */
package com.dalnonia.app.module.rankinglist;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.PlayGameExit;
import com.dalnonia.app.beans.RankingBean;
import com.dalnonia.app.beans.RankingInfo;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.download.utils.AppUpdateUtils;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingListMainPresenter extends RankingListMainContract.Presenter {
    /**
     * Converts the map to JSON and encrypts it. On any exception it prints the trace and returns
     * null, which callers pass on to the API unchanged.
     */
    public Map toMap(HashMap hashMap) {
        Map data = null;
        try {
            data = EncryUtil.encry(JsonParseUtil.map2Json(hashMap).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    @Override
    public void getRankingList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        Map data = null;
        try {
            data = EncryUtil.encry(JsonParseUtil.map2Json(hashMap).toString());
        } catch (Exception e) {
        }
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<RankingBean>>() {
            @Override
            public void success(CommonResult<RankingBean> basebean) {
                // When the view is gone or the payload has no data, neither view callback fires.
                if (mView == null || basebean.getData() == null) {
                    return;
                }
                List<RankingInfo> list = new ArrayList<>();
                // Assumes gameRankingListVos and every gameRankingVos are non-null; a null list
                // throws here.
                for (int i = 0; i < basebean.getData().gameRankingListVos.size(); i++) {
                    RankingInfo rankingInfo = basebean.getData().gameRankingListVos.get(i);
                    ArrayList<VideoInfo> infos = new ArrayList<>();
                    for (int j = 0; j < rankingInfo.gameRankingVos.size(); j++) {
                        VideoInfo videoInfo = rankingInfo.gameRankingVos.get(j);
                        // Each video is tagged with fromtype 2 and gathered into a new ArrayList
                        // that replaces gameRankingVos and holds the same VideoInfo objects.
                        videoInfo.setFromtype(2);
                        infos.add(videoInfo);
                    }
                    rankingInfo.gameRankingVos = infos;
                    list.add(rankingInfo);
                }
                mView.getRankingListSuccess(list);
            }

            @Override
            public void failure(CommonResult<RankingBean> result) {
                // Runs the base handling first, then tells the view so it can show its failure
                // state.
                super.failure(result);
                if (mView != null) {
                    mView.getRankingListFailue();
                }
            }

        }, ApiManager.apiSercive.getRankingList(data));
    }

    @Override
    public void installFileApk(Context context, int position, String filePath, String url, String packageName, String gameName) throws Exception {
        //判断是否安装
        AppUpdateUtils.isInstall(packageName, context, AppConfig.useVirtrualApp, new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean isInstall) {
                // Installed packages are launched; otherwise an APK download to filePath starts,
                // with isZip false.
                if (isInstall) {//已经安装
                    //启动第三方Apk
                    AppUpdateUtils.startAppPackageName(packageName, context, AppConfig.useVirtrualApp);
                } else {
                    downloadFile(packageName, filePath, url, false, null, gameName);
                }


            }
        });
    }

    @Override
    public void downLoadGameData(String packageName, String installPath, String downUrl) {
        // installPath is used as a directory segment under /Android. Example: "Foo" gives
        // "/AndroidFoo/", because no slash is added between the two parts.
        String path = installPath;
        // installPath must be non-null or this throws.
        if (!path.endsWith("/")) {
            path += "/";
        }

        String apkPath = "/Android" + path;

        // The file name is the last URL segment. For example, "a/b/pack.zip" with path
        // "/AndroidFoo/" gives external storage + "/AndroidFoo/pack.zip". split drops trailing
        // empty strings, so "a/b/" yields "b".
        String[] filePaith = downUrl.split("/");
        if (filePaith != null) {
            path = Environment.getExternalStorageDirectory() + apkPath + filePaith[filePaith.length - 1];
        }
        // 文件zip下载
        downloadFile(packageName, path, downUrl, true, apkPath, "");

    }


    private void downloadFile(String packageName, String path, String gameUrl, boolean isZip, String apkPath, String gameName) {
        // Allows at most 300 progress callbacks per task and recalculates speed no more than every
        // 400 ms.
        int callbackProgressTimes = 300;
        int minIntervalUpdateSpeed = 400;
        // The package name and keyed tags 100, 200 and 300 travel with the task to the shared
        // listener. Tag 200 becomes "" when apkPath is null, as it is for APK downloads.
        BaseDownloadTask task = FileDownloader.getImpl().create(gameUrl)
                .setPath(path)
                .setCallbackProgressTimes(callbackProgressTimes)
                .setMinIntervalUpdateSpeed(minIntervalUpdateSpeed)
                .setTag(packageName)
                .setTag(100, (isZip ? "zip" : "apk"))
                .setTag(200, apkPath == null ? "" : apkPath)
                .setTag(300, gameName)
                .setListener(MyFileDownloadListener.getLoadLister());
        // Queues the download and returns at once; progress and completion arrive through the
        // listener.
        task.start();
    }


    @Override
    public void gameDownloadReport(Context context, int gameId, int gamevideoId, int from) {
        HashMap hashMap = new HashMap();
        hashMap.put("uuid", DeviceUtil.getUUID());
        hashMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        hashMap.put("game_id", gameId);
        hashMap.put("game_video_id", gamevideoId);
        hashMap.put("from", from);
        try {
            // If building or sending the request throws, the Umeng event below is skipped and the
            // trace is printed.
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void success(CommonResult<Void> basebean) {

                }

                @Override
                public void start() {

                }
            }, ApiManager.apiSercive.gameDownloadReport(toMap(hashMap)));
            MobclickAgent.onEvent(context, "game", "download");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void gamePlayReport(Context context, int gameId, int action_type, int from,String sessionId ,int gamevideoId, int sdk_version, String device_model) {
        HashMap hashMap = new HashMap();
        hashMap.put("uuid", DeviceUtil.getUUID());
        hashMap.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        hashMap.put("game_id", gameId);
        hashMap.put("action_type", action_type);
        hashMap.put("from", from);
        hashMap.put("session_id",sessionId);
        hashMap.put("game_video_id", gamevideoId);
        hashMap.put("play_sdk_version", sdk_version);
        hashMap.put("manufacturer_model", device_model);
        // Unlike gameDownloadReport, there is no try here, so an exception while building the
        // request reaches the caller.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {

            @Override
            public void success(CommonResult<Void> basebean) {

            }

            @Override
            public void start() {

            }
        }, ApiManager.apiSercive.gamePlayReport(toMap(hashMap)));
        MobclickAgent.onEvent(context, "try_play_game", "click");

    }

    /**
     * Shared by every scoreGame call; its content view is inflated from the first activity passed
     * in.
     */
    private PopupWindow scoreGamePoupWindow;

    @Override
    public void scoreGame(Activity activity, final int gameid, final String packageName) {
        // The popup is skipped only when the stored value is true. If queryIsScore has not
        // answered yet, the entry is absent and the popup shows.
        if (scoreMap.get(packageName) != null) {
            if (scoreMap.get(packageName)) {
                return;
            }
        }

        View contentView = null;
        if (scoreGamePoupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.view_score_pop, null);
            scoreGamePoupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scoreGamePoupWindow.setFocusable(false);
            scoreGamePoupWindow.setOutsideTouchable(false);

        } else {
            contentView = scoreGamePoupWindow.getContentView();
        }
        final TextView post_tv = contentView.findViewById(R.id.post_tv);
        final TextView show_content_tv = contentView.findViewById(R.id.show_content_tv);
        final SimpleRatingBar ratingBar = contentView.findViewById(R.id.ratingBar);
        // The listeners are replaced on every call because they capture this call's gameid and
        // views, so post submits the current game.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // The cast truncates, so a rating of 3.5 shows the text for 3. Cases 0 and 1 share
                // one text.
                switch ((int) rating) {
                    case 0:
                        show_content_tv.setText("非常不满意，体验很差");
                        break;
                    case 1:
                        show_content_tv.setText("非常不满意，体验很差");
                        break;
                    case 2:
                        show_content_tv.setText("不满意，一点都不好玩");
                        break;
                    case 3:
                        show_content_tv.setText("一般般，有待改善");
                        break;
                    case 4:
                        show_content_tv.setText("还不错，还会再玩");
                        break;
                    case 5:
                        show_content_tv.setText("非常满意，我要推荐给朋友");
                        break;

                }
            }
        });
        contentView.findViewById(R.id.cancel_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreGamePoupWindow.dismiss();

            }
        });
        post_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open until the server accepts the score.
                scoreGame(gameid, ratingBar.getRating());
            }
        });


        // If the popup is already showing, only its listeners change; it is not shown again.
        if (!activity.isFinishing() && !scoreGamePoupWindow.isShowing()) {
            scoreGamePoupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void scoreGame(final int gameid, float rating) {
        // A zero rating shows a prompt toast and sends no request.
        if (rating <= 0) {
            ToastCustom.sendMessage("请给出您的评分");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("game_id", gameid);
        hashMap.put("score", rating);

        try {
            // This uses EncryUtil.toMap rather than this class's toMap, so its exceptions are
            // caught here.
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<Void> basebean) {
                    // The toast appears only while a view is still attached, but the dismiss
                    // happens either way.
                    if (scoreGamePoupWindow != null) {
                        scoreGamePoupWindow.dismiss();

                    }
                    if (mView != null) {
                        ToastCustom.sendMessage("评分成功！");
                    }
                }
            }, ApiManager.apiSercive.gameScore(EncryUtil.toMap(hashMap)));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps a package name to whether the server reports a rating for it. It is written only by
     * queryIsScore's success callback.
     */
    private Map<String, Boolean> scoreMap = new HashMap<>();

    /**
     * 查询是否评分
     *
     * @param gameid
     */
    @Override
    public void queryIsScore(int gameid, final String packageName) {
        // The answer is stored under packageName, not gameid, so scoreGame must be called with the
        // same package name.
        HashMap hashMap = new HashMap();
        hashMap.put("game_id", gameid);

        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<PlayGameExit>>() {
                @Override
                public void start() {

                }

                @Override
                public void success(CommonResult<PlayGameExit> basebean) {
                    if (basebean != null && basebean.getData() != null) {
                        scoreMap.put(packageName, basebean.getData().exist);
                    } else {
                        scoreMap.put(packageName, false);
                    }
                }
            }, ApiManager.apiSercive.queryCheck(EncryUtil.toMap(hashMap)));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
