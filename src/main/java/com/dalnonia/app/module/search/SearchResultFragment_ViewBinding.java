/*
 * Binds SearchResultFragment's view fields from its root view by id and hooks the retry button to
 * clickReload; unbind reverses this.
 */
package com.dalnonia.app.module.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class SearchResultFragment_ViewBinding<T extends SearchResultFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately so its listener can still be removed after the target field has been nulled.
   */
  private View noNetworkTryBtnListenerView;

  public SearchResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type, naming the field in the message.
    target.refresh_collect_list = Utils.findRequiredViewAsType(source, R.id.refresh_collect_list, "field 'refresh_collect_list'", SwipeRefreshLayout.class);
    target.fav_list = Utils.findRequiredViewAsType(source, R.id.fav_list, "field 'fav_list'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.no_search_show_view = Utils.findRequiredView(source, R.id.no_search_show_view, "field 'no_search_show_view'");
    target.no_network_show_view = Utils.findRequiredView(source, R.id.no_network_show_view, "field 'no_network_show_view'");
    View view = Utils.findRequiredView(source, R.id.no_network_try_btn, "field 'no_network_try_btn' and method 'clickReload'");
    target.no_network_try_btn = view;
    noNetworkTryBtnListenerView = view;
    // The debouncing listener ignores quick repeat clicks, so one tap triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReload();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_collect_list = null;
    target.fav_list = null;
    target.iv_back = null;
    target.no_search_show_view = null;
    target.no_network_show_view = null;
    target.no_network_try_btn = null;

    // Removes the listener so the button no longer holds a reference to the fragment after
    // unbinding.
    noNetworkTryBtnListenerView.setOnClickListener(null);
    noNetworkTryBtnListenerView = null;

    this.target = null;
  }
}
