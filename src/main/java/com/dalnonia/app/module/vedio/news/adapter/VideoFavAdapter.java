/*
 * Lists favorited VideoInfo entries, each as a first-frame thumbnail loaded through Glide plus the
 * game name. Callers replace the whole list with setData or empty it with clearData, and both
 * refresh the view. A tap on an item's row passes its position and VideoInfo to the registered
 * OnItemClickEvent, if there is one.
 */
package com.dalnonia.app.module.vedio.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoFavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Null until setOnItemClickEvent is called; taps are ignored while it is null.
     */
    public OnItemClickEvent mOnItemClickEvent;

    /**
     * Created in the constructor and filled only by copying. getDataList hands out this same list,
     * so outside changes to it need a notify call before they show.
     */
    private ArrayList<VideoInfo> collectionInfoList;

    public VideoFavAdapter(Activity activity) {

        this.activity = activity;
        collectionInfoList = new ArrayList<>();
    }

    public void clearData() {
        collectionInfoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Clearing first means null or empty input leaves the list empty; the view is refreshed in
     * every case.
     */
    public void setData(List<VideoInfo> imageBeans) {
        collectionInfoList.clear();
        if (imageBeans != null && imageBeans.size() > 0) {
            collectionInfoList.addAll(imageBeans);
        }
        notifyDataSetChanged();
    }

    public ArrayList<VideoInfo> getDataList() {
        return collectionInfoList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fav_item_layout, parent, false);
        return new FavPictureHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FavPictureHolder favPictureHolder = (FavPictureHolder) holder;
        // Glide is bound to the activity, so the load follows the activity's lifecycle.
        Glide.with(activity).load(collectionInfoList.get(position).getVideoFirstFrameImage()).into(favPictureHolder.fav_item_img);
        favPictureHolder.tv_game_name.setText(collectionInfoList.get(position).getGameName());
        favPictureHolder.fav_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickEvent != null) {
                    // Reports the position captured when the row was bound, together with the
                    // entry at that index.
                    mOnItemClickEvent.setOnItemClick(position, collectionInfoList.get(position));
                }
            }
        });
    }

    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
        mOnItemClickEvent = onItemClickEvent;
    }

    @Override
    public int getItemCount() {
        return collectionInfoList == null ? 0 : collectionInfoList.size();
    }

    public interface OnItemClickEvent {
        public void setOnItemClick(int position, VideoInfo info);
    }

    /**
     * Looks up the row's views once, so later binds only set data on them.
     */
    public class FavPictureHolder extends RecyclerView.ViewHolder {
        private ImageView fav_item_img;
        private View fav_item_rl;
        private TextView tv_game_name;

        public FavPictureHolder(View view) {
            super(view);
            fav_item_rl = view.findViewById(R.id.fav_item_rl);
            fav_item_img = (ImageView) view.findViewById(R.id.fav_item_img);
            tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
        }
    }
}
