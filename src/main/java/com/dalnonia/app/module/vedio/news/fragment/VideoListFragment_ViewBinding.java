/*
 * Connects VideoListFragment to its layout with ButterKnife. The constructor finds each required
 * view by id, casts the typed ones to their widget class and writes them into the fragment's
 * fields. For each of the eight clickable views it attaches a debounced listener that calls a
 * fragment method. Each clickable view is also kept in a private field so that unbind can detach
 * its listener after nulling the fragment's fields. unbind may run only once, since a second call
 * throws IllegalStateException.
 */
package com.dalnonia.app.module.vedio.news.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.dalnonia.app.R;
import com.dalnonia.app.views.CircleImageView;

public class VideoListFragment_ViewBinding<T extends VideoListFragment>
    implements Unbinder {
  protected T target;

  /**
   * Some listener-holding fields differ from their view ids: iv_findClickListener keeps iv_search,
   * bt_go_refreshmClickListener keeps go_refresh_btn, no_netWork_try_clickMClickListener keeps
   * no_network_try_btn and rl_install_clickListener keeps rl_download_manager.
   */
  private View iv_clearClickListener;

  private View iv_findClickListener;

  private View rl_search_bgClickListener;

  private View bt_go_refreshmClickListener;

  private View no_netWork_try_clickMClickListener;

  private View rl_install_clickListener;

  private View tv_yjfkClickListener;

  private View tv_sysClickListener;

  public VideoListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, citing the quoted description, if the id is missing or the
    // view has another class. Layout ids and field types must therefore stay in step.
    target.swipeMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeMenuRecyclerView, "field 'swipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    View view;
    // A view that is both a field and a click target is found once and cast for the field with
    // castView; that same View then gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'gotoClearInput'");
    target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    iv_clearClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoClearInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'gotoSearch'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    iv_findClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search_bg, "field 'rl_search_bg' and method 'dismisSearchBg'");
    target.rl_search_bg = Utils.castView(view, R.id.rl_search_bg, "field 'rl_search_bg'", RelativeLayout.class);
    rl_search_bgClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismisSearchBg();
      }
    });
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    // no_video_show_view and no_network_show_view are plain Views, so no cast is made.
    target.no_video_show_view = Utils.findRequiredView(source, R.id.no_video_show_view, "field 'no_video_show_view'");
    target.no_network_show_view = Utils.findRequiredView(source, R.id.no_network_show_view, "field 'no_network_show_view'");
    view = Utils.findRequiredView(source, R.id.go_refresh_btn, "field 'go_refresh_btn' and method 'gotoRefresh'");
    // go_refresh_btn and no_network_try_btn are both stored as plain Views. Their taps go to two
    // separate fragment methods, gotoRefresh and gotoRefresh2.
    target.go_refresh_btn = view;
    bt_go_refreshmClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_network_try_btn, "field 'no_network_try_btn' and method 'gotoRefresh2'");
    target.no_network_try_btn = view;
    no_netWork_try_clickMClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRefresh2();
      }
    });
    target.no_video_hint_text = Utils.findRequiredViewAsType(source, R.id.no_video_hint_text, "field 'no_video_hint_text'", TextView.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", CircleImageView.class);
    target.tv_download_manager_tips = Utils.findRequiredViewAsType(source, R.id.tv_download_manager_tips, "field 'tv_download_manager_tips'", TextView.class);
    target.tv_va_game_num = Utils.findRequiredViewAsType(source, R.id.tv_va_game_num, "field 'tv_va_game_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_download_manager, "field 'rl_download_manager' and method 'gotoInstallVaGame'");
    // The download manager row is a ConstraintLayout, and its tap goes to gotoInstallVaGame.
    target.rl_download_manager = Utils.castView(view, R.id.rl_download_manager, "field 'rl_download_manager'", ConstraintLayout.class);
    rl_install_clickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoInstallVaGame();
      }
    });
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yjfk, "field 'tv_yjfk' and method 'gotoFeedBack'");
    target.tv_yjfk = Utils.castView(view, R.id.tv_yjfk, "field 'tv_yjfk'", TextView.class);
    tv_yjfkClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoFeedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sys, "field 'tv_sys' and method 'gotoTv_sys'");
    target.tv_sys = Utils.castView(view, R.id.tv_sys, "field 'tv_sys'", TextView.class);
    tv_sysClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoTv_sys();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of unbind, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set, in the same order, releasing the fragment's
    // references into the view tree.
    target.swipeMenuRecyclerView = null;
    target.et_search = null;
    target.iv_clear = null;
    target.iv_search = null;
    target.rl_search_bg = null;
    target.ll_search = null;
    target.no_video_show_view = null;
    target.no_network_show_view = null;
    target.go_refresh_btn = null;
    target.no_network_try_btn = null;
    target.no_video_hint_text = null;
    target.user_icon = null;
    target.tv_download_manager_tips = null;
    target.tv_va_game_num = null;
    target.rl_download_manager = null;
    target.cl_top = null;
    target.tv_yjfk = null;
    target.tv_sys = null;

    // Listeners are removed through the kept views, because the fragment's fields are already null
    // at this point.
    iv_clearClickListener.setOnClickListener(null);
    iv_clearClickListener = null;
    iv_findClickListener.setOnClickListener(null);
    iv_findClickListener = null;
    rl_search_bgClickListener.setOnClickListener(null);
    rl_search_bgClickListener = null;
    bt_go_refreshmClickListener.setOnClickListener(null);
    bt_go_refreshmClickListener = null;
    no_netWork_try_clickMClickListener.setOnClickListener(null);
    no_netWork_try_clickMClickListener = null;
    rl_install_clickListener.setOnClickListener(null);
    rl_install_clickListener = null;
    tv_yjfkClickListener.setOnClickListener(null);
    tv_yjfkClickListener = null;
    tv_sysClickListener.setOnClickListener(null);
    tv_sysClickListener = null;

    this.target = null;
  }
}
