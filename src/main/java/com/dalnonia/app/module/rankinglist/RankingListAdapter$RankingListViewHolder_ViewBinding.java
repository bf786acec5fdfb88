/*
 * Connects a ranking row holder to its child views: the constructor looks up each view by resource
 * id inside the row's root view and writes it into the matching holder field, and unbind clears
 * those fields again. The constructor must run before the adapter touches any holder field, and
 * unbind may run only once per instance.
 */
package com.dalnonia.app.module.rankinglist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.app.R;
import com.dalnonia.app.views.DownloadView3;

public class RankingListAdapter$RankingListViewHolder_ViewBinding<T extends RankingListAdapter.RankingListViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each required lookup fails with an exception naming the field when the row layout lacks that
   * id or the view has a different type, so the layout and the holder must change together.
   */
  public RankingListAdapter$RankingListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_sort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'iv_sort'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_tryplay = Utils.findRequiredViewAsType(source, R.id.tv_tryplay, "field 'tv_tryplay'", TextView.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.tv_game_describe = Utils.findRequiredViewAsType(source, R.id.tv_game_describe, "field 'tv_game_describe'", TextView.class);
    target.tv_game_score = Utils.findRequiredViewAsType(source, R.id.tv_game_score, "field 'tv_game_score'", TextView.class);
    target.tv_game_downloadnum = Utils.findRequiredViewAsType(source, R.id.tv_game_downloadnum, "field 'tv_game_downloadnum'", TextView.class);
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.downloadView = Utils.findRequiredViewAsType(source, R.id.downloadView, "field 'downloadView'", DownloadView3.class);
    // v1 is taken as a plain View, so a view of any type with that id is accepted.
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_sort = null;
    target.iv_icon = null;
    target.tv_tryplay = null;
    target.tv_game_name = null;
    target.tv_game_describe = null;
    target.tv_game_score = null;
    target.tv_game_downloadnum = null;
    target.tv_sort = null;
    target.downloadView = null;
    target.v1 = null;

    this.target = null;
  }
}
