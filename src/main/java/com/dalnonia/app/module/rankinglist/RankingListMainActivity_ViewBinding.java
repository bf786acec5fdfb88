/*
 * Binds an activity's views to its fields by resource id and sends taps on the back view to
 * goback. unbind undoes the binding. The constructor runs once against the inflated layout. unbind
 * clears the target's fields, removes the click listener and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.dalnonia.app.module.rankinglist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class RankingListMainActivity_ViewBinding<T extends RankingListMainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener it was given.
   */
  private View view2131755203;

  public RankingListMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is absent, so a layout missing any of these views
    // fails here rather than leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.not_data_view = Utils.findRequiredView(source, R.id.not_data_view, "field 'not_data_view'");
    target.no_network_show_view = Utils.findRequiredView(source, R.id.no_network_show_view, "field 'no_network_show_view'");
    target.show_content_tv = Utils.findRequiredViewAsType(source, R.id.show_content_tv, "field 'show_content_tv'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view2131755203 = Utils.findRequiredView(source, R.id.iv_back, "method 'goback'");
    // The debouncing listener drops rapid repeat taps, so one double tap does not run goback
    // twice.
    view2131755203.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.not_data_view = null;
    target.no_network_show_view = null;
    target.show_content_tv = null;
    target.tv_title = null;

    // The listener is cleared before the reference is dropped, so the view no longer holds the
    // anonymous class that points at target.
    view2131755203.setOnClickListener(null);
    view2131755203 = null;

    this.target = null;
  }
}
