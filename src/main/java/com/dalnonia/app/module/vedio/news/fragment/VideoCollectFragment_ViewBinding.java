/*
 * Connects VideoCollectFragment to its layout with ButterKnife. The constructor finds each
 * required view by id, stores it in the fragment's package-private fields and wires the retry
 * button to clickReload. unbind reverses this, nulling the fields and detaching the listener. It
 * may run only once, since a second call throws IllegalStateException.
 */
package com.dalnonia.app.module.vedio.news.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class VideoCollectFragment_ViewBinding<T extends VideoCollectFragment>
    implements Unbinder {
  protected T target;

  /**
   * Keeps the retry button so that unbind can clear its listener after the fragment's fields are
   * nulled.
   */
  private View no_netWork_try_clickMClickListener;

  public VideoCollectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.refresh_collect_list = Utils.findRequiredViewAsType(source, R.id.refresh_collect_list, "field 'refresh_collect_list'", SwipeRefreshLayout.class);
    target.fav_list = Utils.findRequiredViewAsType(source, R.id.fav_list, "field 'fav_list'", RecyclerView.class);
    target.not_data_view = Utils.findRequiredView(source, R.id.not_data_view, "field 'not_data_view'");
    target.no_network_show_view = Utils.findRequiredView(source, R.id.no_network_show_view, "field 'no_network_show_view'");
    View view;
    view = Utils.findRequiredView(source, R.id.no_network_try_btn, "method 'clickReload'");
    no_netWork_try_clickMClickListener = view;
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
    // this.target is nulled at the end of unbind, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_collect_list = null;
    target.fav_list = null;
    target.not_data_view = null;
    target.no_network_show_view = null;

    // The listener is removed through the kept view, because the fragment's field for this button
    // does not exist.
    no_netWork_try_clickMClickListener.setOnClickListener(null);
    no_netWork_try_clickMClickListener = null;

    this.target = null;
  }
}
