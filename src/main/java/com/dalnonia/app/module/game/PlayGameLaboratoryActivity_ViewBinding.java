/*
 * Generated ButterKnife binder for PlayGameLaboratoryActivity. The constructor finds the list and
 * loading views in the source view, stores them in the target's fields, and wires the back button
 * to onViewClicked. unbind reverses all of this.
 */
package com.dalnonia.app.module.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.widget.CFLoadingView;
import com.dalnonia.app.R;

public class PlayGameLaboratoryActivity_ViewBinding<T extends PlayGameLaboratoryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view2131296566;

  public PlayGameLaboratoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the type does not match, naming the
    // field in its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loading_pb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loading_pb'", CFLoadingView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296566 = view;
    // DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.loading_pb = null;

    view2131296566.setOnClickListener(null);
    view2131296566 = null;

    this.target = null;
  }
}
