/*
 * Connects GameDownloadFragment to its layout through ButterKnife. The constructor looks up the
 * list and placeholder views in source and writes them into the fragment's fields, and unbind
 * clears them again.
 */
package com.dalnonia.app.module.mygame;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class GameDownloadFragment_ViewBinding<T extends GameDownloadFragment> implements Unbinder {
  protected T target;

  public GameDownloadFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup fails with the quoted description if the id is absent from source, rather
    // than leaving the field null.
    target.gameDownloadList = Utils.findRequiredViewAsType(source, R.id.game_download_list, "field 'gameDownloadList'", RecyclerView.class);
    target.no_game_download_history = Utils.findRequiredView(source, R.id.no_game_download_history, "field 'no_game_download_history'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gameDownloadList = null;
    target.no_game_download_history = null;

    this.target = null;
  }
}
