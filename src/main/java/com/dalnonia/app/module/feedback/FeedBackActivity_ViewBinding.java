/*
 * Binds the feedback screen's views from a root view into the activity's fields and attaches click
 * handlers: submit and the back arrow both call onViewClicked, and the group label calls gotoQQ.
 * Every lookup is required, so whichever layout the activity chose must contain all these ids.
 * unbind clears the fields and listeners and may run only once.
 */
package com.dalnonia.app.module.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  /**
   * Views that hold listeners are kept only so unbind can detach them; the back arrow has no field
   * in the activity.
   */
  private View postTvView;

  private View tvQqView;

  private View ivBackView;

  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.inputFeedbackEd = Utils.findRequiredViewAsType(source, R.id.input_feedback_ed, "field 'inputFeedbackEd'", EditText.class);
    target.cContentTv = Utils.findRequiredViewAsType(source, R.id.c_content_tv, "field 'cContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.post_tv, "field 'post_tv' and method 'onViewClicked'");
    target.post_tv = Utils.castView(view, R.id.post_tv, "field 'post_tv'", TextView.class);
    postTvView = view;
    // The debouncing listener drops a click that follows another too quickly, on top of the button
    // disabling done in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onViewClicked(p1);
      }
    });

    target.post_sucess_show_view = Utils.findRequiredViewAsType(source, R.id.post_sucess_show_view, "field 'post_sucess_show_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tv_qq' and method 'gotoQQ'");
    target.tv_qq = Utils.castView(view, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    tvQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.gotoQQ();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onViewClicked(p1);
      }
    });

  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.inputFeedbackEd = null;
    target.cContentTv = null;
    target.post_tv = null;
    target.post_sucess_show_view = null;
    target.tv_qq = null;

    postTvView.setOnClickListener(null);
    postTvView = null;
    tvQqView.setOnClickListener(null);
    tvQqView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
