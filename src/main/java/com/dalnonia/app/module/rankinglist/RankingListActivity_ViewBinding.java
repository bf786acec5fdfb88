/*
 * Connects RankingListActivity to its layout. The constructor looks up each required view in
 * source, casts it and stores it on the activity's fields, then attaches debounced click listeners
 * that call goback and gotoRefresh2. unbind reverses this by clearing the fields and listeners,
 * and may be called only once.
 */
package com.dalnonia.app.module.rankinglist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class RankingListActivity_ViewBinding<T extends RankingListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove this view's listener.
   */
  private View view2131296566;

  private View view2131296680;

  public RankingListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted field or method description if the layout lacks the
    // id, so a layout mismatch surfaces at bind time rather than as a later null.
    target.refresh_ranking_list = Utils.findRequiredViewAsType(source, R.id.refresh_ranking_list, "field 'refresh_ranking_list'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.not_data_view = Utils.findRequiredView(source, R.id.not_data_view, "field 'not_data_view'");
    target.no_network_show_view = Utils.findRequiredView(source, R.id.no_network_show_view, "field 'no_network_show_view'");
    target.show_content_tv = Utils.findRequiredViewAsType(source, R.id.show_content_tv, "field 'show_content_tv'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view2131296566 = Utils.findRequiredView(source, R.id.iv_back, "method 'goback'");
    view2131296566.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goback();
      }
    });
    view2131296680 = Utils.findRequiredView(source, R.id.no_network_try_btn, "method 'gotoRefresh2'");
    view2131296680.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoRefresh2();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_ranking_list = null;
    target.recycler = null;
    target.not_data_view = null;
    target.no_network_show_view = null;
    target.show_content_tv = null;
    target.tv_title = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous click classes.
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;

    this.target = null;
  }
}
