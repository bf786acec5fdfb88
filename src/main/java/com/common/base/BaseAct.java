package com.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.common.widget.ErrorMessageDialog;
import com.common.widget.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the MVP activities: sets the layout named by getLayoutId, binds the generated
 * ButterKnife views, creates the presenter and attaches this view, then runs setUp.
 */
public abstract class BaseAct<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity implements BaseView {

    protected P mPresenter;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    /**
     * Runs at the end of onCreate, after the views are bound and the presenter is attached.
     */
    protected abstract void setUp();

    /**
     * Id of the container that fragments of this activity are put into; 0 when there is none.
     */
    public abstract int getReplaceId();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views are looked up in that layout.
        mUnbinder = ButterKnife.bind(this);
        mPresenter = createPresenter();
        // The presenter may be null (BaseActivity screens). It is attached with no model.
        if (mPresenter != null) {
            mPresenter.attach(this, null);
        }
        // setUp runs last so that it can use the bound views and mPresenter.
        setUp();
    }

    public void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Shows msg in the shared error dialog with a single confirm button.
     */
    public void showErrorMessage(String msg) {
        // No dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        ErrorMessageDialog.Builder.newBuilder().setMessage(msg).setBtn("确定").setCancleBtn("")
                .setBtnListener(null).setCancleListener(null).setDeleteListener(null)
                .show(this);
    }

    @Override
    public void showDialog() {
        if (!isFinishing()) {
            LoadingDialog.Builder.getBuilder().show(this);
        }
    }

    @Override
    public void dismiDialog() {
        LoadingDialog.Builder.getBuilder().dismiss();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog builder is shared, so it is dismissed here whichever screen showed
        // it.
        dismiDialog();
        if (mPresenter != null) {
            // The presenter is detached before the views are unbound, so a late callback finds
            // mView null instead of working on cleared views.
            mPresenter.detach();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
