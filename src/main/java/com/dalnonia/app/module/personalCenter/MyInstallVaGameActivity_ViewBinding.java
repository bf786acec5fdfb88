/*
 * Binds the views of MyInstallVaGameActivity from a source view. It writes four fields straight
 * into the target and wires three clickable views, manager_tv, iv_back and go_tv, so that each
 * click goes to target.onViewClicked(v) through a debouncing listener. The clickable views are
 * kept in this object so that unbind can later detach their listeners. unbind must run exactly
 * once, because a second call finds target null and throws.
 */
package com.dalnonia.app.module.personalCenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.widget.CFLoadingView;
import com.dalnonia.app.R;

public class MyInstallVaGameActivity_ViewBinding<T extends MyInstallVaGameActivity> implements Unbinder {
  protected T target;

  private View managerTvView;

  private View ivBackView;

  private View goTvView;

  public MyInstallVaGameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method in that error message; manager_tv is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.manager_tv, "field 'managerTv' and method 'onViewClicked'");
    target.managerTv = Utils.castView(view, R.id.manager_tv, "field 'managerTv'", TextView.class);
    managerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.not_data_view = Utils.findRequiredViewAsType(source, R.id.not_data_view, "field 'not_data_view'", LinearLayout.class);
    target.loading_pb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loading_pb'", CFLoadingView.class);
    // iv_back and go_tv are bound only for clicks, so no target field holds them and only
    // ivBackView and goTvView keep them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_tv, "method 'onViewClicked'");
    goTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.managerTv = null;
    target.recyclerView = null;
    target.not_data_view = null;
    target.loading_pb = null;

    // Removing each listener drops the reference its anonymous class holds to the target, so the
    // views no longer call back into the activity.
    managerTvView.setOnClickListener(null);
    managerTvView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    goTvView.setOnClickListener(null);
    goTvView = null;

    this.target = null;
  }
}
