/*
 * Fills a ranking block holder's five view fields from its item view by id, and clears them again
 * in unbind. Binding fails at once if the layout lacks any of the ids. After the first unbind,
 * target is null, so calling it again throws.
 */
package com.dalnonia.app.module.rankinglist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class RankingListMainAdapter$RankingListBlockViewHolder_ViewBinding<T extends RankingListMainAdapter.RankingListBlockViewHolder> implements Unbinder {
  protected T target;

  public RankingListMainAdapter$RankingListBlockViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class, so a view with the right id but the
    // wrong widget type fails here, not at first use.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.tv_more = null;
    target.iv_right = null;
    target.iv_left = null;
    target.iv_play = null;

    // Dropping target is what makes the guard above reject a repeated unbind.
    this.target = null;
  }
}
