/*
 * Binds MyPspGameActivity's list and empty-state view from a source view. It routes back_img
 * clicks to onViewClicked() and go_tv clicks to bp(), both through debouncing listeners that drop
 * the clicked view. The two click views are kept here so that unbind can remove their listeners;
 * unbind clears every field and throws if it is called a second time.
 */
package com.dalnonia.app.module.personalCenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.dalnonia.app.R;

public class MyPspGameActivity_ViewBinding<T extends MyPspGameActivity> implements Unbinder {
  protected T target;

  private View backImgView;

  private View goTvView;

  public MyPspGameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeMenuRecyclerView, "field 'swipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
    // not_data_view is bound as a plain View without a cast, which matches the activity's field
    // type.
    target.not_data_view = Utils.findRequiredView(source, R.id.not_data_view, "field 'not_data_view'");
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_tv, "method 'bp'");
    goTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeMenuRecyclerView = null;
    target.not_data_view = null;

    // Detaching the listeners drops the references their anonymous classes hold to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    goTvView.setOnClickListener(null);
    goTvView = null;

    this.target = null;
  }
}
