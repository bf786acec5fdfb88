/*
 * Connects VideoCollectFragment to its inflated layout: it fills the fragment's four view fields
 * and routes the retry and "go" button taps to clickReload and gotoData. Until the constructor
 * runs, those fields are null. unbind clears the fields and click listeners so the fragment no
 * longer holds the views.
 */
package com.dalnonia.app.module.mygame;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class VideoCollectFragment_ViewBinding<T extends VideoCollectFragment> implements Unbinder {
  protected T target;

  private View view2131296819;

  private View view2131296635;

  /**
   * Each lookup is required, so a layout without one of these ids fails here instead of later with
   * a null field.
   */
  public VideoCollectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.refresh_collect_list = Utils.findRequiredViewAsType(source, R.id.refresh_collect_list, "field 'refresh_collect_list'", SwipeRefreshLayout.class);
    target.fav_list = Utils.findRequiredViewAsType(source, R.id.fav_list, "field 'fav_list'", RecyclerView.class);
    target.not_data_view = Utils.findRequiredView(source, R.id.not_data_view, "field 'not_data_view'");
    target.no_network_show_view = Utils.findRequiredView(source, R.id.no_network_show_view, "field 'no_network_show_view'");
    // Kept in a field only so unbind can detach its listener; the button itself is not exposed to
    // the fragment.
    view2131296819 = Utils.findRequiredView(source, R.id.no_network_try_btn, "method 'clickReload'");
    // The debouncing listener ignores a second tap that arrives before the first one's handling
    // has finished.
    view2131296819.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReload();
      }
    });
    view2131296635 = Utils.findRequiredView(source, R.id.go_tv, "method 'gotoData'");
    view2131296635.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoData();
      }
    });
  }

  /**
   * Can run only once; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_collect_list = null;
    target.fav_list = null;
    target.not_data_view = null;
    target.no_network_show_view = null;

    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;

    this.target = null;
  }
}
