/*
 * Attaches ButterKnife click handlers to MyGameActivity's back, delete and cancel views, routing
 * them to gotoBack, gotoDelete and gotoCancel. The activity looks up these views itself, and this
 * class binds only their clicks. References to the three views are kept only so unbind can remove
 * the listeners.
 */
package com.dalnonia.app.module.mygame;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class MyGameActivity_ViewBinding<T extends MyGameActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivDeleteView;

  private View tvCancelView;

  public MyGameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if iv_back is missing from source.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'gotoBack'");
    ivBackView = view;
    // DebouncingOnClickListener drops a click that follows another debounced click before the next
    // frame, so rapid taps reach the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'gotoDelete'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'gotoCancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCancel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    this.target = null;
  }
}
