/*
 * Shows a centered loading dialog with an optional message, managed through one shared Builder.
 * getBuilder returns the singleton, setMessage stores the text, and Builder.show either refreshes
 * the message of a showing dialog or creates and shows one. Builder.dismiss closes the dialog and
 * drops the reference. Views exist only after the dialog's own show inflates its layout.
 */
package com.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.R;

public class LoadingDialog extends Dialog {

    /**
     * Must be an Activity, because show casts it.
     */
    private Context mContext;
    private TextView txtMessage;
    private Builder builder;

    public LoadingDialog(Context context, Builder builder) {
        super(context, R.style.common_loading_dialog);
        this.builder = builder;
        mContext = context;
    }

    public LoadingDialog(Context context) {
        super(context, R.style.common_loading_dialog);
        mContext = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void show() {
        super.show();
        getWindow().setGravity(Gravity.CENTER);
        // The layout is set after super.show, so txtMessage, and with it setMessage, work only
        // once show has run.
        setContentView(R.layout.common_loading_dialog_layout);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        // Only the Builder constructor gives a dialog a message to show.
        if (builder != null) {
            setMessage(builder.txtMessage);
        }
        ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.format = PixelFormat.TRANSPARENT;
        getWindow().setAttributes(p);
        // In Android, setCanceledOnTouchOutside(true) also turns cancelable back on. After both
        // calls, back presses and outside touches cancel the dialog, which dismisses it and clears
        // the builder's reference.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void create() {
        super.create();
    }

    /**
     * Null or empty text hides the message view.
     */
    public void setMessage(String txt) {
        if (TextUtils.isEmpty(txt)) {
            txtMessage.setVisibility(View.GONE);
        } else {
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(txt);
        }
    }

    public static class Builder {
        /**
         * At most one live dialog, held by the shared builder and cleared when it is dismissed.
         */
        private LoadingDialog mLoadingDialog;

        public String txtMessage;

        private static Builder builder;

        /**
         * Returns the same instance every time without clearing txtMessage, so an earlier message
         * stays until setMessage replaces it.
         */
        public static Builder getBuilder() {
            if (builder == null) {
                builder = new Builder();
            }
            return builder;
        }

        public Builder setMessage(String msg) {
            txtMessage = msg;
            return this;
        }

        public LoadingDialog show(Context context) {
            // A dialog whose activity is finishing or destroyed can no longer be shown, so a new
            // one is made.
            if (mLoadingDialog != null && mLoadingDialog.mContext instanceof Activity
                    && (((Activity) mLoadingDialog.mContext).isFinishing()
                    || ((Activity) mLoadingDialog.mContext).isDestroyed())) {
                mLoadingDialog.setOnDismissListener(null);
                mLoadingDialog = null;
            }
            // A showing dialog only gets its message refreshed, and the context passed in is
            // ignored.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.setMessage(txtMessage);
                return mLoadingDialog;
            }
            if (mLoadingDialog == null) {
                // The dialog holds this builder and reads txtMessage when its own show runs.
                mLoadingDialog = new LoadingDialog(context, this);
                mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLoadingDialog = null;
                    }
                });
            }
            mLoadingDialog.show();
            return mLoadingDialog;
        }

        /**
         * Does nothing when no dialog is showing. The dismiss listener also clears the field, but
         * clearing it here takes effect at once.
         */
        public void dismiss() {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }
}
