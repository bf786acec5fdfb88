/*
 * Shows one block per RankingInfo in a list. Each block nests its own RankingListAdapter for that
 * ranking's gameRankingVos and picks header and play icons by rankingCode. Taps open either the
 * full ranking screen or the video list for that block. Every nested adapter is collected in
 * listAdapters so unRegisterFileDownloadListener can reach all of them. itemOnClick is copied into
 * each nested adapter at bind time, so it must be set before rows bind to take effect.
 */
package com.dalnonia.app.module.rankinglist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.RankingInfo;
import com.dalnonia.app.module.video.CommonVideoListActivity;

import java.util.HashSet;
import java.util.List;

public class RankingListMainAdapter extends RecyclerView.Adapter<RankingListMainAdapter.RankingListBlockViewHolder> {
    /**
     * Entries are only ever added, one per onBindViewHolder call, so rebinding a recycled row adds
     * another adapter to the set.
     */
    private HashSet<RankingListAdapter> listAdapters = new HashSet<>();
    /**
     * The caller's list is stored, not copied, and must not be null, since getItemCount reads its
     * size.
     */
    private List<RankingInfo> dataList;
    private Context context;
    private final int type_header = 1;
    private final int type_item = 2;
    private final int type_end = 3;


    public RankingListMainAdapter(Context context, List<RankingInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Forwards to each nested adapter collected so far, skipping null entries.
     */
    public void unRegisterFileDownloadListener() {
        for (RankingListAdapter adapter : listAdapters) {
            if (adapter != null) {
                adapter.unRegisterFileDownloadListener();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The inherited default returns 0 for every position, so all rows share one view type and
        // onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }


    @Override
    public RankingListBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the item root's layout_ attributes are not resolved against
        // the RecyclerView.
        return new RankingListBlockViewHolder(View.inflate(context, R.layout.adapter_rankingmain_item, null));
    }



    @Override
    public void onBindViewHolder(RankingListBlockViewHolder holder, int position) {
        final RankingInfo rankingInfo = dataList.get(position);
        RecyclerView recyclerView = holder.recycler;
        // A fresh nested adapter and layout manager are built on every bind, so a recycled holder
        // always shows the current block's games.
        RankingListAdapter listAdapter = new RankingListAdapter(context, rankingInfo.gameRankingVos, rankingInfo.rankingCode, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        listAdapters.add(listAdapter);
        recyclerView.setAdapter(listAdapter);
        // The value is read now; setting itemOnClick later does not reach adapters already bound.
        listAdapter.setItemOnClick(itemOnClick);
        Glide.with(holder.itemView.getContext()).load(rankingInfo.rankingImage).into(holder.iv_right);
        // An unmatched rankingCode sets neither icon, so a recycled holder keeps the images from
        // its previous block.
        if ("play".equals(rankingInfo.rankingCode)) {
            holder.iv_left.setImageResource(R.mipmap.ranking_header_tryplay);
            holder.iv_play.setImageResource(R.mipmap.ranking_tryplay_playicon);
        } else if ("download".equals(rankingInfo.rankingCode)) {
            holder.iv_left.setImageResource(R.mipmap.ranking_header_download);
            holder.iv_play.setImageResource(R.mipmap.ranking_download_playicon);
        } else if ("newTravel".equals(rankingInfo.rankingCode)) {
            holder.iv_left.setImageResource(R.mipmap.ranking_header_newgame);
            holder.iv_play.setImageResource(R.mipmap.ranking_newgame_playicon);
        }
        // iv_left and tv_more both open RankingListActivity with this block's rankingCode. context
        // must be able to start activities without FLAG_ACTIVITY_NEW_TASK, which is not set.
        holder.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RankingListActivity.class);
                intent.putExtra("rankingCode", rankingInfo.rankingCode);
                context.startActivity(intent);
            }
        });
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RankingListActivity.class);
                intent.putExtra("rankingCode", rankingInfo.rankingCode);
                context.startActivity(intent);
            }
        });
        // iv_right and iv_play both open the video list at position 0. The string concatenation
        // turns a null rankingCode into "null" for search_text.
        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonVideoListActivity.class);
                intent.putExtra("videoList", rankingInfo.gameRankingVos);
                intent.putExtra("position", 0);
                intent.putExtra("search_text", "" + rankingInfo.rankingCode);
                intent.putExtra("dataType", "ranking");
                context.startActivity(intent);

            }
        });
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到视频播放页
                Intent intent = new Intent(context, CommonVideoListActivity.class);
                intent.putExtra("videoList", rankingInfo.gameRankingVos);
                intent.putExtra("position", 0);
                intent.putExtra("search_text", "" + rankingInfo.rankingCode);
                intent.putExtra("dataType", "ranking");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class RankingListBlockViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler)
        RecyclerView recycler;

        @BindView(R.id.tv_more)
        TextView tv_more;

        @BindView(R.id.iv_right)
        ImageView iv_right;

        @BindView(R.id.iv_left)
        ImageView iv_left;

        @BindView(R.id.iv_play)
        ImageView iv_play;


        public RankingListBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    ItemOnClick itemOnClick;

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    /**
     * Adds nothing to the nested adapter's interface, so the same listener object can be passed
     * straight into each RankingListAdapter.
     */
    public interface ItemOnClick extends RankingListAdapter.ItemOnClick {

    }

    @Override
    public void onViewDetachedFromWindow(RankingListBlockViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }
}
