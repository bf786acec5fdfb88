/*
 * Drives the game detail screen: it fetches game detail and pages of recommended videos, reports a
 * play, shows a bottom popup for rating the game, and keeps a local table that decides when to
 * show a download prompt once per game. Each request passes its params through EncryUtil.toMap to
 * an ApiManager service call, and the callbacks hand results to mView only when it is non-null.
 * page and isAdding carry paging state between load-more calls. isScore, set by queryIsScore,
 * makes scoreGame do nothing, and a successful rating runs queryisShowDownload and then getdetai
 * again.
 */
package com.dalnonia.app.module.game;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.base.BasePresenter;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.PlayGameExit;
import com.dalnonia.app.beans.PlayGameNewBean;
import com.dalnonia.app.beans.RecommendVideoList;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.sql.DatabaseManger;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.SystemUtil;
import com.dalnonia.app.utils.ToastCustom;

import java.util.HashMap;

/**
 * Callbacks run after the request, so mView may have been detached; every view call is guarded
 * against null.
 */
public class PlayGameNewPresenter extends GamePlayNewContract.Presenter {
    /**
     * Created on the first scoreGame call and reused afterwards, so its content view and child
     * views are inflated only once.
     */
    private PopupWindow scoreGamePoupWindow;
    /**
     * Pages start at 1; load-more moves it forward and a refresh resets it.
     */
    private int page = 1;
    /**
     * True while a load-more request is in flight; it blocks overlapping load-more calls, not
     * refreshes.
     */
    private boolean isAdding = false;
    /**
     * Set from the server by queryIsScore; while true, scoreGame returns at once and no popup is
     * shown.
     */
    private boolean isScore = false;


