/*
 * Attaches DebouncingOnClickListener instances that call GlobalLoginActivity.login to the WeChat,
 * QQ and close views in the layout, and detaches them in unbind.
 */
package com.dalnonia.app.module.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class GlobalLoginActivity_ViewBinding<T extends GlobalLoginActivity> implements Unbinder {
  protected T target;

  /**
   * The view references are kept so that unbind can clear each listener.
   */
  private View view2131297027;

  private View view2131296728;

  private View view2131296390;

  public GlobalLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.user_login_txt, "method 'login'");
    view2131297027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_user_login_txt, "method 'login'");
    view2131296728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'login'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end, so a second unbind call throws here.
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
