/*
 * Shows four fixed age-range choices, each with an image and a label read from string resources.
 * Tapping a row's image records its position as selectAge and rebinds all rows. The chosen row
 * then shows its selected image variant, and the previously chosen row returns to the plain image.
 * selectAge starts at -1, meaning nothing is chosen, and getSelectAge returns the choice as a
 * position from 0 to 3.
 */
package com.dalnonia.app.module.personalCenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnonia.app.R;
import com.dalnonia.app.views.CircleImageView;

public class SelectAgeAdapter extends RecyclerView.Adapter<SelectAgeAdapter.SelectAgeAdapterViewHolder> {

    /**
     * Stays -1 until the first tap. After that it is 0 to 3, matching the cases in updateview.
     */
    private int selectAge = -1;

    public int getSelectAge() {
        return selectAge;
    }

    @Override
    public SelectAgeAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectAgeAdapterViewHolder selectAgeAdapterViewHolder = new SelectAgeAdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_age_item, null));
        return selectAgeAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(final SelectAgeAdapterViewHolder holder, final int position) {
        // The image and label are set from selectAge as it stands at bind time.
        updateview(holder,position);
        holder.header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full refresh redraws both the old and the new selection without tracking the
                // old index. For example, moving the choice from 1 to 3 rebinds all four rows.
                selectAge = position;
                notifyDataSetChanged();
            }
        });
    }

    private void updateview(SelectAgeAdapterViewHolder holder, int position){
        // Each case shows the selected image only when the position equals selectAge. A position
        // outside 0 to 3 would set nothing, but getItemCount keeps binds within that range.
        switch (position){
            case 0:
                if (position==selectAge){
                    holder.header_image.setImageResource(R.mipmap.age18_s);
                }else {
                    holder.header_image.setImageResource(R.mipmap.age18);
                }
                String string = holder.age_tv.getContext().getString(R.string.eighteen_following);
                holder.age_tv.setText(string);
                break;
            case 1:
                if (position==selectAge){
                    holder.header_image.setImageResource(R.mipmap.age24_s);
                }else {
                    holder.header_image.setImageResource(R.mipmap.age24);
                }
                String string1 = holder.age_tv.getContext().getString(R.string.nineteen_to_Twenty_four);
                holder.age_tv.setText(string1);

                break;
            case 2:
                if (position==selectAge){
                    holder.header_image.setImageResource(R.mipmap.age35_s);
                }else {
                    holder.header_image.setImageResource(R.mipmap.age35);
                }
                String string2 = holder.age_tv.getContext().getString(R.string.twenty_five_to_Thirty_five);
                holder.age_tv.setText(string2);
                break;
           case 3:
                if (position==selectAge){
                    holder.header_image.setImageResource(R.mipmap.age36_s);
                }else {
                    holder.header_image.setImageResource(R.mipmap.age36);
                }
                String string3 = holder.age_tv.getContext().getString(R.string.Thirty_six_above);
                holder.age_tv.setText(string3);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Must match the four cases in updateview. A larger count would bind rows that get no
        // image or label.
        return 4;
    }

    /**
     * Looks up the row's views once per holder.
     */
    class SelectAgeAdapterViewHolder extends RecyclerView.ViewHolder{

        CircleImageView isSelect_image;
        CircleImageView header_image;
        TextView age_tv;

        public SelectAgeAdapterViewHolder(View inflate) {
            super(inflate);
            isSelect_image = inflate.findViewById(R.id.isSelect_image);
            header_image = inflate.findViewById(R.id.header_image);
            age_tv = inflate.findViewById(R.id.age_tv);
        }
    }
}