    /**
     * Both outcomes dismiss the loading dialog; only success passes the data to the view.
     */
    @Override
    public void getdetai(int gameId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", gameId);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<PlayGameNewBean>>() {
            @Override
            public void success(CommonResult<PlayGameNewBean> response) {
                if (mView != null) {
                    mView.dismiDialog();
                    mView.getDetaiSucess(response.getData());
                }
            }

            @Override
            public void failure(CommonResult<PlayGameNewBean> response) {
                super.failure(response);
                if (mView != null) {
                    mView.dismiDialog();
                }
            }
        }, ApiManager.apiSercive.getdetail(EncryUtil.toMap(params)));
    }

    /**
     * Requests 9 videos per page; a refresh replaces the list through getRecommendVideoListSucess,
     * and a load-more appends through addMoreRecommendVideoList.
     */
    @Override
    public void getRecommendVideoList(int gameId, boolean isLoadMore) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("page_num", 9);
        // Load-more is ignored while another is pending; otherwise the page advances before
        // sending, for example from page 2 to page 3.
        if (isLoadMore) {
            if (isAdding) return;
            isAdding = true;
            page++;
        } else {
            page = 1;
        }
        params.put("page", page);
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<RecommendVideoList>>() {
            @Override
            public void success(CommonResult<RecommendVideoList> response) {
                if (mView != null) {
                    mView.dismiDialog();
                    if (isLoadMore) {
                        // An empty or missing page rolls page back, so from page 3 it returns to 2
                        // and the next load-more asks for page 3 again.
                        if (response == null || response.getData() == null || response.getData().getVideos().size() <= 0) {
                            page--;
                        }
                        mView.addMoreRecommendVideoList(response.getData());
                    } else
                        mView.getRecommendVideoListSucess(response.getData());
                    isAdding = false;
                }
            }

            @Override
            public void failure(CommonResult<RecommendVideoList> response) {
                super.failure(response);
                if (mView != null) {
                    mView.dismiDialog();
                }
                // A failed load-more also rolls back the page it had advanced to, and isAdding is
                // cleared so another load-more can start.
                if (isLoadMore) {
                    page--;
                }
                isAdding = false;
            }
        }, ApiManager.apiSercive.getRecommendVideoList(EncryUtil.toMap(params)));
    }


    /**
     * 游戏上报
     */
    @Override
    public void gamePlayReport(Context context, int gameId, int from, int gameVideoId) {
        // Builds the play report from the device UUID, the user id saved under "appUserID", the
        // game, the source and the video id; action_type is fixed at 1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", DeviceUtil.getUUID());
        params.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        params.put("game_id", gameId);
        params.put("action_type", 1);
        params.put("from", from);
        params.put("session_id", "");
        params.put("game_video_id", gameVideoId);
        params.put("play_sdk_version", 1);
        params.put("manufacturer_model", SystemUtil.getManufacturer_model());
        // The callbacks do nothing, so the report's result is neither checked nor shown.
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
            @Override
            public void success(CommonResult<Void> response) {

            }

            @Override
            public void start() {
            }

        }, ApiManager.apiSercive.gamePlayReport(EncryUtil.toMap(params)));
        // The analytics event is recorded right after the request is sent, whether or not the
        // report later succeeds.
        MobclickAgent.onEvent(context, "try_play_game", "click");

    }

    /**
     * Looks up the game's row in play_game_number (palyNumber and show) and shows the download
     * prompt at most once per game, recording show = 1 after prompting.
     */
    @Override
    public void queryisShowDownload(final int gameId, float score) {
        try {
            Cursor cursor = DatabaseManger.getInstance(XGKPapplication.instance())
                    .queryData("play_game_number", new String[]{"palyNumber", "show"}, "gameId = ?", new String[]{"" + gameId}, null, null, null);
            if (cursor.moveToFirst()) {
                int playNumber = cursor.getInt(cursor.getColumnIndex("palyNumber"));
                int isshow = cursor.getInt(cursor.getColumnIndex("show"));
                // Equivalent to show == 0 and (playNumber > 2 or score >= 4); for example, with
                // playNumber 3 and score 0 it prompts, but with show already 1 it never prompts.
                if ((isshow == 0 && playNumber > 2) || (isshow == 0 && score >= 4)) {
                    if (mView != null) {
                        mView.setShowDownMessagBit();
                    }

                    ContentValues values = new ContentValues();
                    values.put("show", 1);
                    DatabaseManger.getInstance(XGKPapplication.instance()).updateData("play_game_number",values,"gameId = ?", new String[]{"" + gameId});
                }

            } else {
                // With no row, only a score of 4 or more prompts, and the row it inserts has show
                // 1, so later calls stay silent; a lower score leaves no row.
                if (score >= 4) {
                    if (mView != null) {
                        mView.setShowDownMessagBit();
                    }
                    ContentValues values = new ContentValues();

                    values.put("gameId", gameId);
                    values.put("show", 1);
                    values.put("palyNumber", 1);

                    DatabaseManger.getInstance(XGKPapplication.instance()).insetData("play_game_number", values);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call sets the rating, cancel and post listeners again on the reused popup views,
     * replacing the previous ones, so gameid always matches the latest call.
     */
    @Override
    public void scoreGame(Activity activity, final int gameid) {
        if (isScore) return;
        View contentView;
        if (scoreGamePoupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.view_score_pop, null);
            scoreGamePoupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With no focus and no outside touch dismissal, the popup closes only through the
            // cancel image or a successful post.
            scoreGamePoupWindow.setFocusable(false);
            scoreGamePoupWindow.setOutsideTouchable(false);
        } else {
            contentView = scoreGamePoupWindow.getContentView();
        }
        final TextView postTv = contentView.findViewById(R.id.post_tv);
        final TextView show_content_tv = contentView.findViewById(R.id.show_content_tv);
        final SimpleRatingBar ratingBar = contentView.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // The rating is truncated to int, so 3.5 stars shows the case 3 text; 0 and 1
                // share the same text.
                int rat = (int) rating;
                switch (rat) {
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
            public void onClick(View view) {
                scoreGamePoupWindow.dismiss();
            }
        });
        postTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the rating currently shown on the bar to the private overload, which
                // checks it before posting.
                scoreGame(gameid, ratingBar.getRating());
            }
        });
        // The popup is not shown on a finishing activity, and a second call while it is visible
        // does not show it again.
        if (!activity.isFinishing() && !scoreGamePoupWindow.isShowing())
            scoreGamePoupWindow.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
    }


    /**
     * A rating of 0 or less shows a toast and keeps the popup open without sending anything.
     */
    private void scoreGame(final int game_id, final float score) {
        if (score <= 0) {
            ToastCustom.sendMessage("请给出您的评分");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", game_id);
        params.put("score", score);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void success(CommonResult<Void> response) {
                    // The popup closes on success even if the view is already detached.
                    if (scoreGamePoupWindow != null) {
                        scoreGamePoupWindow.dismiss();
                    }
                    if (mView != null) {
                        ToastCustom.sendMessage("评分成功！");
                        // After a successful rating, the score is checked against the download
                        // prompt rule and the detail is fetched again so the screen shows updated
                        // score data.
                        queryisShowDownload(game_id, score);//判断评分是否是四分以上
                        getdetai(game_id);
                    }
                }

                @Override
                public void start() {
                }
            }, ApiManager.apiSercive.gameScore(EncryUtil.toMap(params)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must complete before scoreGame for its guard to apply; a failed or empty response leaves
     * isScore unchanged.
     */
    @Override
    public void queryIsScore(int gameId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", gameId);
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<PlayGameExit>>() {
                @Override
                public void success(CommonResult<PlayGameExit> response) {
                    if (response != null && response.getData() != null) {
                        isScore = response.getData().exist;
                    }
                }

                @Override
                public void start() {
                }
            }, ApiManager.apiSercive.queryCheck(EncryUtil.toMap(params)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
