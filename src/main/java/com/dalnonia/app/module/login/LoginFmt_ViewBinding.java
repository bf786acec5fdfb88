/*
 * Connects LoginFmt's layout to its fields. It looks up the pager, a text view and the two toggle
 * labels by id, stores them on the target, and routes clicks on mWxLogin and mCodeLogin to
 * LoginFmt.onClickView through a debouncing listener. unbind reverses all of this and can run only
 * once.
 */
package com.dalnonia.app.module.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.app.R;

public class LoginFmt_ViewBinding<T extends LoginFmt> implements Unbinder {

    protected T target;
    /**
     * The clickable views are kept here so unbind can remove their listeners after it clears the
     * target's fields.
     */
    private View mWxLoginView;
    private View mCodeLoginView;

    public LoginFmt_ViewBinding(final T target, View source) {
        this.target = target;
        // The findRequired lookups throw if an id is missing from source, so the layout must
        // contain every one of these views.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mWxLogin, "field 'mWxLogin' and method 'onClickView'");
        target.mWxLogin = Utils.castView(view, R.id.mWxLogin, "field 'mWxLogin'", TextView.class);
        mWxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(android.view.View p0) {
                                        target.onClickView(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.mCodeLogin, "field 'mCodeLogin' and method 'onClickView'");
        target.mCodeLogin = Utils.castView(view, R.id.mCodeLogin, "field 'mCodeLogin'", TextView.class);
        mCodeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(android.view.View p0) {
                                        target.onClickView(p0);
                                    }
                                }
        );
    }


    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.textView3 = null;
        target.mWxLogin = null;
        target.mCodeLogin = null;

        // Clearing the listeners stops these views from referring back to the fragment through
        // target.
        mWxLoginView.setOnClickListener(null);
        mWxLoginView = null;
        mCodeLoginView.setOnClickListener(null);
        mCodeLoginView = null;

        this.target = null;
    }
}
