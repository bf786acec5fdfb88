/*
 * Connects the fragment's layout to its fields and click handlers. The constructor looks up each
 * view by id in source and stores it in the target's field. For clickable views it also installs a
 * debounced listener that calls the target's method. unbind reverses this and can run only once
 * per binding. Most clickable views are also stored in a target field, but ll_discover and
 * ll_mygame only get listeners.
 */
package com.dalnonia.app.module.waterfall;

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

import com.dalnonia.app.R;
import com.dalnonia.app.views.CircleImageView;

public class WaterfallFragment_ViewBinding<T extends WaterfallFragment> implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Each clickable view is kept here so unbind can remove its listener after the target's own
     * field has been cleared, including the two views that have no target field.
     */
    private View userIconClickView;
    private View ivClearClickView;
    private View ivSearchClickView;
    private View rlSearchBgClickView;
    private View goRefreshBtnClickView;
    private View noNetworkTryBtnClickView;
    private View tvYjfkClickView;
    private View tvSysClickView;
    private View llRankinglistClickView;
    private View llDiscoverClickView;
    private View llMygameClickView;

    /**
     * Must run after the layout holding every id below has been inflated into source.
     * findRequiredView throws IllegalStateException when an id is absent, naming the field or
     * method from the description string. castView throws when the view is of another type.
     */
    public WaterfallFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.user_icon, "field 'user_icon' and method 'openUser'");
        target.user_icon = Utils.castView(view, R.id.user_icon, "field 'user_icon'", CircleImageView.class);
        userIconClickView = view;
        // The anonymous listener holds the final target, so each doClick call goes straight to the
        // fragment method. DebouncingOnClickListener filters rapid repeat clicks before doClick
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openUser();
            }
        });
        // et_search is bound without a listener, unlike iv_clear and iv_search.
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'gotoClearInput'");
        target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        ivClearClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoClearInput();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'gotoSearch'");
        target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
        ivSearchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_search_bg, "field 'rl_search_bg' and method 'dismisSearchBg'");
        target.rl_search_bg = Utils.castView(view, R.id.rl_search_bg, "field 'rl_search_bg'", RelativeLayout.class);
        rlSearchBgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismisSearchBg();
            }
        });
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        // Using findRequiredView without castView keeps no_video_show_view and
        // no_network_show_view as plain View, so any widget type under those ids is accepted.
        // go_refresh_btn and no_network_try_btn below are stored the same way.
        target.no_video_show_view = Utils.findRequiredView(source, R.id.no_video_show_view, "field 'no_video_show_view'");
        target.no_network_show_view = Utils.findRequiredView(source, R.id.no_network_show_view, "field 'no_network_show_view'");
        view = Utils.findRequiredView(source, R.id.go_refresh_btn, "field 'go_refresh_btn' and method 'gotoRefresh'");
        target.go_refresh_btn = view;
        goRefreshBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRefresh();
            }
        });
        // no_network_try_btn calls gotoRefresh2, not gotoRefresh, so the two buttons reach
        // separate handlers.
        view = Utils.findRequiredView(source, R.id.no_network_try_btn, "field 'no_network_try_btn' and method 'gotoRefresh2'");
        target.no_network_try_btn = view;
        noNetworkTryBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRefresh2();
            }
        });
        target.no_video_hint_text = Utils.findRequiredViewAsType(source, R.id.no_video_hint_text, "field 'no_video_hint_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_yjfk, "field 'tv_yjfk' and method 'gotoFeedBack'");
        target.tv_yjfk = Utils.castView(view, R.id.tv_yjfk, "field 'tv_yjfk'", TextView.class);
        tvYjfkClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoFeedBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sys, "field 'tv_sys' and method 'gotoTv_sys'");
        target.tv_sys = Utils.castView(view, R.id.tv_sys, "field 'tv_sys'", TextView.class);
        tvSysClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoTv_sys();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_rankinglist, "field 'll_rankinglist' and method 'gotoRankingList'");
        target.ll_rankinglist = Utils.castView(view, R.id.ll_rankinglist, "field 'll_rankinglist'", LinearLayout.class);
        llRankinglistClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRankingList();
            }
        });
        // Only a listener is attached here. The target has no matching field, so the description
        // names just the method and nothing is assigned.
        view = Utils.findRequiredView(source, R.id.ll_discover, "method 'gotoDiscover'");
        llDiscoverClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoDiscover();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mygame, "method 'gotoMygame'");
        llMygameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoMygame();
            }
        });
    }

    /**
     * Clears the target's view fields, then detaches and forgets each stored click view.
     * Afterwards the fragment's bound fields are null, so it must not use them once unbound.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cl_top = null;
        target.user_icon = null;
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
        target.tv_yjfk = null;
        target.tv_sys = null;
        target.ll_rankinglist = null;

        // Removing the listeners drops the views' references to the anonymous classes, which hold
        // the fragment, so the views no longer keep it reachable.
        userIconClickView.setOnClickListener(null);
        userIconClickView = null;
        ivClearClickView.setOnClickListener(null);
        ivClearClickView = null;
        ivSearchClickView.setOnClickListener(null);
        ivSearchClickView = null;
        rlSearchBgClickView.setOnClickListener(null);
        rlSearchBgClickView = null;
        goRefreshBtnClickView.setOnClickListener(null);
        goRefreshBtnClickView = null;
        noNetworkTryBtnClickView.setOnClickListener(null);
        noNetworkTryBtnClickView = null;
        tvYjfkClickView.setOnClickListener(null);
        tvYjfkClickView = null;
        tvSysClickView.setOnClickListener(null);
        tvSysClickView = null;
        llRankinglistClickView.setOnClickListener(null);
        llRankinglistClickView = null;
        llDiscoverClickView.setOnClickListener(null);
        llDiscoverClickView = null;
        llMygameClickView.setOnClickListener(null);
        llMygameClickView = null;

        // Clearing target last makes any later unbind call fail at the guard above.
        this.target = null;
    }
}
