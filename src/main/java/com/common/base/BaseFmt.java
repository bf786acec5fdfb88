package com.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.widget.ErrorMessageDialog;
import com.common.widget.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the MVP fragments: inflates contentLayoutId, binds the generated ButterKnife views,
 * creates the presenter and attaches this view, then runs setUp with the root view.
 */
public abstract class BaseFmt<P extends BasePresenter, M extends BaseModel> extends Fragment implements BaseView {

    protected P mPresenter;
    protected View contentView;
    private Unbinder mUnbinder;
    /**
     * Set once and never reset, so lazyFetchData runs at most once per fragment instance, even
     * when the view is created again.
     */
    private boolean hasFetchData;

    protected abstract int contentLayoutId();

    protected abstract P createPresenter();

    protected abstract void setUp(View rootView);

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View rootView = inflater.inflate(contentLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this, null);
        }
        // contentView is set before setUp, and it is this field that lets the lazy fetch run.
        contentView = rootView;
        setUp(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This covers a visible hint that arrived before the view existed, when the check in
        // setUserVisibleHint was skipped.
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager the hint changes on each page switch. The first switch to this page after its
        // view exists starts the fetch.
        lazyFetchDataIfPrepared();
    }

    /**
     * Runs lazyFetchData once, the first time the view exists while the user can see the fragment.
     */
    private void lazyFetchDataIfPrepared() {
        // The hint defaults to true, so fragments outside a pager fetch as soon as
        // onActivityCreated runs.
        if (getUserVisibleHint() && contentView != null && !hasFetchData) {
            hasFetchData = true;
            lazyFetchData();
        }
    }

    /**
     * This does nothing by default. Override it to load the first data.
     */
    protected void lazyFetchData() {
    }

    /**
     * Shows msg in the shared error dialog with a single confirm button.
     */
    public void showErrorDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        ErrorMessageDialog.Builder.newBuilder().setMessage(msg).setBtn("确定").setCancleBtn("")
                .setBtnListener(null).setCancleListener(null).setDeleteListener(null)
                .show(getActivity());
    }

    /**
     * Replaces the hosting BaseAct's fragment container (getReplaceId) with fragment and adds the
     * change to the back stack.
     */
    public void replaceFmtWithBackStack(Fragment fragment) {
        // Nothing happens when the host is not a BaseAct.
        if (!(getActivity() instanceof BaseAct)) {
            return;
        }
        int containerId = ((BaseAct) getActivity()).getReplaceId();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LoadingDialog.Builder.getBuilder().show(getActivity());
        }
    }

    @Override
    public void dismiDialog() {
        LoadingDialog.Builder.getBuilder().dismiss();
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so the presenter is detached here and later responses
        // find mView null.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}
