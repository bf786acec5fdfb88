/*
 * Shows a list of download records, each row with a cover image loaded through Glide, the game
 * name, a download count, a formatted package size and a creation day. Callers replace the rows
 * with setData or append rows with addData. Both methods refresh the whole list, and
 * onBindViewHolder reads the current list by position. The divider under the last row is hidden,
 * so dividers appear only between entries.
 */
package com.dalnonia.app.module.personalCenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.MyDownloadItemInfo;
import com.dalnonia.app.utils.TimeAndSizeUtil;

import java.util.ArrayList;

public class GameDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. setData may swap in the
     * caller's own list object.
     */
    private ArrayList<MyDownloadItemInfo> gameDownloadList;

    public GameDownloadAdapter(Activity activity) {
        this.activity = activity;
        gameDownloadList = new ArrayList<>();
    }

    /**
     * A null or empty argument keeps the current rows and only triggers a refresh, so this method
     * never clears the list.
     */
    public void setData(ArrayList<MyDownloadItemInfo> gameDownloadList){
        if (gameDownloadList!=null&&gameDownloadList.size()>0){
            this.gameDownloadList = gameDownloadList;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is current. After setData that is the list object the caller
     * passed in, because the assignment makes no copy.
     */
    public void addData(ArrayList<MyDownloadItemInfo> gameDownloadList){
        if (gameDownloadList!=null&&gameDownloadList.size()>0){
            this.gameDownloadList.addAll(gameDownloadList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_download_item_layout,parent,false);
        return new GameDownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameDownloadHolder gameHolder = (GameDownloadHolder) holder;
        Glide.with(activity).load(gameDownloadList.get(position).videoImageUrl).into(gameHolder.game_download_item_img);
        gameHolder.game_name.setText(gameDownloadList.get(position).gameName);
        // Concatenating with an empty string turns the count into text before it is displayed.
        gameHolder.game_download_count.setText(""+gameDownloadList.get(position).downloadCount);
        //服务器单位kb 转化成 byte
        gameHolder.game_package_size.setText(TimeAndSizeUtil.getDataSize(gameDownloadList.get(position).gameSize*1024));
        gameHolder.game_download_time.setText(TimeAndSizeUtil.ms2DateOnlyDay(gameDownloadList.get(position).createTime));
        // Both branches set visibility because holders are recycled and a reused one may still
        // carry the state of another row. For example, with 5 rows only position 4 hides the
        // divider.
        if (position==getItemCount()-1){
            gameHolder.game_download_item_divider.setVisibility(View.GONE);
        }else{
            gameHolder.game_download_item_divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return gameDownloadList == null ? 0 : gameDownloadList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class GameDownloadHolder extends RecyclerView.ViewHolder{

        private ImageView game_download_item_img;
        private TextView game_name;
        private TextView game_download_count;
        private TextView game_package_size;
        private TextView game_download_time;
        private View game_download_item_divider;

        public GameDownloadHolder(View itemView) {
            super(itemView);
            game_download_item_img = (ImageView) itemView.findViewById(R.id.game_download_item_img);
            game_name = (TextView) itemView.findViewById(R.id.game_name);
            game_download_count = (TextView) itemView.findViewById(R.id.game_download_count);
            game_package_size = (TextView) itemView.findViewById(R.id.game_package_size);
            game_download_time = (TextView) itemView.findViewById(R.id.game_download_time);
            game_download_item_divider = itemView.findViewById(R.id.game_download_item_divider);
        }
    }
}
