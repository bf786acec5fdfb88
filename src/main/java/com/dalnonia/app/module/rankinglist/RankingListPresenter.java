/*
 * Presents the ranking screen and the game actions reached from it: it pages ranking lists from
 * the server, opens or downloads a game's package, downloads a game's data archive, sends download
 * and trial-play reports with analytics events, and runs a bottom rating popup. Request parameters
 * are built as maps, turned into JSON and passed through EncryUtil before going to ApiManager.
 * Results come back through callbacks that touch the view only while mView is set. queryIsScore
 * fills scoreMap per package name and scoreGame reads it, so the popup is skipped for a package
 * only after a query has stored true for it.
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

import com.common.base.BasePresenter;
import com.common.utils.log.LogUtil;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.PlayGameExit;
import com.dalnonia.app.beans.RankingBean2;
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

public class RankingListPresenter extends RankingListContract.Presenter{



    /**
     * Serializes the map to JSON and encrypts it into the string map sent as request parameters;
     * if either step throws, the trace is printed and null is returned.
     */
    public Map toMap(HashMap map) {
        Map<String, String>  params = null;
        try {
            params =EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * 获取排行榜列表，gameId 不大于 0 时为刷新
     * @param gameId
     */
    @Override
    public void getRankingList(int gameId, final String rankingCode) {
        // A gameId of zero or less means a first page or a refresh, so no gameId is sent; a
        // positive gameId such as 57 is put into the request and isRefresh is false, so the view
        // receives the page as a continuation.
        final boolean isRefresh=gameId>0?false:true;
        LogUtil.e("lastGameId="+gameId);
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        param.put("pageSize", 10);
        param.put("rankingCode", rankingCode);
        if(!isRefresh){
            param.put("gameId", gameId);
        }

        Map<String, String> params=null;
        try {
            params = EncryUtil.encry(JsonParseUtil.map2Json(param).toString());
        }catch (Exception e){
        }
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<RankingBean2>>() {
            @Override
            public void success(CommonResult<RankingBean2> result) {
                if(mView!=null){
                    ((RankingListContract.View)mView).dismiDialog();
                    // dismiDialog is called on every success, but the view gets a list only when
                    // the page holds at least one entry; a null or empty page leads to neither a
                    // success call nor a failure call on the view.
                    if(result!=null&&result.getData()!=null&&result.getData().gameRankingVos!=null&&result.getData().gameRankingVos.size() > 0){

                        List<VideoInfo> videos = new ArrayList<>();
                        for (int i = 0; i < result.getData().gameRankingVos.size(); i++) {
                            VideoInfo videoInfo = result.getData().gameRankingVos.get(i);
                            // Each entry is tagged with source type 2 before it is handed to the
                            // view.
                            videoInfo.setFromtype(2);
                            videos.add(videoInfo);
                        }

                        ((RankingListContract.View)mView).getRankingListSuccess(videos,isRefresh);
                    }
                }
            }
            @Override
            public void failure(CommonResult<RankingBean2> result) {
                // The base callback's failure handling runs first, then dismiDialog is called and
                // the view is told of the failure.
                super.failure(result);
                if(mView!=null){
                    ((RankingListContract.View)mView).dismiDialog();
                    ((RankingListContract.View)mView).getRankingListFailue();
                }
            }
        }, ApiManager.apiSercive.getRankingListGame(params));
    }



    /**
     *  安装应用
     * @param context
     * @param filePath
     * @param packageName
     * @param gameName
     * 如果应用已经安装打开应用，否则下载应用
     * @throws Exception
     */
    @Override
    public void installFileApk(final Context context, int position, String filePath, final String fileUrl, final String packageName, final String  gameName) throws Exception {

        // The installed check answers through a callback, so launching or downloading happens when
        // it answers, not necessarily before this method returns; AppConfig.useVirtrualApp is
        // passed to both the check and the launch.
        AppUpdateUtils.isInstall(packageName, context, AppConfig.useVirtrualApp,new AppUpdateUtils.QueryInstall() {
            @Override
            public void isInstall(boolean install) {
                if(install){
                    AppUpdateUtils.startAppPackageName(packageName, context, AppConfig.useVirtrualApp);
                }else{
                    //开始下载文件
                    downloadFile(packageName,filePath, fileUrl,false,null,gameName);
                }
            }
        });

    }

    /**
     *  @param downLoadPath 文件下载路径
     * @param packageName
     *                  保存游戏数据资源
     */
    @Override
    public void  downLoadGameData(String packageName, String downLoadPath, String fileUrl){
        // Makes the path end in a slash so the file name can be appended directly.
        if(!downLoadPath.endsWith("/")){
            downLoadPath+="/";
        }
        String extenStr="/Android"+downLoadPath;
        // Example: a path of /data/com.example.game/files becomes /data/com.example.game/files/,
        // extenStr becomes /Android/data/com.example.game/files/, and a URL ending in
        // /res/pack.zip yields the external storage directory followed by
        // /Android/data/com.example.game/files/pack.zip.
        String[] split = fileUrl.split("/");
        String filePath=null;
        if(split!=null){
            filePath=Environment.getExternalStorageDirectory()+extenStr+split[split.length-1];
        }else{
            filePath=downLoadPath;
        }
        // Passed as a data file together with extenStr, so the task is tagged zip and carries the
        // directory suffix; the game name is empty.
        downloadFile(packageName,filePath,fileUrl,true,extenStr, "");
    }

    //开始下载
    private void downloadFile(String packageName,String filePath, String fileUrl,boolean isDataFile,String extenStr,String gameName){
        // Starts a FileDownloader task that saves to filePath, with at most 300 progress callbacks
        // and speed updates at least 400 ms apart. The tags attach the package name as the default
        // tag and, under keys 100, 200 and 300, the file kind, the directory suffix (empty when
        // null) and the game name. Every task uses the listener returned by
        // MyFileDownloadListener.getLoadLister().
        FileDownloader.getImpl().create(fileUrl)
                .setPath(filePath)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(packageName)
                .setTag(100, isDataFile ?"zip":"apk")
                .setTag(200,extenStr==null?"":extenStr)
                .setTag(300,gameName)
                .setListener(MyFileDownloadListener.getLoadLister())
                .start();
    }

    @Override
    public void gameDownloadReport(Context context, int gameId, int gameVideoId, int from) {
        //游戏下载装机量上报
        HashMap<String, Object> param = new HashMap<>();
        param.put("uuid",DeviceUtil.getUUID()); //设备号
        param.put("user_id",SharedPreferencesUtil.getInstance().getInt("appUserID"));
        param.put("game_id",gameId); //游戏id
        param.put("game_video_id",gameVideoId);//视频id
        param.put("from",from);//视频来源

        try {
            // Fire-and-forget: the reply is ignored, the analytics event is logged as soon as the
            // request is handed to ApiManager, and an exception from either call is only printed.
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void start() {
                }
                @Override
                public void success(CommonResult<Void> result) {
        }
            }, ApiManager.apiSercive.gameDownloadReport(toMap(param)));
            MobclickAgent.onEvent(context, "game", "download");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gamePlayReport(Context context, int gameId, int actionType, int from, String sessionId, int gameVideoId,
                               int play_sdk_version,String manufacturer_model) {
        //游戏试玩上报
        HashMap<String, Object> param = new HashMap<>();
        param.put("uuid",DeviceUtil.getUUID()); //设备号
        param.put("user_id",SharedPreferencesUtil.getInstance().getInt("appUserID"));
        param.put("game_id",gameId); //游戏id
        param.put("action_type",actionType);
        param.put("from",from);//视频来源
        param.put("session_id",sessionId);
        param.put("game_video_id",gameVideoId); //视频id
        param.put("play_sdk_version",play_sdk_version);
        param.put("manufacturer_model",manufacturer_model);

        // Unlike the download report, this request and the analytics call are not inside a try, so
        // an exception from them reaches the caller.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
            @Override
            public void start() {
            }
            @Override
            public void success(CommonResult<Void> result) {
            }
        }, ApiManager.apiSercive.gamePlayReport( toMap(param)));
        MobclickAgent.onEvent(context, "try_play_game", "click");
    }

    /**
     * Created on the first scoreGame call and reused afterwards, so one popup is shared by all
     * games.
     */
    private PopupWindow scoreGamePoupWindow;
    /**
     * Maps a package name to whether the server says that game has been rated; it is filled by
     * queryIsScore and read by scoreGame.
     */
    private Map<String,Boolean> scoreMap=new HashMap<>();

    //给移动端游戏评分
    @Override
    public void scoreGame(Activity activity, final int gameId, final String packageName) {
        // A missing entry is read as false, so the popup shows unless queryIsScore has stored true
        // for this package.
        if(scoreMap.get(packageName)==null?false:scoreMap.get(packageName)){
            return;
        }

        View view;
        if(scoreGamePoupWindow==null){
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_score_pop, null);

            // 创建PopupWindow对象，指定宽度和高度
            scoreGamePoupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable and not closed by outside touches, so it closes through the cancel
            // image or a successful score post.
            scoreGamePoupWindow.setFocusable(false);
            scoreGamePoupWindow.setOutsideTouchable(false);

        }else{
            view=scoreGamePoupWindow.getContentView();
        }

        final TextView postTv=view.findViewById(R.id.post_tv);
        final TextView show_content_tv=view.findViewById(R.id.show_content_tv);
        final SimpleRatingBar ratingBar=view.findViewById(R.id.ratingBar);
        // The listeners are set again on every call, replacing those from an earlier call so that
        // the post button sends the current gameId.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float v, boolean b) {
                // The rating is truncated to whole stars, so 3.5 picks the three-star text; zero
                // uses the same text as one star, and any other value leaves the text unchanged.
                int star=(int) v;
                switch (star){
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
                    case 0:
                        show_content_tv.setText("非常不满意，体验很差");
                        break;
                }
            }
        });

        view.findViewById(R.id.cancel_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreGamePoupWindow.dismiss();
            }
        });

        postTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts whatever rating the bar shows; a rating of zero is refused by the private
                // scoreGame.
                scoreGame(gameId,ratingBar.getRating());
            }
        });

        // 在页面底部显示评分弹窗
        if (!activity.isFinishing()&&!scoreGamePoupWindow.isShowing()) {
            // Shown only while the activity is not finishing and the popup is not already open,
            // anchored to the bottom of the decor view.
            scoreGamePoupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        }

    }


    //给移动端游戏评分
    private void scoreGame(int gameId,float score) {
        // A score of zero or less sends a prompt through ToastCustom and makes no request.
        if(score<=0){
            ToastCustom.sendMessage("请给出您的评分");
            return;
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("game_id",gameId);
        param.put("score",score);

        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void start() {

                }
                @Override
                public void success(CommonResult<Void> result) {
                    // On success the popup closes, and the confirmation is sent only while a view
                    // is attached.
                    if(scoreGamePoupWindow!=null){
                        scoreGamePoupWindow.dismiss();
                    }
                    if(mView!=null){
                        ToastCustom.sendMessage("评分成功！");
                    }
            }
            },  ApiManager.apiSercive.gameScore(EncryUtil.toMap(param)) );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }





    //查询游戏是否评分过该游戏
    @Override
    public void  queryIsScore(int gameId,final String packageName) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("game_id",gameId);

        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<PlayGameExit>>() {
                @Override
                public void start() {

                }
                @Override
                public void success(CommonResult<PlayGameExit> result) {
                    // Stores the server's exist flag for the package, or false when there is no
                    // data, so a later scoreGame call can skip a game that is already rated.
                    if(result!=null&&result.getData()!=null) {
                        scoreMap.put(packageName,result.getData().exist);
                    }else{
                        scoreMap.put(packageName,false);
                    }


        }
            },  ApiManager.apiSercive.queryCheck(EncryUtil.toMap(param)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
