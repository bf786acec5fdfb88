/*
 * Shows a fixed sequence of five guide layouts, one per page, as a dismissible walkthrough. Each
 * page's view type is its position, and that type indexes the layout list, so each page inflates
 * its own layout. A click on a page removes it while more than one page remains. A click on the
 * last page calls gone() once and then drops the listener.
 */
package com.dalnonia.app.module.vedio.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnonia.app.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageAdapter extends RecyclerView.Adapter<GuidePageAdapter.GuidePageViewHolder> {

    /**
     * Layout resource ids in display order. The list shrinks as pages are clicked away, which
     * shifts the later entries down.
     */
    private List<Integer> imageId = new ArrayList<>();

    public interface GuidePageAdapterInterface {
        void gone();
    }

    /**
     * Told when the last page is dismissed; set to null right after the call, so later clicks do
     * nothing.
     */
    private GuidePageAdapterInterface mView;

    public GuidePageAdapter(GuidePageAdapterInterface guidePageAdapterInterface) {
        mView = guidePageAdapterInterface;
        imageId.add(R.layout.guide_play_page);
        imageId.add(R.layout.guide_trial_page);
        imageId.add(R.layout.guide_collect_page);
        imageId.add(R.layout.guide_left_scroll_page);
        imageId.add(R.layout.guide_share_page);
    }

    @Override
    public GuidePageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType equals the position (see getItemViewType), so it indexes imageId directly; for
        // example, viewType 2 inflates the third layout still in the list.
        View guideViewPager = LayoutInflater.from(parent.getContext()).inflate(imageId.get(viewType), parent, false);

        GuidePageViewHolder holder = new GuidePageViewHolder(guideViewPager);
        return holder;
    }

    @Override
    public void onBindViewHolder(GuidePageViewHolder holder, final int position) {

        // Keeps each holder out of the recycle pool, because each page's view is built for its own
        // view type. The position is also used as the view's id.
        holder.setIsRecyclable(false);
        holder.itemView.setId(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With five pages, four clicks each remove the clicked page and redraw the rest;
                // the fifth click, on the single remaining page, reaches gone().
                if (getItemCount() > 1) {

                    imageId.remove(position);

                    notifyDataSetChanged();
                } else if (mView != null) {
                    mView.gone();
                    mView = null;
                }
            }

        });
    }

    @Override
    public int getItemCount() {

        return imageId.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Using the position as the type gives every page its own type and its own inflated
        // layout.
        return position;
    }

    class GuidePageViewHolder extends RecyclerView.ViewHolder {

        public GuidePageViewHolder(View view) {

            super(view);
        }
    }
}
