/*
 * Shows recommended videos as rows, each with the video's first-frame image loaded by Glide and
 * its like count formatted by NumbleUtils. Tapping a row calls colseClass for
 * CommonVideoListActivity, then starts that activity for a result with the whole list, the tapped
 * position and the tapped video's id. The list is held by reference, so setAdapterData replaces it
 * and addData appends into it.
 */
package com.dalnonia.app.module.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnonia.app.R;
import com.dalnonia.app.XGKPapplication;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.module.video.CommonVideoListActivity;
import com.dalnonia.app.utils.NumbleUtils;

import java.util.ArrayList;

public class VideoRecommendAdapter extends RecyclerView.Adapter<VideoRecommendAdapter.VideoRecommendViewHolder> {

    /**
     * Not copied: after setAdapterData, addData appends into the caller's own list object.
     */
    private ArrayList<VideoInfo> mListVideo;
    private Activity activity;

    public VideoRecommendAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAdapterData(ArrayList<VideoInfo> mListVideo) {
        this.mListVideo = mListVideo;
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(ArrayList<VideoInfo> mListVideo) {
        // With no list yet, the given list is adopted as it is and every row is redrawn.
        if (this.mListVideo == null) {
            this.mListVideo = mListVideo;
            notifyDataSetChanged();
        } else {
            // Inside this branch, mListVideo without this is the parameter. For example, with 10
            // rows held and 5 appended, notifyItemRangeInserted(10, 5) binds only the new rows.
            int startPosition = this.mListVideo.size();
            this.mListVideo.addAll(mListVideo);
            notifyItemRangeInserted(startPosition, mListVideo.size());
        }
    }

    @Override
    public VideoRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_recommend, null);
        return new VideoRecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoRecommendViewHolder holder,final int position) {
        // Image and count are read from the held list at bind time, so the list must not shrink
        // below the bound positions.
        Glide.with(holder.itemView.getContext()).load(mListVideo.get(position).getVideoFirstFrameImage()).into(holder.recommend_video_image);
        holder.collect_number_tv.setText(NumbleUtils.getShowNumString(mListVideo.get(position).getLikeCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XGKPapplication.instance().colseClass(CommonVideoListActivity.class);
                Intent intent=new Intent(holder.itemView.getContext(),CommonVideoListActivity.class);
                // The full list is sent along with the position, so the next screen can page
                // through the same videos; search_text carries the tapped video's gameVideoId as a
                // string.
                intent.putExtra("videoList",mListVideo);
                intent.putExtra("position",position);
                intent.putExtra("search_text", mListVideo.get(position).getGameVideoId()+"");//想要播放的文件id
                intent.putExtra("dataType", "collect");
                // Request code 122 lets the hosting activity's onActivityResult tell this result
                // apart from others.
                activity.startActivityForResult(intent,122);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return mListVideo == null ? 0 : mListVideo.size();
    }

    class VideoRecommendViewHolder extends RecyclerView.ViewHolder {

        ImageView recommend_video_image;
        TextView collect_number_tv;

        public VideoRecommendViewHolder(View view) {
            super(view);
            recommend_video_image = view.findViewById(R.id.recommend_video_image);
            collect_number_tv = view.findViewById(R.id.collect_number_tv);
        }
    }
}
