package com.common.base;

/**
 * Base of every presenter: holds the attached view and model and gives the presenters the
 * request callbacks that ApiManager drives.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    /**
     * Null before attach and after detach; callbacks check it because a response can arrive after
     * the screen has gone.
     */
    protected V mView;
    /**
     * This is null when attached from BaseAct or BaseFmt, which pass no model.
     */
    protected M mModel;

    public void attach(V view, M model) {
        mView = view;
        mModel = model;
    }

    public void detach() {
        mView = null;
        mModel = null;
    }

    /**
     * Callback of one request. ApiManager calls start() before sending, then doInAsync(result) and
     * success(result) for a success code, failure(result) for any other code or a network error
     * (with a result carrying the error code and message), and for the "not logged in" code opens
     * the login screen unless needNotGoLogin() answers true.
     */
    public abstract class AbsHttpCallBack<T> {

        /**
         * Shows the view's loading dialog.
         */
        public void start() {
            if (mView != null) {
                mView.showDialog();
            }
        }

        /**
         * Runs with the parsed result before success; the base does nothing.
         */
        public void doInAsync(T result) {
        }

        /**
         * This is abstract, so dismissing the loading dialog after a success is up to each
         * implementation.
         */
        public abstract void success(T result);

        /**
         * Dismisses the view's loading dialog; the result may be null.
         */
        public void failure(T result) {
            if (mView != null) {
                mView.dismiDialog();
            }
        }

        /**
         * True keeps a "not logged in" answer from opening the login screen.
         */
        public boolean needNotGoLogin() {
            return false;
        }
    }

    /**
     * A callback that shows no loading dialog when its request starts.
     */
    public abstract class NoDialogHttpCallBack<T> extends AbsHttpCallBack<T> {

        /**
         * failure still runs the base dismiDialog, which only acts if a dialog is showing.
         */
        @Override
        public void start() {
        }
    }
}
