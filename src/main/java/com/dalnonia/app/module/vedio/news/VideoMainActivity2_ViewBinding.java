/*
 * Binds VideoMainActivity2's viewpager field to the R.id.viewpager view, failing if it is missing
 * or not a MainViewpage, and clears it on unbind.
 */
package com.dalnonia.app.module.vedio.news;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.app.R;
import com.dalnonia.app.views.MainViewpage;

public class VideoMainActivity2_ViewBinding<T extends VideoMainActivity2> implements Unbinder {
  protected T target;

  @UiThread
  public VideoMainActivity2_ViewBinding(T target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MainViewpage.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;

    this.target = null;
  }
}
