/*
 * Builds the rows of a video feed. Each row holds an IjkVideoView driven by its own
 * VedioController, along with game details, a download widget, and like, comment and play
 * controls. Each holder configures its player once when it is created. onBindViewHolder then fills
 * the row from one VideoInfo and wires every control to the shared ItemOnClick callback. Download
 * and play controls are shown or hidden from the global AppConfig switches, read at bind time.
 * Each bound DownloadView2 is also kept in a map, keyed by game package name.
 */
package com.dalnonia.app.module.vedio.news.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.vedio.VedioController;
import com.dalnonia.app.utils.NumbleUtils;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.views.DownloadView2;
import com.dalnonia.app.views.Love;
import com.dalnonia.app.views.WaterFilter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListAdapterHolder> {
    /**
     * Soft references to bound DownloadView2 widgets, keyed by package name. A later bind for the
     * same package replaces the entry, and the garbage collector may clear an entry under memory
     * pressure.
     */
    private Map<String, SoftReference> map = new HashMap<>();

    private List<VideoInfo> videoInfoList;
    /**
     * Length in milliseconds of the comment icon's press animation.
     */
    private int animotionTime = 300;

    private Activity context;

    public VideoListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and does not notify, so the caller must trigger a refresh.
     */
    public void setVideoInfoList(List<VideoInfo> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    /**
     * Returns a new empty list when none has been set; additions to that list are not seen by the
     * adapter.
     */
    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList == null ? new ArrayList<>() : videoInfoList;
    }

    @Override
    public VideoListAdapterHolder onCreateViewHolder(ViewGroup parent, int position) {
        VideoListAdapter.VideoListAdapterHolder holder = new VideoListAdapter.VideoListAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapater_video_list_item2, parent, false));
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the default type, so all rows share one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final VideoListAdapterHolder holder, final int position) {
        // setVideoInfoList must have been called before rows are bound.
        final VideoInfo info = videoInfoList.get(position);
        String gameName = info.getGameName();
        // Names longer than 18 characters are cut to their first 15 plus "..."; a 20-character
        // name shows as 18 characters, while an 18-character name is shown whole.
        if (gameName.length() > 18) {
            gameName = gameName.substring(0, 15) + "...";
        }
        holder.title.setText(gameName);

        String content = info.getVideoContent();
        // The extension label is shown only when the content begins with this prefix; the full
        // text, prefix included, is still set below.
        if (content.startsWith("(推广)")) {
            holder.extension_tv.setVisibility(View.VISIBLE);
        } else {
            holder.extension_tv.setVisibility(View.GONE);
        }

        holder.vedio_game_description.setText(content);

        // A video counts as tall when its height exceeds its width by more than 300. For example,
        // 720x1280 is tall (1280 > 1020), so the thumbnail is stretched with FIT_XY. 1080x1280 is
        // not tall (1280 < 1380), so the thumbnail keeps its bounds and the player's screen scale
        // is set to 0.
        if (info.getVideoWidth() + 300 < info.getVideoHeight()) {
            holder.vedioController.getThumb().setAdjustViewBounds(false);
            holder.vedioController.getThumb().setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.vedioController.getThumb().setAdjustViewBounds(true);
            holder.iJkVideoView.setScreenScale(0);
        }

        // The thumbnail is loaded only when a first-frame URL exists, with Glide disk caching
        // turned on for it.
        if (info.getVideoFirstFrameImage() != null) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext()).load(info.getVideoFirstFrameImage()).apply(options).into(holder.vedioController.getThumb());
        }
        holder.iJkVideoView.setUrl(info.getVideoUrl());
        // The widget's install and game-data requests are forwarded to itemOnClick. The position,
        // package and download ids are passed so the widget can match its download.
        holder.downloadView.initView(new DownloadView2.ItemOnClick() {
            @Override
            public void installFileApk(int position, String gameName, String url, String packageName) {
                itemOnClick.installFileApk(position, gameName, url, packageName);
            }

            @Override
            public void downLoadGameData(String packageName, String installPath,String gameDataUrl) {
                itemOnClick.downLoadGameData(packageName, installPath,gameDataUrl);
            }
        }, position, info.getGameName(), info.getGameDownloadUrl(), info.getGamePackageName(), info.downloadId, info.getGameDataUrl(), info.getGameDataInstallPath(), info.downGameDataId);
        SoftReference softReference = new SoftReference(holder.downloadView);
        map.put(info.getGamePackageName(), softReference);
        // The icon is loaded only when StringUtil.comp accepts the icon URL.
        if (StringUtil.comp(info.getGameIcon())) {
            Glide.with(holder.itemView.getContext()).load(info.getGameIcon()).into(holder.gameIcon);
        }
        // A value of 0 hides the download controls; any other value shows them.
        if (AppConfig.download_on_off == 0) {

            holder.ll_download.setVisibility(View.GONE);
            holder.tv_download_num.setVisibility(View.GONE);
        } else {

            holder.ll_download.setVisibility(View.VISIBLE);
            holder.tv_download_num.setVisibility(View.VISIBLE);
        }
        // The stored download state sets the widget: 0 is the initial state, 1 shows progress, 2
        // shows progress paused, 3 is complete, 4 resets progress to 0 and then to the initial
        // state, and 5 is installed. Other values leave the widget as it is.
        switch (info.getDownloadState()) {
            case 0:
                holder.downloadView.initState(info.getGamePackageName());
                break;
            case 1:
                holder.downloadView.setProgressBar(info.getDownProgress());
                break;
            case 2:
                holder.downloadView.setProgressBar(info.getDownProgress());
                holder.downloadView.setPase();
                break;
            case 3:
                holder.downloadView.downloadComp();
                break;
            case 4:
                holder.downloadView.setProgressBar(0);
                holder.downloadView.initState(info.getGamePackageName());
                break;
            case 5:
                holder.downloadView.installSucess();
                break;
        }

        // A value of 0 hides the play button, its ripple and the trial count, and 1 shows them.
        // Other values leave their visibility unchanged.
        if (AppConfig.play_on_off == 0) {
            holder.pspIcon.setVisibility(View.GONE);
            holder.waterFilter.setVisibility(View.GONE);
            holder.tv_shiwannum.setVisibility(View.GONE);
        } else if (AppConfig.play_on_off == 1) {
            holder.pspIcon.setVisibility(View.VISIBLE);
            holder.waterFilter.setVisibility(View.VISIBLE);
            holder.tv_shiwannum.setVisibility(View.VISIBLE);
        }

        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shrinks to half size and back over animotionTime. The comment callback
                // runs only when the animation ends, and the row is re-enabled at that point.
                AnimatorSet huangAnimator = new AnimatorSet();
                huangAnimator
                        .play(ObjectAnimator.ofFloat(holder.commentIcon, "scaleX", 1f, 0.5f, 1f))
                        //动画播放的时候 始终和x Y方向上等比缩放
                        .with(ObjectAnimator.ofFloat(holder.commentIcon, "scaleY", 1f, 0.5f, 1f));
                huangAnimator.setDuration(animotionTime);
                huangAnimator.start();
                huangAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        holder.ll_comment.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (itemOnClick != null) {
                            itemOnClick.comment(position, info.getGameVideoId(), info.getGameId());
                        }
                        holder.ll_comment.setEnabled(true);

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
            }
        });

        holder.pspIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClick != null) {
                    // The local trial count goes up before the info is handed to pspGame; the
                    // displayed count changes on the next bind.
                    info.setTrialCount(info.getTrialCount() + 1);
                    itemOnClick.pspGame(info);
                }
            }
        });
        holder.vedio_game_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClick.goGameInfo(info);
            }
        });
        holder.gameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClick != null) {
                    itemOnClick.goGameInfo(info);
                }
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClick != null) {
                    itemOnClick.goGameInfo(info);
                }
            }
        });
        // A love gesture on the video only ever likes, and only when the entry is not already
        // liked (liked != 1). Any other tap on the controller is passed on as a click on the video
        // view.
        holder.vedioController.rl_love.setLoveListner(new Love.LoveListner() {
            @Override
            public void loveCLick() {
                if (holder.iv_love == null) {
                    return;
                }
                if (itemOnClick == null) {
                    return;
                }
                if (info.getLiked() != 1) {
                    itemOnClick.like(info, position);
                }
            }

            @Override
            public void OtherClick() {
                if (itemOnClick == null) {
                    return;
                }
                if (holder.iJkVideoView == null) {
                    return;
                }
                holder.iJkVideoView.callOnClick();
            }
        });
        holder.iv_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag comes from shared preferences. A user who is not logged in is
                // sent to the login screen with request code 121, and nothing else happens.
                boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean("isLogin");
                if (!isLogin) {
                        if (context != null) {
                            UserLoginActivity.goUserLoginActivity(context,121);
                        }


                    return;
                }
                // liked 0 shows zan2 and calls like; any other value shows zan and calls unlike.
                // The icon changes at once, before the callback's outcome.
                if (info.getLiked() == 0) {
                    if (itemOnClick != null) {
                        holder.iv_love.setImageResource(R.mipmap.zan2);
                        itemOnClick.like(info, position);
                    }
                } else {
                    if (itemOnClick != null) {
                        holder.iv_love.setImageResource(R.mipmap.zan);
                        itemOnClick.unlike(info, position);
                    }
                }
            }
        });
        // Sets the starting icon with the same mapping the toggle above uses: 0 gives zan, any
        // other value gives zan2.
        if (info.getLiked() == 0) {
            holder.iv_love.setImageResource(R.mipmap.zan);
        } else {
            holder.iv_love.setImageResource(R.mipmap.zan2);
        }
        holder.tv_love_number.setText(NumbleUtils.getShowNumString(info.getLikeCount()));
        holder.tv_download_num.setText(NumbleUtils.getShowNumString(info.getDownloadCount()));
        holder.commentNumber.setText(NumbleUtils.getShowNumString(info.getCommentCount()));

        // The average score is halved for the rating bar; for example, a score of 8 shows 4.
        holder.gone_ratingBar.setRating(info.getAvgScore() / 2);
        // INVISIBLE keeps the score's space in the layout for a zero score. The text is still set
        // either way.
        if (info.getAvgScore() == 0) {
            holder.gone_score_tv.setVisibility(View.INVISIBLE);
        } else {
            holder.gone_score_tv.setVisibility(View.VISIBLE);
        }
        holder.gone_score_tv.setText(context.getString(R.string.playscore_number, info.getAvgScore() + ""));

        holder.tv_shiwannum.setText(NumbleUtils.getShowNumString(info.getTrialCount()));

    }

    /**
     * Shared by all rows and null until setItemOnClick is called; handlers that check it do
     * nothing while it is null.
     */
    ItemOnClick itemOnClick;

    @Override
    public int getItemCount() {
        return videoInfoList == null ? 0 : videoInfoList.size();
    }

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    /**
     * Actions that rows hand back to the screen hosting the feed.
     */
    public interface ItemOnClick {

        void share(int gameId, int gameVideoId);

        void pspGame(VideoInfo info);

        void comment(int position, int gameVideoId, int gameId);

        void collect(int position, int gameVideoId, int gameId);

        void unCollect(int position, int gameVideoId, int gameId);

        void installFileApk(int position, String gameName, String url, String packageName);

        void downLoadGameData(String packageName, String installPath,String gameDataUrl);
        void goGameInfo(VideoInfo videoInfo);

        void like(VideoInfo info,int position);
        void unlike(VideoInfo info,int position);
    }

    public class VideoListAdapterHolder extends RecyclerView.ViewHolder {

        IjkVideoView iJkVideoView;
        ImageView gameIcon, commentIcon, pspIcon;
        TextView title, vedio_game_description, commentNumber,tv_love_number,tv_download_num,tv_shiwannum,extension_tv;
        ImageView iv_thumb,iv_love;

        LinearLayout ll_comment, ll_download,ll_love;
        VedioController vedioController;
        DownloadView2 downloadView;
        WaterFilter waterFilter;
        SimpleRatingBar gone_ratingBar;
        TextView gone_score_tv;

        public VideoListAdapterHolder(View view) {
            super(view);
            iJkVideoView = (IjkVideoView) view.findViewById(R.id.IjkVideoView);
            pspIcon = (ImageView) view.findViewById(R.id.vedio_play_game);
            commentIcon = (ImageView) view.findViewById(R.id.video_comment_img);
            commentNumber = (TextView) view.findViewById(R.id.video_comment_number);
            gameIcon = (ImageView) view.findViewById(R.id.gameIcon);
            title = (TextView) view.findViewById(R.id.vedio_game_name);
            vedio_game_description = (TextView) view.findViewById(R.id.vedio_game_description);
            extension_tv = (TextView) view.findViewById(R.id.extension_tv);
            iv_thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
            ll_download = (LinearLayout) view.findViewById(R.id.ll_download);
            ll_love = (LinearLayout) view.findViewById(R.id.ll_love);
            downloadView = (DownloadView2) view.findViewById(R.id.downloadView);
            tv_download_num = (TextView) view.findViewById(R.id.tv_download_num);
            // Every holder gets its own controller attached to its video view. Its player config
            // joins the player manager, caches while playing, skips the mobile-network check and
            // loops.
            vedioController = new VedioController(view.getContext());
            vedioController.setSelect(false);
            iJkVideoView.setVideoController(vedioController);
            PlayerConfig playerConfig = new PlayerConfig.Builder()
                    .addToPlayerManager() //将视频播放实例加入到管理器中，可以通过工具类进行统一的管理
                    .enableCache()        //是否边播放边缓存，播放本地视频时要记得调用此方法关闭
                    .setCheckNet(false)   //关闭移动网络判断
                    .setLooping()       //设置循环播放
                    .build();
            // SurfaceView rendering is turned on in the built config before it is applied to the
            // view.
            playerConfig.usingSurfaceView = true;
            iJkVideoView.setPlayerConfig(playerConfig);
            waterFilter = (WaterFilter) view.findViewById(R.id.spreadView);
            iv_love = (ImageView) view.findViewById(R.id.iv_love);
            tv_love_number = (TextView) view.findViewById(R.id.tv_love_number);
            gone_ratingBar = (SimpleRatingBar) view.findViewById(R.id.gone_ratingBar);
            gone_score_tv = (TextView) view.findViewById(R.id.gone_score_tv);
            tv_shiwannum = (TextView) view.findViewById(R.id.tv_shiwannum);
        }
    }

}
