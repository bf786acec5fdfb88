/*
 * Shows one game's detail screen: cover, icon, name, score, size, description and download
 * control, plus a three-column grid of recommended videos that loads more when the page is
 * scrolled to the bottom. setUp reads gameId from the launch intent and asks the presenter for the
 * details and the first video page, and the presenter answers through getDetaiSucess,
 * getRecommendVideoListSucess and addMoreRecommendVideoList. Every detail field is written twice,
 * once into the body views and once into the views prefixed gone, so both copies stay in step.
 * Scrolling fades in the top bar background. The play button sends a logged-in user to
 * PlayGameActivity, whose result can start a download or a score request.
 */
package com.dalnonia.app.module.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.base.BaseAct;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.PlayGameNewBean;
import com.dalnonia.app.beans.RecommendVideoList;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.network.CommonReportLogUtils;
import com.dalnonia.app.sql.DatabaseManger;
import com.dalnonia.app.utils.DividerGridItemDecoration;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.views.CircleImageView;
import com.dalnonia.app.views.GonePlayGameDownloadApkView;
import com.dalnonia.app.views.MyNestedScrollView;
import com.dalnonia.app.views.PlayGameDownloadApkView;
import com.dalnonia.app.views.WaterFilter;

public class PlayGameNewActivity extends BaseAct<GamePlayNewContract.Presenter, GamePlayNewContract.Model> implements GamePlayNewContract.View {
    ImageView gameCover_image;
    ImageView iv_back;
    TextView away_tv;
    CircleImageView vedio_play_game;
    View top_view;
    LinearLayout tabLayout_layout;
    ConstraintLayout ms_constraintLayout;
    ImageView gameIconImage;
    TextView gameNameTv;
    TextView gameDescriptionTv;
    TextView playscoreTitleTv;
    TextView scoreTv;
    SimpleRatingBar ratingBar;
    TextView playscoreTv;
    View conterLine;
    TextView gameTypeTv;
    TextView newUpdateTimeTv;
    PlayGameDownloadApkView downapkView;
    TextView gameDTv;
    TextView more_tv;
    TextView game_introduce_title_tv;
    RecyclerView recyclerView;
    /**
     * Fields prefixed gone mirror the body views above and are filled by setGoneData from the same
     * game data.
     */
    LinearLayout goneDLinearlayout;
    ImageView goneGameIconImage;
    TextView goneGameNameTv;
    TextView goneGameDescriptionTv;
    TextView gonePlayscoreTitleTv;
    TextView goneScoreTv;
    SimpleRatingBar goneRatingBar;
    TextView gonePlayscoreTv;
    View goneConterLine;
    TextView goneGameTypeTv;
    TextView goneNewUpdateTimeTv;
    GonePlayGameDownloadApkView goneDownapkView;
    ConstraintLayout goneMsConstraintLayout;
    TextView goneGameDTv;
    TextView goneMoreTv;
    MyNestedScrollView myNestedScrollView;
    WaterFilter spreadView;

