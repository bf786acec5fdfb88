/*
 * Wires GameDownloadAct to its layout. The constructor looks up the required list and placeholder
 * views in source and stores them on the target, then gives back_img a debounced click listener
 * that calls backPage. unbind reverses this, clearing the target's fields and the listener.
 */
package com.dalnonia.app.module.personalCenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class GameDownloadAct_ViewBinding<T extends GameDownloadAct> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the back_img click listener.
   */
  private View view2131296315;

  public GameDownloadAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gameDownloadList = Utils.findRequiredViewAsType(source, R.id.game_download_list, "field 'gameDownloadList'", RecyclerView.class);
    target.no_game_download_history = Utils.findRequiredView(source, R.id.no_game_download_history, "field 'no_game_download_history'");
    view = Utils.findRequiredView(source, R.id.back_img, "method 'backPage'");
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gameDownloadList = null;
    target.no_game_download_history = null;

    view2131296315.setOnClickListener(null);
    view2131296315 = null;

    this.target = null;
  }
}
