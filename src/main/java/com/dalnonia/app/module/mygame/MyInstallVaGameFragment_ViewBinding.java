/*
 * Binds MyInstallVaGameFragment through ButterKnife. It fills the grid, empty-state and loading
 * fields from source with type-checked lookups and routes clicks on go_tv to gotoData. unbind
 * clears those fields and the click listener; goTvView is kept only for that removal.
 */
package com.dalnonia.app.module.mygame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.widget.CFLoadingView;
import com.dalnonia.app.R;

public class MyInstallVaGameFragment_ViewBinding<T extends MyInstallVaGameFragment> implements Unbinder {
  protected T target;

  private View goTvView;

  public MyInstallVaGameFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its quoted description when the id is absent or the view is not of
    // the requested class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.not_data_view = Utils.findRequiredViewAsType(source, R.id.not_data_view, "field 'not_data_view'", LinearLayout.class);
    target.loading_pb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loading_pb'", CFLoadingView.class);
    view = Utils.findRequiredView(source, R.id.go_tv, "method 'gotoData'");
    goTvView = view;
    // Debounced, so a burst of taps calls gotoData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoData();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields become null here; the fragment checks loading_pb for null before using it.
    target.recyclerView = null;
    target.not_data_view = null;
    target.loading_pb = null;

    goTvView.setOnClickListener(null);
    goTvView = null;

    this.target = null;
  }
}
