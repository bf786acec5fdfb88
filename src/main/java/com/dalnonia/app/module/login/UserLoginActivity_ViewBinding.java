/*
 * Connects the three login-screen views to UserLoginActivity.login and later disconnects them. The
 * constructor looks up each view by id and attaches a DebouncingOnClickListener that forwards the
 * clicked view, so login can switch on its id. unbind clears those listeners and references and
 * may be called only once.
 */
package com.dalnonia.app.module.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class UserLoginActivity_ViewBinding<T extends UserLoginActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  protected T target;

  private View view2131297027;

  private View view2131296728;

  private View view2131296390;

  public UserLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the text names the bound method
    // for that error.
    view = Utils.findRequiredView(source, R.id.user_login_txt, "method 'login'");
    view2131297027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_user_login_txt, "method 'login'");
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'login'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131297027.setOnClickListener(null);
    view2131297027 = null;
    view2131296728.setOnClickListener(null);
    view2131296728 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;

    this.target = null;
  }
}
