/*
 * Shows a centered, non-cancelable message dialog with optional confirm and cancel buttons and a
 * hidden close icon. Its views exist only after show inflates the layout, so the three text
 * setters need show to have run first, and the context must be an Activity. Builder is a
 * process-wide singleton holding texts, listeners and at most one live dialog. Builder.show either
 * refreshes the message of a showing dialog or creates and shows one from the builder's fields.
 * Each button dismisses the dialog before calling its listener, and dismissal clears the builder's
 * reference.
 */
package com.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

public class ErrorMessageDialog extends Dialog {

    /**
     * Set by every constructor and cast to Activity in show and Builder.show, so it must be an
     * Activity.
     */
    private Context mContext;
    private TextView txtMessage;
    private TextView txtSubmit;
    private LinearLayout container;
    private Builder builder;
    /**
     * Copied from the builder in show and called after dismissal by the confirm button and the
     * close icon.
     */
    private View.OnClickListener listener, deleteListener;
    private ImageView delete_img;
    private TextView text_cancle;
    private View line;
    private View.OnClickListener cancleListener;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * The builder is read only when show runs, so its fields at that time decide the texts and
     * listeners.
     */
    public ErrorMessageDialog(Context context, Builder builder) {
        super(context, R.style.common_dialog_custom);
        this.builder = builder;
        mContext = context;
    }

    public ErrorMessageDialog(Context context) {
        super(context, R.style.common_dialog_custom);
        mContext = context;
    }

    public ErrorMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected ErrorMessageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void show() {
        // super.show runs first so the window exists; setContentView then replaces the content, so
        // every show rebuilds the views and rebinds the listeners.
        super.show();
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.common_error_dialog_layout);

        container = (LinearLayout) findViewById(R.id.dialog_container);

        // The message and confirm views are looked up inside the container, the others in the
        // whole content view.
        txtMessage = (TextView) container.findViewById(R.id.txt_message);
        txtSubmit = (TextView) container.findViewById(R.id.text_submit);
        delete_img = (ImageView) findViewById(R.id.delete_img);
        text_cancle = (TextView) findViewById(R.id.text_cancle);
        line = findViewById(R.id.line);

        // A dialog made without a builder leaves its views as the layout defines them and has no
        // listeners.
        if (builder != null) {
            listener = builder.listener;
            deleteListener = builder.deleteListener;
            cancleListener = builder.cancleListener;
            setMessage(builder.txtMessage);
            setTxtSubmit(builder.txtBtn);
            setCancleTxtSubmit(builder.cancleTxt);
        }
        // The icon is hidden on every show, so deleteListener runs only if the icon is made
        // visible again.
        delete_img.setVisibility(View.GONE);
        delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorMessageDialog.this.dismiss();
                if (deleteListener != null) {
                    deleteListener.onClick(v);
                }
            }
        });
        // Example: a display 1080 pixels wide gives a dialog width of 1080 * 4 / 5 = 864.
        Display currentDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.format = PixelFormat.TRANSPARENT;
        p.width = currentDisplay.getWidth() * 4 / 5;
        getWindow().setAttributes(p);
        // Back presses and outside touches are ignored, so the dialog closes only through a
        // button, the icon or dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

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

    /**
     * Null or empty text hides the confirm button; otherwise a click dismisses first and then
     * calls listener, read at click time.
     */
    public void setTxtSubmit(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            txtSubmit.setVisibility(View.VISIBLE);
            txtSubmit.setText(txt);
            txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ErrorMessageDialog.this.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        } else {
            txtSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the cancel button together with its separator line; a click dismisses first,
     * then calls cancleListener.
     */
    public void setCancleTxtSubmit(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            text_cancle.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            text_cancle.setText(txt);
            text_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ErrorMessageDialog.this.dismiss();
                    if (cancleListener != null) {
                        cancleListener.onClick(v);
                    }
                }
            });
        } else {
            text_cancle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        /**
         * Process-wide single builder. newBuilder clears the texts and listeners of the last use;
         * the dialog it holds stays.
         */
        private static Builder mBuilder;
        private ErrorMessageDialog mErrorMessageDialog;
        public String txtMessage;
        public String txtBtn;
        public String cancleTxt;
        public View.OnClickListener listener, deleteListener, cancleListener;

        public static Builder newBuilder() {
            if (mBuilder == null) {
                mBuilder = new Builder();
            }
            mBuilder.txtMessage = mBuilder.txtBtn = mBuilder.cancleTxt = null;
            mBuilder.listener = mBuilder.deleteListener = mBuilder.cancleListener = null;
            return mBuilder;
        }

        public Builder setMessage(String msg) {
            txtMessage = msg;
            return this;
        }

        public Builder setBtn(String btn) {
            txtBtn = btn;
            return this;
        }

        public Builder setCancleBtn(String btn) {
            cancleTxt = btn;
            return this;
        }

        public Builder setBtnListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancleListener(View.OnClickListener listener) {
            this.cancleListener = listener;
            return this;
        }

        public Builder setDeleteListener(View.OnClickListener listener) {
            this.deleteListener = listener;
            return this;
        }


        public ErrorMessageDialog show(Context context) {
            // A dialog tied to a finishing or destroyed activity is dropped. Its dismiss listener
            // is removed first, so its later dismissal cannot clear a newer dialog.
            if (mErrorMessageDialog != null && (((Activity) mErrorMessageDialog.mContext).isFinishing()
                    || ((Activity) mErrorMessageDialog.mContext).isDestroyed())) {
                mErrorMessageDialog.setOnDismissListener(null);
                mErrorMessageDialog = null;
            }
            // While a dialog is showing, only its message is refreshed; its buttons and listeners
            // keep what its last show copied.
            if (mErrorMessageDialog != null && mErrorMessageDialog.isShowing()) {
                mErrorMessageDialog.setMessage(txtMessage);
                return mErrorMessageDialog;
            }
            if (mErrorMessageDialog == null) {
                // The new dialog keeps the shared builder and reads its fields when it shows; the
                // context passed in is used only here.
                mErrorMessageDialog = new ErrorMessageDialog(context, this);
                mErrorMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the reference makes the next Builder.show build a new dialog.
                        mErrorMessageDialog = null;
                    }
                });
            }

            // Reached for a new dialog or for one that exists but is not showing; either way show
            // rereads all the builder's fields.
            mErrorMessageDialog.show();
            return mErrorMessageDialog;
        }

    }
}
