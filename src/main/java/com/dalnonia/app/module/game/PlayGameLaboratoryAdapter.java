/*
 * RecyclerView adapter for the laboratory games list. The activity either replaces its list or
 * extends it, and each item gets one inflated card. The card is filled with images loaded by Glide
 * plus the name and subtitle. It has two click targets that start PlayGameActivity with different
 * game ids from the same item. A null list counts as zero items.
 */
package com.dalnonia.app.module.game;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.LaboratoryGamsItem;
import com.dalnonia.app.views.CustomRoundAngleImageView;

import java.util.List;

public class PlayGameLaboratoryAdapter extends RecyclerView.Adapter<PlayGameLaboratoryAdapter.LaboratoryViewHolder> {
    List<LaboratoryGamsItem> mLaboratoryGamsItems;

    public void setLaboratoryGamsItems(List<LaboratoryGamsItem> laboratoryGamsItems) {
        // The caller's list is kept by reference, so later addAll calls change that same list.
        this.mLaboratoryGamsItems = laboratoryGamsItems;
        notifyDataSetChanged();
    }

    public void addLaboratoryGamsItems(List<LaboratoryGamsItem> laboratoryGamsItems) {
        // With no list yet, the incoming one is adopted and everything refreshed. Otherwise the
        // items are appended and only the new range is announced: 10 existing and 5 new gives
        // notifyItemRangeInserted(10, 5).
        if(mLaboratoryGamsItems==null){
            this.mLaboratoryGamsItems = laboratoryGamsItems;
            notifyDataSetChanged();
        }else{
            int oldSize = mLaboratoryGamsItems.size();
            mLaboratoryGamsItems.addAll(laboratoryGamsItems);
            notifyItemRangeInserted(oldSize,laboratoryGamsItems.size());
        }

    }

    @Override
    public LaboratoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the view itself while the parent's
        // layout params still apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_laboratory_item,parent,false);
        return new LaboratoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LaboratoryViewHolder holder, int position) {
        // Glide loads the banner and icon asynchronously into the holder's views.
        Glide.with(holder.itemView.getContext()).load(mLaboratoryGamsItems.get(position).gameBill).into(holder.laboratory_image);
        Glide.with(holder.itemView.getContext()).load(mLaboratoryGamsItems.get(position).gameIcon).into(holder.gameIcon_image);
        holder.gameName_tv.setText(mLaboratoryGamsItems.get(position).gameName);
        holder.gameName_d_tv.setText(mLaboratoryGamsItems.get(position).subTitle);
        // Captured per bind, so each click uses the item shown at bind time.
        LaboratoryGamsItem laboratoryGamsItem = mLaboratoryGamsItems.get(position);
        // The personal card passes personalAccountGameId as both gameId and appId, 2 under
        // "frome", gameVideoId 0 and isShowDialog true.
        holder.personal_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), PlayGameActivity.class);
                intent.putExtra("gameId", laboratoryGamsItem.personalAccountGameId);
                intent.putExtra("appId", laboratoryGamsItem.personalAccountGameId);
                intent.putExtra("frome", 2);
                intent.putExtra("packageName", laboratoryGamsItem.gamePackageName);
                intent.putExtra("gameVideoId", 0);
                intent.putExtra("isShowDialog", true);
                intent.putExtra("reserveImg", laboratoryGamsItem.reserveImg);
                holder.personal_constraint.getContext().startActivity( intent);

            }
        });
        // This card uses dalnoniaAccountGameId with the same extras, except that isShowDialog is
        // not set, so PlayGameActivity gets whatever default it reads for a missing extra.
        holder.dalnonia_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.itemView.getContext(), PlayGameActivity.class);
                intent.putExtra("gameId", laboratoryGamsItem.dalnoniaAccountGameId);
                intent.putExtra("appId", laboratoryGamsItem.dalnoniaAccountGameId);
                intent.putExtra("frome", 2);
                intent.putExtra("packageName", laboratoryGamsItem.gamePackageName);
                intent.putExtra("gameVideoId", 0);
                intent.putExtra("reserveImg", laboratoryGamsItem.reserveImg);
                holder.dalnonia_constraint.getContext().startActivity( intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0, so the list shows nothing until the first data arrives.
        return mLaboratoryGamsItems == null ? 0 : mLaboratoryGamsItems.size();
    }

    /**
     * The six child views are looked up once per created holder, so each bind reuses them.
     */
    class LaboratoryViewHolder extends RecyclerView.ViewHolder {
        CustomRoundAngleImageView laboratory_image;
        ConstraintLayout dalnonia_constraint;
        ConstraintLayout personal_constraint;
        ImageView gameIcon_image;
        TextView gameName_tv;
        TextView gameName_d_tv;

        public LaboratoryViewHolder(View itemView) {
            super(itemView);
            laboratory_image=itemView.findViewById(R.id.laboratory_image);
            dalnonia_constraint =itemView.findViewById(R.id.dalnonia_constraint);
            personal_constraint =itemView.findViewById(R.id.personal_constraint);
            gameIcon_image =itemView.findViewById(R.id.gameIcon_image);
            gameName_tv =itemView.findViewById(R.id.gameName_tv);
            gameName_d_tv =itemView.findViewById(R.id.gameName_d_tv);
        }
    }
}