    private VideoRecommendAdapter videoRecommendAdapter;
    /**
     * Stays 0 when the launch intent has no gameId extra; it is set in setUp and onNewIntent and
     * used for detail, video, score and rating requests.
     */
    private int gameId;
    /**
     * Only exists after setShowDownMessagBit has run, and is recycled in onDestroy.
     */
    private Bitmap showDownMessagBit;
    private Toast toast;
    /**
     * Shared by all three description toggles in onViewClicked, so the body and gone buttons act
     * on the same open state.
     */
    private boolean gameDescribeOpen = false; //是否展开游戏详细


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onPause(){
        super.onPause();
        // The analytics and report-log calls come in pause/resume pairs, so each visible period of
        // this screen is bracketed for both.
        MobclickAgent.onPause(this);
        CommonReportLogUtils.onPause(this);
    }
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        CommonReportLogUtils.onResume(this);
    }

    @Override
    protected int getLayoutId() {
        // Besides giving the layout, this sets the translucent status bar and registers the
        // activity with XGKPapplication; onDestroy undoes the registration with removeAc.
        StatusBarCompat.translucentStatusBar(this, true);
        XGKPapplication.instance().addAc(this);
        return R.layout.activity_new_playgame;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Replacing the stored intent makes later getIntent() calls, in toPlayAc and the play
            // report, see the new game's extras rather than the first launch's.
            setIntent(intent);
            gameId = intent.getIntExtra("gameId", 0);
            // Repeats the same two requests as setUp for the new game; false is the flag used for
            // a first load, while the bottom-of-scroll listener passes true.
            mPresenter.getdetai(gameId);
            mPresenter.getRecommendVideoList(gameId, false);
        }
    }

    @Override
    protected GamePlayNewContract.Presenter createPresenter() {
        return new PlayGameNewPresenter();
    }

    @Override
    protected void setUp() {

        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so the grid scrolls with the outer MyNestedScrollView; that is
        // why paging is driven from the outer view's scroll listener below.
        recyclerView.setNestedScrollingEnabled(false);

        videoRecommendAdapter = new VideoRecommendAdapter(this);
        recyclerView.setAdapter(videoRecommendAdapter);

        gameId = getIntent().getIntExtra("gameId", 0);

        mPresenter.getdetai(gameId);
        mPresenter.getRecommendVideoList(gameId, false);

        // The play hint overlay is shown only on the first visit; the stored flag keeps it hidden
        // afterwards.
        if (!SharedPreferencesUtil.getInstance().getBoolean("isShowPlay")) {
            setShowPlayGameToast();
            SharedPreferencesUtil.getInstance().putBooleanValue("isShowPlay", true);
        }

        // mutate() gives each view its own drawable state, so setting alpha here and in
        // setTopAlpha doesn't change other views that share the same background; both bars start
        // fully transparent.
        top_view.getBackground().mutate().setAlpha(0);
        tabLayout_layout.getBackground().mutate().setAlpha(0);

        // Two listeners are set on the same view: this custom one drives the header fade, and the
        // standard one below drives paging.
        myNestedScrollView.setOnScrollChangedListener(new MyNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(NestedScrollView nestedScrollView, int l, int t, int oldl, int oldt) {
                setTopAlpha();
            }
        });
        myNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll offset equals child height minus viewport height only at the very
                // bottom; e.g. content 3000 px tall in a 1920 px viewport reaches bottom at
                // scrollY 1080, and a further page is requested only if the grid's last item is
                // also visible.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (gridLayoutManager.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount()-1){
                        mPresenter.getRecommendVideoList(gameId, true);
                    }
                }
            }
        });

        // A play_on_off of 0 hides both the play button and the spreadView drawn around it.
        if (AppConfig.play_on_off == 0){
            spreadView.setVisibility(View.GONE);
            vedio_play_game.setVisibility(View.GONE);
        }else {
            spreadView.setVisibility(View.VISIBLE);
            vedio_play_game.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求完成游戏详情数据后
     * @param playGameNewBean
     */
    @Override
    public void getDetaiSucess(PlayGameNewBean playGameNewBean) {
        //网络数据获取成功 非顶部悬浮区域
        if (playGameNewBean != null && playGameNewBean.getGame()  != null){
            // Everything below runs only when both the response and its game object are present;
            // otherwise the screen keeps its current content.
            PlayGameNewBean.GameBean gamesBean = playGameNewBean.getGame() ;
            if (StringUtil.comp(gamesBean.getGameCover())) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.play_heard_bg);//图片加载出来前，显示的图片
                requestOptions.error(R.drawable.play_heard_bg);//图片加载失败后，显示的图片
                requestOptions.fallback(R.drawable.play_heard_bg);//url为空的时候,显示的图片
                Glide.with(this).load(gamesBean.getGameCover()).apply(requestOptions).into(gameCover_image);
                // mc_image is shown only when a cover URL passes StringUtil.comp; without one the
                // default header drawable is used and mc_image is hidden.
                findViewById(R.id.mc_image).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.mc_image).setVisibility(View.GONE);
                gameCover_image.setImageResource(R.drawable.play_heard_bg);
            }

                Glide.with(this).load(gamesBean.getGameIcon()).into(gameIconImage);
                String name = gamesBean.getGameName();
                // Names over 15 characters are cut to their first 12 plus "...", so the text shown
                // never exceeds 15 characters; e.g. a 20-character name shows 12 characters and
                // the dots, while a name of exactly 15 is shown whole.
                if (name.length()>15){
                    gameNameTv.setText(name.substring(0,12)+"...");
                }else {
                    gameNameTv.setText(name);
                }
            gameDescriptionTv.setText(gamesBean.getSubTitle()==null?"":gamesBean.getSubTitle());
            // With no ratings the count line shows fixed text and the average score view is
            // hidden; otherwise both are filled from the string resources.
            if (gamesBean.getScoreNums() == 0){
                playscoreTv.setText("暂无玩咖评分");
                scoreTv.setVisibility(View.GONE);
            }else {
                scoreTv.setVisibility(View.VISIBLE);
                playscoreTv.setText(getString(R.string.score_number,gamesBean.getScoreNums()+""));
                scoreTv.setText(getString(R.string.playscore_number,gamesBean.getAvgScore() + ""));
            }
            String  d = gamesBean.getGameContent();
            if (StringUtil.comp(d)) {
                // measureText gives the unwrapped one-line width in pixels; if that fits within
                // gameDTv's width there is nothing to expand, so the more control is hidden in
                // both the body and the gone copy.
                int width = (int) gameDTv.getPaint().measureText(d);
                gameDTv.setText(d);
                if (width <= gameDTv.getWidth()) {
                    more_tv.setVisibility(View.GONE);
                    goneMoreTv.setVisibility(View.GONE);
                }
            } else {
                // Without a description the whole description block and its title are hidden in
                // both copies.
                findViewById(R.id.d_linearlayout).setVisibility(View.GONE);
                game_introduce_title_tv.setVisibility(View.GONE);
                findViewById(R.id.gone_d_linearlayout).setVisibility(View.GONE);
                findViewById(R.id.gone_game_introduce_title_tv).setVisibility(View.GONE);
            }

            // Only the first label is shown as the game type.
            if (gamesBean.getLabels() != null && gamesBean.getLabels().size() > 0){
                gameTypeTv.setText(gamesBean.getLabels().get(0).gameLabelName);
            }

            // The average score is halved for the rating bar; e.g. an average of 8.6 sets 4.3.
            ratingBar.setRating((float) gamesBean.getAvgScore()/2);
            String  mb = gamesBean.getGameSize()/1024 +" M";
            newUpdateTimeTv.setText(mb);
            // The same size text goes to both the body and the gone copy.
            goneNewUpdateTimeTv.setText(mb);
            // The body and gone download views are set up with the same name, download URL,
            // package, data URL and install path.
            downapkView.initView(gamesBean.getGameName(), gamesBean.getGameDownloadUrl(), gamesBean.getGamePackageName(),gamesBean.getGameDataUrl(),gamesBean.getGameDataInstallPath());
            //下面是顶部悬浮区域
            setGoneData(gamesBean);
        }
    }
    /**
     * Mirrors getDetaiSucess for the gone views, with two differences: an empty description leaves
     * the text unchanged, since getDetaiSucess already hides that block, and a missing label hides
     * the center line with INVISIBLE, which keeps its layout space.
     */
    private void setGoneData(PlayGameNewBean.GameBean gamesBean){
        Glide.with(this).load(gamesBean.getGameIcon()).into(goneGameIconImage);
        String name = gamesBean.getGameName();
        if (name.length()>15){
            goneGameNameTv.setText(name.substring(0,12)+"...");
        }else {
            goneGameNameTv.setText(name);
        }

        goneGameDescriptionTv.setText(gamesBean.getSubTitle()==null?"":gamesBean.getSubTitle());
        if (gamesBean.getScoreNums() == 0){
            gonePlayscoreTv.setText("暂无玩咖评分");
            goneScoreTv.setVisibility(View.GONE);
        }else {
            goneScoreTv.setVisibility(View.VISIBLE);
            gonePlayscoreTv.setText(getString(R.string.score_number,gamesBean.getScoreNums()+""));
        goneScoreTv.setText(getString(R.string.playscore_number,gamesBean.getAvgScore() + ""));
        }
        String  gones = gamesBean.getGameContent();
        if (StringUtil.comp(gones)) {
            goneGameDTv.setText(gones);
        }

        if (gamesBean.getLabels() != null && gamesBean.getLabels().size() > 0){
            goneGameTypeTv.setText(gamesBean.getLabels().get(0).gameLabelName);
        }else {
            goneConterLine.setVisibility(View.INVISIBLE);
        }

        goneRatingBar.setRating((float) gamesBean.getAvgScore()/2);
        goneDownapkView.initView(gamesBean.getGameName(), gamesBean.getGameDownloadUrl(), gamesBean.getGamePackageName(),gamesBean.getGameDataUrl(),gamesBean.getGameDataInstallPath());
    }

    /**
     * 设置顶部透明度
     */
    private void setTopAlpha() {
        // Compares the screen Y of ms_constraintLayout's top with the top bar's position: e.g. a
        // 200 px bar at y 0 and the layout at y 150 gives d = 50 and alpha 50/200*255 = 63; above
        // y 0 the bar is opaque, and below y 200 both bars are transparent.
        int[] topLocContainer = new int[2];
        int[] upLocContainer = new int[2];
        top_view.getLocationOnScreen(topLocContainer);
        ms_constraintLayout.getLocationOnScreen(upLocContainer);
        if (upLocContainer[1] <= topLocContainer[1] + top_view.getMeasuredHeight()) {
            goneMsConstraintLayout.getVisibility();
            // The tab bar is set to half alpha as soon as the layout reaches the bar, while the
            // top bar fades in by how far it has overlapped.
            tabLayout_layout.getBackground().mutate().setAlpha(125);
            if (upLocContainer[1] >= topLocContainer[1] ) {
                int d = topLocContainer[1]+top_view.getMeasuredHeight() - upLocContainer[1];
                // Converting to Float makes this a fractional division; integer division would
                // give 0 until the overlap reached the full bar height.
                int al = (int) ((new Float(d)/ new Float(top_view.getMeasuredHeight()))*255);
                top_view.getBackground().mutate().setAlpha(al);
            }else {
                top_view.getBackground().mutate().setAlpha(255);
            }
        } else {
            top_view.getBackground().mutate().setAlpha(0);
            tabLayout_layout.getBackground().mutate().setAlpha(0);
            goneMsConstraintLayout.getVisibility();
        }
    }

    /**
     * 获取推荐视频列表
     * @param recommendVideoList
     */
    @Override
    public void getRecommendVideoListSucess(RecommendVideoList recommendVideoList) {
        if (recommendVideoList != null && recommendVideoList.getVideos() != null) {
            // A null list or null video list leaves the current grid untouched.
            videoRecommendAdapter.setAdapterData(recommendVideoList.getVideos());
        }
    }

    @Override
    public void addMoreRecommendVideoList(RecommendVideoList list) {
        videoRecommendAdapter.addData(list.getVideos());
    }

    /**
     * Reuses this screen's own intent, retargeted to PlayGameActivity, so every extra given to
     * toPlayGameNewsAc reaches the play screen; its result returns to onActivityResult under
     * PLAYGAME_REQUEST_CODE.
     */
    private void toPlayAc() {
        Intent playgameIntent = getIntent();
        playgameIntent.setClass(this, PlayGameActivity.class);
        startActivityForResult(playgameIntent, AppConfig.PLAYGAME_REQUEST_CODE);
    }

    public static void toPlayGameNewsAc(Activity act, int gameId, String packageName, int appId,
                                        String gameCover, int frome, String gameUrl, String gameName,int gameVideoId,
                                        String gameDataUrl,String gameDataInstallPath,int downloadGameDataTaskId) {
        // XGKPapplication.colseClass is called with this class before a new instance is started.
        XGKPapplication.instance().colseClass(PlayGameNewActivity.class);
        Intent intent = new Intent(act, PlayGameNewActivity.class);
        // Only gameId, frome and gameVideoId are read back by this screen; the other extras pass
        // through toPlayAc to PlayGameActivity.
        intent.putExtra("packageName", packageName);
        intent.putExtra("gameId", gameId);
        intent.putExtra("appId", appId);
        intent.putExtra("gameCover", gameCover);
        intent.putExtra("frome", frome);
        intent.putExtra("url", gameUrl);
        intent.putExtra("gameName", gameName);
        intent.putExtra("gameVideoId",gameVideoId);
        intent.putExtra("gameDataUrl", gameDataUrl);
        intent.putExtra("gameDataInstallPath", gameDataInstallPath);
        intent.putExtra("downloadGameDataTaskId", downloadGameDataTaskId);
        act.startActivity(intent);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Toggles the body description: open sets a line limit, collapse returns it to one
            // ellipsized line and swaps the more and away buttons.
            case R.id.more_tv:
                //更多
                if (gameDescribeOpen) {
                    gameDTv.setMaxLines(1);
                    gameDTv.setEllipsize(TextUtils.TruncateAt.END);
                    gameDescribeOpen = false;
                    away_tv.setVisibility(View.GONE);
                    more_tv.setVisibility(View.VISIBLE);
                } else {
                    // Using the character count as the line limit is always enough, since each
                    // wrapped line holds at least one character.
                    gameDTv.setMaxLines(gameDTv.getText().toString().length());
                    gameDescribeOpen = true;
                    away_tv.setVisibility(View.VISIBLE);
                    more_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.away_tv:
                //收起
                gameDTv.setMaxLines(1);
                gameDTv.setEllipsize(TextUtils.TruncateAt.END);
                gameDescribeOpen = false;
                away_tv.setVisibility(View.GONE);
                more_tv.setVisibility(View.VISIBLE);
                break;
            // The gone more button opens or closes both descriptions together and swaps its label
            // text between more and away instead of changing visibility.
            case R.id.gone_more_tv:
                if (gameDescribeOpen) {
                    gameDTv.setMaxLines(1);
                    gameDTv.setEllipsize(TextUtils.TruncateAt.END);
                    gameDescribeOpen = false;
                    more_tv.setText(getString(R.string.more));
                    goneGameDTv.setMaxLines(1);
                    goneGameDTv.setEllipsize(TextUtils.TruncateAt.END);
                    gameDescribeOpen = false;
                    goneMoreTv.setText(getString(R.string.more));
                } else {
                    gameDTv.setMaxLines(gameDTv.getText().toString().length());
                    gameDescribeOpen = true;
                    more_tv.setText(getString(R.string.away));
                    goneGameDTv.setMaxLines(gameDTv.getText().toString().length());
                    gameDescribeOpen = true;
                    goneMoreTv.setText(getString(R.string.away));
                }
                break;
            case R.id.vedio_play_game:
                // A logged-in user gets the score query, the play screen and a play report, whose
                // three ids default to 0 when an extra is missing; anyone else goes to login.
                if (SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    //是否评过分，向服务器发送请求
                    mPresenter.queryIsScore(gameId);
                    toPlayAc();
                    Intent intent = getIntent();
                    mPresenter.gamePlayReport(this,intent.getIntExtra("gameId", 0),intent.getIntExtra("frome", 0),intent.getIntExtra("gameVideoId", 0));
                } else {
                    UserLoginActivity.goUserLoginActivity(this, AppConfig.LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public int getReplaceId() {
        return 0;
    }

    @Override
    public void setShowDownMessagBit() {
        toast = new Toast(this);
        int[] location = new int[2];
        downapkView.getLocationOnScreen(location);
        ImageView imageView = new ImageView(this);
        showDownMessagBit = BitmapFactory.decodeResource(getResources(), R.drawable.download_game_message);
        imageView.setImageBitmap(showDownMessagBit);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0] - showDownMessagBit.getWidth(), location[1] - showDownMessagBit.getHeight());
        toast.setView(imageView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    private void setShowPlayGameToast() {

        findViewById(R.id.play_view_layout).setVisibility(View.VISIBLE);

        // The overlay hides itself on the first touch, and returning true keeps that touch from
        // reaching the views below it.
        findViewById(R.id.play_view_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                findViewById(R.id.play_view_layout).setVisibility(View.GONE);
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the play screen is handled; missing data counts as both flags
        // false, and each flag independently triggers a download or a score request.
        if (resultCode == RESULT_OK && requestCode == AppConfig.PLAYGAME_REQUEST_CODE) {
            boolean isNeedDownloadApk = data == null ? false : data.getBooleanExtra("isNeedDownloadApk", false);
            if (isNeedDownloadApk) {
                if (downapkView != null) {
                    downapkView.openOrDownloadApk();
                }
            }
            boolean isScore = data == null ? false : data.getBooleanExtra("isScore", false);
            if (isScore) {
                //向服务器发送评分请求
                mPresenter.scoreGame(this, gameId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hint bitmap is recycled only if it was created and isn't already recycled, since it
        // only exists after setShowDownMessagBit has run; its toast is cancelled first, as it may
        // still be showing it.
        if (toast != null) {
            toast.cancel();
        }
        if (showDownMessagBit != null && !showDownMessagBit.isRecycled()) {
            showDownMessagBit.recycle();
            showDownMessagBit = null;
        }
        // The database is closed on every destroy, and removeAc pairs with the addAc in
        // getLayoutId.
        DatabaseManger.getInstance(XGKPapplication.instance()).close();
        XGKPapplication.instance().removeAc(this);
    }



}
