/*
 * Lists comment entries, each row with the commenter's avatar, nickname, comment text, day of
 * creation and the related video's image. Data comes in through setData or addData, and cleanData
 * empties it. A tap on a row is forwarded, together with the item and its position, to the
 * listener registered with setCommentOnClickItem. The bottom divider is hidden on the last row.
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
import com.bumptech.glide.request.RequestOptions;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.MyCommentInfo;
import com.dalnonia.app.module.personalCenter.myinterface.MyCommentOnClickItem;
import com.dalnonia.app.utils.TimeAndSizeUtil;
import com.dalnonia.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends RecyclerView.Adapter<MyCommentAdapter.MyCommentHolder> {


    /**
     * Set to an empty list in the constructor. setData may replace it with the caller's list
     * object.
     */
    private List<MyCommentInfo> myCommentInfoList;
    private Activity activity;

    /**
     * Optional. Taps are ignored while it is null.
     */
    private MyCommentOnClickItem myCommentOnClickItem;

    public MyCommentAdapter(Activity activity) {
        this.activity = activity;
        myCommentInfoList = new ArrayList<>();
    }


    public void setCommentOnClickItem(MyCommentOnClickItem myCommentOnClickItem) {
        this.myCommentOnClickItem = myCommentOnClickItem;
    }

    /**
     * Null or empty input keeps the current rows and only refreshes.
     */
    public void setData(List<MyCommentInfo> myCommentInfoList) {
        if (myCommentInfoList != null && myCommentInfoList.size() > 0) {
            this.myCommentInfoList = myCommentInfoList;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. When that list came from setData, the caller's list grows as
     * well.
     */
    public void addData(List<MyCommentInfo> myCommentInfoList) {
        if (myCommentInfoList != null && myCommentInfoList.size() > 0) {
            this.myCommentInfoList.addAll(myCommentInfoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears in place without notifying the RecyclerView. Callers must follow with setData,
     * addData or another notify call before the view shows the empty list. Clearing in place also
     * empties any list passed earlier to setData.
     */
    public void cleanData() {
        if (myCommentInfoList != null) {
            myCommentInfoList.clear();
        }
    }

    @Override
    public MyCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_comment_item_layout, parent, false);
        return new MyCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCommentHolder holder, final int position) {
        // Placeholder, error and fallback all use the default head portrait. A loading, failed or
        // null avatar URL therefore shows the same image, and centerCrop fills the round view.
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(R.mipmap.head_portrait_default).error(R.mipmap.head_portrait_default).fallback(R.mipmap.head_portrait_default);
        //默认图片，加载失败图片
        Glide.with(holder.itemView).load(myCommentInfoList.get(position).userImageUrl).apply(options).into(holder.comment_person_img);
        holder.comment_title.setText(myCommentInfoList.get(position).nickName);
        holder.comment_detail.setText(myCommentInfoList.get(position).videoComment);
        holder.comment_time.setText(TimeAndSizeUtil.ms2DateOnlyDay(myCommentInfoList.get(position).createTime));
        // The cover is loaded with the activity and no options, so nothing is shown in its place
        // while it loads.
        Glide.with(activity).load(myCommentInfoList.get(position).videoImageUrl).into(holder.comment_game_img);
        // Set in both branches because a recycled holder may have had its divider hidden.
        if (position == getItemCount() - 1) {
            holder.my_comment_item_bottom_divider.setVisibility(View.GONE);
        } else {
            holder.my_comment_item_bottom_divider.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind and captures the bound position. It reads the
        // listener field at tap time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCommentOnClickItem != null) {
                    myCommentOnClickItem.onItemOnClick(myCommentInfoList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return myCommentInfoList == null ? 0 : myCommentInfoList.size();
    }

    /**
     * Caches one row's views so binding does not look them up again.
     */
    public class MyCommentHolder extends RecyclerView.ViewHolder {

        private CircleImageView comment_person_img;
        private TextView comment_title;
        private TextView comment_detail;
        private TextView comment_time;
        private ImageView comment_game_img;
        private View my_comment_item_bottom_divider;

        public MyCommentHolder(View itemView) {
            super(itemView);
            comment_person_img = (CircleImageView) itemView.findViewById(R.id.comment_person_img);
            comment_title = (TextView) itemView.findViewById(R.id.comment_title);
            comment_detail = (TextView) itemView.findViewById(R.id.comment_detail);
            comment_time = (TextView) itemView.findViewById(R.id.comment_time);
            comment_game_img = (ImageView) itemView.findViewById(R.id.comment_game_img);
            my_comment_item_bottom_divider = itemView.findViewById(R.id.my_comment_item_bottom_divider);
        }

    }
}
