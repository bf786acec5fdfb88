/*
 * Backs a RecyclerView with a list of VideoInfo, each shown from fav_item_layout as a cover image
 * loaded with Glide and a game name. setData and clearData replace the list contents and redraw
 * the whole list. getDataList returns the same list object the adapter draws from. Taps on an
 * item's root view are passed, with the item's position and data, to an optional OnItemClickEvent
 * listener.
 */
package com.dalnonia.app.module.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned once in the constructor and only cleared or refilled after that, so it is never
     * null.
     */
    private ArrayList<VideoInfo> collectionInfoList;
    private Activity activity;

    public SearchResultAdapter(Activity context) {
        activity = context;
        collectionInfoList = new ArrayList<>();
    }

    public void clearData(){
        collectionInfoList.clear();
        notifyDataSetChanged();
    }


    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list; a
     * null or empty argument leaves the adapter empty.
     */
    public void setData(List<VideoInfo> infoList) {
        collectionInfoList.clear();
        if (null != infoList && infoList.size() > 0) {
            collectionInfoList.addAll(infoList);
        }
        notifyDataSetChanged();
    }


    public ArrayList<VideoInfo> getDataList() {
        return collectionInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v("zhouhao", "onCreateViewHolder ");
        // The parent is passed so the item gets the RecyclerView's layout params, and attach is
        // false because RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_item_layout, parent, false);
        return new FavPictureHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FavPictureHolder vedioHolder = (FavPictureHolder) holder;

        // Glide is given the activity so image loads follow that activity's lifecycle.
        Glide.with(activity).load( collectionInfoList.get(position).getVideoFirstFrameImage()).into(vedioHolder.fav_item_img);
        vedioHolder.tv_game_name.setText(collectionInfoList.get(position).getGameName());
        // Each bind sets a new listener, replacing the one left on a recycled holder. Every data
        // change goes through notifyDataSetChanged, which rebinds holders, so the captured
        // position tracks the current list.
        vedioHolder.fav_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener has been set.
                if (null != mOnItemClickEvent) {
                    mOnItemClickEvent.setOnItemClick(position, collectionInfoList.get(position));
                }
            }
        });

    }


    /**
     * Looks up the three item views once per holder, so binding does not search the view tree
     * again.
     */
    public class FavPictureHolder extends RecyclerView.ViewHolder {
        private View fav_item_rl;
        private ImageView fav_item_img;
        private TextView tv_game_name;


        public FavPictureHolder(View itemView) {
            super(itemView);
            fav_item_rl = itemView.findViewById(R.id.fav_item_rl);
            fav_item_img = (ImageView) itemView.findViewById(R.id.fav_item_img);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
        }
    }

    public OnItemClickEvent mOnItemClickEvent;

    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
        mOnItemClickEvent = onItemClickEvent;
    }

    @Override
    public int getItemCount() {
        Log.v("zhouhao", "getItemCount ");
        return collectionInfoList == null ? 0 : collectionInfoList.size();
    }

    /**
     * Implemented by the owner of the adapter to receive the tapped item's index and data.
     */
    public interface OnItemClickEvent {
        public void setOnItemClick(int position, VideoInfo vedioInfo);

    }
}
