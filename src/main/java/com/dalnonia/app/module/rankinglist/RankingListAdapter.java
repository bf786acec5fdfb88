/*
 * Displays a ranked list of games as RecyclerView rows and keeps each row's download control in
 * step with file-download callbacks. The constructor registers the adapter with the shared
 * download listener, and that registration lasts until unRegisterFileDownloadListener is called.
 * Each callback finds the rows whose game package name equals the task's tag, writes a state code
 * and progress into that row's VideoInfo and calls notifyItemChanged, so onBindViewHolder then
 * turns the code into DownloadView3 calls. Row actions, download work and download reporting go
 * through ItemOnClick, which setItemOnClick must supply before any tap or completed callback.
 */
package com.dalnonia.app.module.rankinglist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.utils.log.LogUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.download.DownloadList;
import com.dalnonia.app.download.MyFileDownloadListener;
import com.dalnonia.app.module.video.CommonVideoListActivity;
import com.dalnonia.app.utils.NumbleUtils;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.views.DownloadView3;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.RankingListViewHolder> implements DownloadList {
    /**
     * Shared with the constructor's caller and changed in place by the download callbacks; the
     * whole list is also sent with the row-tap intent.
     */
    private ArrayList<VideoInfo> dataList;
    private Context context;
    ItemOnClick itemOnClick;
    private String rankingCode;
    /**
     * Maps a game package name to a soft reference to the DownloadView3 last bound for it, so the
     * view can still be reclaimed; binding a row with the same package replaces the earlier entry.
     */
    private Map<String, SoftReference> map = new HashMap<>();
    private int from;

    public RankingListAdapter(Context context, ArrayList<VideoInfo> dataList, String rankingCode, int from) {
        this.context = context;
        this.dataList = dataList;
        this.rankingCode = rankingCode;
        this.from = from;
        MyFileDownloadListener.getLoadLister().register(this);
    }

    public void unRegisterFileDownloadListener() {
        MyFileDownloadListener.getLoadLister().unRegister(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Always the default type, so every row uses the single layout from onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public RankingListAdapter.RankingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.adapter_rankinglist_item, null);
        return new RankingListViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RankingListViewHolder holder, final int position) {
        final VideoInfo videoInfo = dataList.get(position);
        holder.tv_game_downloadnum.setText(NumbleUtils.getShowNumString(videoInfo.getDownloadCount()) + "次下载");
        holder.tv_game_describe.setText(videoInfo.getVideoContent());
        holder.tv_game_name.setText(videoInfo.getGameName());
        // The average score is turned into text and passed as the format argument of the
        // playscore_number string resource.
        holder.tv_game_score.setText(context.getString(R.string.playscore_number, "" + videoInfo.getAvgScore()));
        Glide.with(holder.itemView.getContext()).load(videoInfo.getGameIcon()).into(holder.iv_icon);
        // Positions 0 to 2 show a rank image with the number text hidden; later positions hide the
        // image and show a 1-based number. Every branch sets both visibilities because a recycled
        // holder may still carry the other case.
        switch (position) {
            case 0:
                holder.iv_sort.setImageResource(R.mipmap.ranking_sort1);
                holder.tv_sort.setVisibility(View.INVISIBLE);
                holder.iv_sort.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.iv_sort.setImageResource(R.mipmap.ranking_sort2);
                holder.tv_sort.setVisibility(View.INVISIBLE);
                holder.iv_sort.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.iv_sort.setImageResource(R.mipmap.ranking_sort3);
                holder.tv_sort.setVisibility(View.INVISIBLE);
                holder.iv_sort.setVisibility(View.VISIBLE);
                break;
            default:
                holder.iv_sort.setVisibility(View.INVISIBLE);
                // Addition runs before concatenation, so position 3 shows "4".
                holder.tv_sort.setText(position + 1 + "");
                holder.tv_sort.setVisibility(View.VISIBLE);
                break;
        }
        // Even positions get the lighter background and odd ones the darker, giving alternating
        // rows.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.littegray);
        } else {
            holder.itemView.setBackgroundResource(R.color.deepgray);
        }

        // Listeners are recreated on every bind so they capture this row's VideoInfo and position
        // rather than those of the holder's earlier row.
        holder.tv_tryplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClick.pspGame(videoInfo);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonVideoListActivity.class);
                // The full list goes with the tapped position, so the video screen receives every
                // ranked item and where to start; the list is stored as a Serializable extra, so
                // each VideoInfo must be serializable.
                intent.putExtra("videoList", dataList);
                intent.putExtra("position", position);
                intent.putExtra("search_text", rankingCode);
                intent.putExtra("dataType", "ranking");
                context.startActivity(intent);
            }
        });
        // initView receives the row's apk and game-data URLs, package name, install path and both
        // task ids; its install and game-data callbacks are passed straight to itemOnClick.
        holder.downloadView.initView(new DownloadView3.ItemOnClick() {
            @Override
            public void installFileApk(int position, String gameName, String url, String packageName) {
                itemOnClick.installFileApk(position, gameName, url, packageName);
            }

            @Override
            public void downLoadGameData(String packageName, String path, String url) {
                itemOnClick.downLoadGameData(packageName, path, url);
            }
        }, position, videoInfo.getGameName(), videoInfo.getGameDownloadUrl(), videoInfo.getGamePackageName(), videoInfo.downloadId, videoInfo.getGameDataUrl(), videoInfo.getGameDataInstallPath(), videoInfo.downGameDataId);
        SoftReference<DownloadView3> softReference = new SoftReference(holder.downloadView);
        map.put(videoInfo.getGamePackageName(), softReference);
        // A download_on_off of 0 hides the download control and its divider v1; any other value
        // shows both.
        if (AppConfig.download_on_off == 0) {
            holder.downloadView.setVisibility(View.GONE);
            holder.v1.setVisibility(View.GONE);
        } else {
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.v1.setVisibility(View.VISIBLE);
        }
        // State codes: 0 initial, 1 downloading, 2 paused, 3 downloaded, 4 failed (progress reset,
        // then the initial look), 5 installed. Any other value leaves the control as initView left
        // it.
        switch (videoInfo.getDownloadState()) {
            case 1:
                holder.downloadView.setProgressBar(videoInfo.getDownProgress());
                break;
            case 2:
                holder.downloadView.setProgressBar(videoInfo.getDownProgress());
                holder.downloadView.setPase();
                break;
            case 3:
                holder.downloadView.downloadComp();
                break;
            case 4:
                holder.downloadView.setProgressBar(0);
                holder.downloadView.initState(videoInfo.getGamePackageName());
                break;
            case 5:
                holder.downloadView.installSucess();
                break;
            case 0:
                holder.downloadView.initState(videoInfo.getGamePackageName());
                break;
            default:
                break;
        }
        // Only 0 and 1 change the try-play button; any other value keeps whatever visibility the
        // recycled holder had.
        if (AppConfig.play_on_off == 0) {
            holder.tv_tryplay.setVisibility(View.GONE);
        } else if (AppConfig.play_on_off == 1) {
            holder.tv_tryplay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    /**
     * Implemented by the screen hosting the list; gameDownloadReport is called from completed, and
     * the others from row taps and the download control.
     */
    public interface ItemOnClick {
        void pspGame(VideoInfo videoInfo);

        void installFileApk(int position, String gameName, String url, String packagerName);

        void downLoadGameData(String packagerName, String path, String url);

        void gameDownloadReport(Context context, int gameId, int videoId, int fromtype);
    }


    public class RankingListViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_sort;
        ImageView iv_icon;
        TextView tv_tryplay;
        TextView tv_game_name;
        TextView tv_game_describe;
        TextView tv_game_score;
        TextView tv_game_downloadnum;
        TextView tv_sort;
        DownloadView3 downloadView;
        View v1;

        public RankingListViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the fields above through the matching view binding class;
            // they stay null until this returns.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public String getTagId() {
        // The tag id joins the class name, an underscore, rankingCode and from, so rankingCode
        // "hot" with from 2 gives the class name followed by "_hot2".
        return getClass().getName() + "_" + rankingCode + from;
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Every row whose package name equals the task's tag is updated, so duplicate entries all
        // change together. A tag of "zip" under key 100 marks a game-data task, whose id goes into
        // downGameDataId; any other or absent tag stores the id as the apk downloadId.
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(task.getTag().toString(), dataList.get(i).getGamePackageName())) {
                String tag = task.getTag(100) == null ? "" : task.getTag(100).toString();
                if (StringUtil.comp(tag, "zip")) {
                    dataList.get(i).downGameDataId = task.getId();
                } else {
                    dataList.get(i).downloadId = task.getId();
                }
                dataList.get(i).setDownloadState(1);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            // Reasserts the downloading state without touching progress.
            if (StringUtil.comp(task.getTag().toString(), dataList.get(i).getGamePackageName())) {
                dataList.get(i).setDownloadState(1);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(task.getTag().toString(), dataList.get(i).getGamePackageName())) {
                dataList.get(i).setDownloadState(1);
                // Float division keeps the fraction instead of truncating it to 0: 512 of 2048
                // bytes gives 0.25 * 100 = 25. With totalBytes 0, the cast yields
                // Integer.MAX_VALUE for a positive soFarBytes and 0 for zero.
                int n = (int) ((float) soFarBytes / totalBytes * 100);
                dataList.get(i).setDownProgress(n);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        int size = dataList.size();
        // isSend limits this callback to one report, for the first matching row not yet reported;
        // every matching row is then marked as reported, so a later completion for the same
        // package sends nothing.
        boolean isSend = false;
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(task.getTag().toString(), dataList.get(i).getGamePackageName())) {
                dataList.get(i).setDownProgress(100);
                dataList.get(i).setDownloadState(3);
                if (!isSend && !dataList.get(i).isPostDownloadTJ) {
                    itemOnClick.gameDownloadReport(context, dataList.get(i).getGameId(), dataList.get(i).getGameVideoId(), dataList.get(i).getFromtype());
                    isSend = true;
                }
                dataList.get(i).isPostDownloadTJ = true;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(task.getTag().toString(), dataList.get(i).getGamePackageName())) {
                dataList.get(i).setDownloadState(2);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (StringUtil.comp(task.getTag().toString(), dataList.get(i).getGamePackageName())) {
                dataList.get(i).setDownloadState(4);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void apkinstall(boolean install, String packagerName) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            // Matched by the package name passed in rather than by a task tag. A successful
            // install sets state 5; a failed one returns the row to the downloaded state 3.
            if (StringUtil.comp(packagerName, dataList.get(i).getGamePackageName())) {
                LogUtil.e("adapter apkinstall " + install);
                if (install) {
                    dataList.get(i).setDownloadState(5);
                } else {
                    dataList.get(i).setDownloadState(3);
                }
                notifyItemChanged(i);
            }
        }
    }

    /**
     * started and warn change no row; the downloading state is set by pending and connected.
     */
    @Override
    public void started(BaseDownloadTask task) {

    }

    @Override
    public void warn(BaseDownloadTask task) {

    }
}
