/*
 * Wires MyCommentListAct to its layout. The constructor stores the required list, placeholder and
 * text views on the target, then attaches debounced click listeners: back_img calls backPage and
 * go_tv calls bp. unbind clears those fields, detaches both listeners and drops the target, after
 * which the activity's bound fields are null.
 */
package com.dalnonia.app.module.personalCenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class MyCommentListAct_ViewBinding<T extends MyCommentListAct> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the back_img listener.
   */
  private View view2131296315;

  /**
   * Kept so unbind can remove the go_tv listener.
   */
  private View view2131296512;

  public MyCommentListAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.myCommentList = Utils.findRequiredViewAsType(source, R.id.my_comment_list, "field 'myCommentList'", RecyclerView.class);
    target.not_data_view = Utils.findRequiredView(source, R.id.not_data_view, "field 'not_data_view'");
    target.show_content_tv = Utils.findRequiredViewAsType(source, R.id.show_content_tv, "field 'show_content_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'backPage'");
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_tv, "method 'bp'");
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myCommentList = null;
    target.not_data_view = null;
    target.show_content_tv = null;

    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;

    this.target = null;
  }
}
