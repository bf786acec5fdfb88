/*
 * Looks up WaterfallActivity's views in a root view, stores them in the activity's fields, and
 * gives eleven of those views plus main_constraintLayout one shared click listener that forwards
 * to onViewClicked. The constructor must finish before unbind, which removes the listeners and
 * nulls the fields. unbind may run only once. A missing view id makes the constructor throw at
 * once, not later at first use.
 */
package com.dalnonia.app.module.waterfall;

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

/**
 * Binds the drawer, pager and menu views of WaterfallActivity and sends every menu click to
 * onViewClicked, as VideoMainActivity_ViewBinding does for VideoMainActivity.
 */
public class WaterfallActivity_ViewBinding<T extends WaterfallActivity> implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind is detected.
   */
  protected T target;

  /**
   * Holds exactly the views given a listener, so unbind can clear the same set; the root layout
   * has no field of its own.
   */
  private View[] clickViews;

  @UiThread
  public WaterfallActivity_ViewBinding(final T target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, if the id is absent or the view has the wrong type.
    target.drawableLayout = Utils.findRequiredViewAsType(source, R.id.drawableLayout, "field 'drawableLayout'", DrawerLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MainViewpage.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userName_tv, "field 'userNameTv'", TextView.class);
    target.userNameDescribeTv = Utils.findRequiredViewAsType(source, R.id.user_name_describe_tv, "field 'userNameDescribeTv'", TextView.class);
    target.myCollectionTv = Utils.findRequiredViewAsType(source, R.id.my_collection_tv, "field 'myCollectionTv'", TextView.class);
    target.myCommentTv = Utils.findRequiredViewAsType(source, R.id.my_comment_tv, "field 'myCommentTv'", TextView.class);
    target.checkUpdateTv = Utils.findRequiredViewAsType(source, R.id.check_update_tv, "field 'checkUpdateTv'", TextView.class);
    target.pspGameTv = Utils.findRequiredViewAsType(source, R.id.psp_game_tv, "field 'pspGameTv'", TextView.class);
    target.download_game_tv = Utils.findRequiredViewAsType(source, R.id.download_game_tv, "field 'download_game_tv'", TextView.class);
    target.feedback_tv = Utils.findRequiredViewAsType(source, R.id.feedback_tv, "field 'feedback_tv'", TextView.class);
    target.version_name_tv = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'version_name_tv'", TextView.class);
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.exitLoginTv = Utils.findRequiredViewAsType(source, R.id.exit_login_tv, "field 'exitLoginTv'", TextView.class);
    target.tv_test_msg = Utils.findRequiredViewAsType(source, R.id.tv_test_msg, "field 'tv_test_msg'", TextView.class);
    target.tv_test = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tv_test'", TextView.class);
    // Only these views get clicks; the drawer, the pager, the description and version texts, and
    // the line view get none.
    clickViews = new View[]{target.userImage, target.userNameTv, target.myCollectionTv, target.myCommentTv,
        target.checkUpdateTv, target.pspGameTv, target.download_game_tv, target.feedback_tv,
        target.exitLoginTv, target.tv_test_msg, target.tv_test,
        Utils.findRequiredView(source, R.id.main_constraintLayout, "method 'onViewClicked'")};
    // Butterknife's debouncing drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a double tap fires onViewClicked once.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    for (View view : clickViews) {
      view.setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling the fields of a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    for (View view : clickViews) {
      // The listeners are removed before the references are dropped, so the views no longer call
      // into the activity.
      view.setOnClickListener(null);
    }
    clickViews = null;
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
    // Clearing target last is what makes any later unbind throw.
    this.target = null;
  }
}
