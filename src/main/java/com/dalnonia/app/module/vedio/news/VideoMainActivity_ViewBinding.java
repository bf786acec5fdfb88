/*
 * Wires VideoMainActivity's bound fields and its single onViewClicked handler to views found in
 * the given source view. The constructor looks up each id and casts it to the field's type. For
 * clickable views it installs a DebouncingOnClickListener that forwards the clicked view to
 * onViewClicked, so the activity tells buttons apart by the view it receives. Every view that got
 * a listener is also kept in its own private field so unbind can remove the listener; unbind then
 * nulls the activity's fields and this binding's reference, after which a second unbind throws.
 */
package com.dalnonia.app.module.vedio.news;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;
import com.dalnonia.app.views.CircleImageView;
import com.dalnonia.app.views.MainViewpage;

public class VideoMainActivity_ViewBinding<T extends VideoMainActivity> implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeat unbind is detected.
   */
  protected T target;

  /**
   * Holds the user_image view only so unbind can detach its click listener; each View field below
   * plays the same role for one clickable id.
   */
  private View view2131297026;

  private View view2131296666;

  private View view2131296671;

  private View view2131296378;

  private View view2131296726;

  private View view2131296445;

  private View view2131296473;

  private View view2131296464;

  private View view2131296983;

  private View view2131296982;

  private View view2131296648;

  @UiThread
  public VideoMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable id: findRequiredView fetches it untyped so the same object can be
    // cast into the activity field and also be given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text only names the field in that error.
    target.drawableLayout = Utils.findRequiredViewAsType(source, R.id.drawableLayout, "field 'drawableLayout'", DrawerLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MainViewpage.class);
    view = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'onViewClicked'");
    target.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", CircleImageView.class);
    view2131297026 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs; every click
    // then funnels into onViewClicked with the pressed view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userName_tv, "field 'userNameTv'", TextView.class);
    target.userNameDescribeTv = Utils.findRequiredViewAsType(source, R.id.user_name_describe_tv, "field 'userNameDescribeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_collection_tv, "field 'myCollectionTv' and method 'onViewClicked'");
    target.myCollectionTv = Utils.castView(view, R.id.my_collection_tv, "field 'myCollectionTv'", TextView.class);
    view2131296666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_comment_tv, "field 'myCommentTv' and method 'onViewClicked'");
    target.myCommentTv = Utils.castView(view, R.id.my_comment_tv, "field 'myCommentTv'", TextView.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update_tv, "field 'checkUpdateTv' and method 'onViewClicked'");
    target.checkUpdateTv = Utils.castView(view, R.id.check_update_tv, "field 'checkUpdateTv'", TextView.class);
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.psp_game_tv, "field 'pspGameTv' and method 'onViewClicked'");
    target.pspGameTv = Utils.castView(view, R.id.psp_game_tv, "field 'pspGameTv'", TextView.class);
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_game_tv, "field 'download_game_tv' and method 'onViewClicked'");
    target.download_game_tv = Utils.castView(view, R.id.download_game_tv, "field 'download_game_tv'", TextView.class);
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "field 'feedback_tv' and method 'onViewClicked'");
    target.feedback_tv = Utils.castView(view, R.id.feedback_tv, "field 'feedback_tv'", TextView.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.version_name_tv = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'version_name_tv'", TextView.class);
    // line_view is bound as a plain View with no listener, like the text views and containers
    // above that are only read, not clicked.
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    view = Utils.findRequiredView(source, R.id.exit_login_tv, "field 'exitLoginTv' and method 'onViewClicked'");
    target.exitLoginTv = Utils.castView(view, R.id.exit_login_tv, "field 'exitLoginTv'", TextView.class);
    view2131296464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_msg, "field 'tv_test_msg' and method 'onViewClicked'");
    target.tv_test_msg = Utils.castView(view, R.id.tv_test_msg, "field 'tv_test_msg'", TextView.class);
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'tv_test' and method 'onViewClicked'");
    target.tv_test = Utils.castView(view, R.id.tv_test, "field 'tv_test'", TextView.class);
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // main_constraintLayout is clickable but has no activity field; it is held only in
    // view2131296648 so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.main_constraintLayout, "method 'onViewClicked'");
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Activity fields are nulled first, including those without listeners, so the activity keeps
    // no view references after unbinding.
    target.drawableLayout = null;
    target.viewpager = null;
    target.userImage = null;
    target.userNameTv = null;
    target.userNameDescribeTv = null;
    target.myCollectionTv = null;
    target.myCommentTv = null;
    target.checkUpdateTv = null;
    target.pspGameTv = null;
    target.download_game_tv = null;
    target.feedback_tv = null;
    target.version_name_tv = null;
    target.line_view = null;
    target.exitLoginTv = null;
    target.tv_test_msg = null;
    target.tv_test = null;

    // Each stored view has its listener removed so it no longer holds the anonymous class that
    // captures target; the listener is removed before the field is nulled because the call needs
    // the reference.
    view2131297026.setOnClickListener(null);
    view2131297026 = null;
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;

    // Set last; any further unbind now hits the check at the top.
    this.target = null;
  }
}
