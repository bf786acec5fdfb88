/*
 * Wires the fragment's views and click handlers. The constructor looks up the recycler view, back
 * button, title and share button in the given root view and stores the first three in the
 * fragment's fields. Debounced clicks on back and share are sent to gotoBack and gotoShare. The
 * two clicked views are kept so that unbind can remove their listeners. Unbind clears the
 * fragment's fields and the stored target.
 */
package com.dalnonia.app.module.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.dalnonia.app.R;

public class CommonVideoListFragment_ViewBinding<T extends CommonVideoListFragment> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivShareView;

  public CommonVideoListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing from source, so the layout must contain
    // every bound view.
    target.swipeMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeMenuRecyclerView, "field 'swipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'gotoBack'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBack();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The share button is not kept in a fragment field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'gotoShare'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoShare();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeMenuRecyclerView = null;
    target.iv_back = null;
    target.tv_title = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;

    this.target = null;
  }
}
