/*
 * Shows a full-width comment input dialog at the bottom of the screen, with an optional single
 * image. Text changes, image choices and send requests go to a CommentDialogShowSoftInput
 * callback. Arguments supply the reply hint, prefilled text, parent comment id and a previously
 * chosen image path. onAttach starts a polling Runnable on mHandler that reads the keyboard height
 * by reflection every 100 ms. The dialog shows the submit bar once that height passes 300 px and
 * dismisses itself when it later drops back; onStart toggles the keyboard after 300 ms, and
 * onDetach stops the poll.
 */
package com.dalnonia.app.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.utils.ClickUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.dalnonia.app.R;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.personalCenter.ImageLoader.GlideImageLoader;
import com.dalnonia.app.module.vedio.news.myinterface.CommentDialogShowSoftInput;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * onAttach是第一个，view视图还没创建
 * onViewCreated是在onView创建后
 */

public class CommentDialogSoftInputFragment extends DialogFragment {
    /**
     * Bundle keys read from getArguments(): the reply target name, prefilled text, parent comment
     * id and previously chosen image path.
     */
    public static final String HINT_CONTENT_COMMENT_NAME = "hint_content_comment_name";
    public static final String REUEST_STR = "text_content";
    public static final String REUEST_ISSEND = "boolean_issend";
    public static final String COMMENT_COMMENT_ID = "comment_comment_id";
    public static final String REUSE_IMAGE_PATH = "image_path";
    public static final int REUEST_CODDE = 11;
    /**
     * Cached lazily by closeSoftKeyboard; the polling check fetches its own local instance
     * instead.
     */
    private InputMethodManager mInputMethodManager;
    EditText comment_edit;
    ImageView comment_submit_img;
    ViewGroup comment_bottom_submit_view;
    ImageView image_icon,delect_select_image;
    ImagePicker imagePicker;
    /**
     * Stays null until the image button is first clicked, so the picker is configured once per
     * fragment; afterwards it holds the last picker result and is passed back as the preselection.
     */
    private ArrayList<ImageItem> cropImages = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.bottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_comment_softinput_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //设置Dialog的宽高
        WindowManager.LayoutParams params = window.getAttributes();
        // BOTTOM gravity and MATCH_PARENT width make the dialog a full-width strip on the bottom
        // edge; ColorDrawable(0) below gives a transparent window background, so only the layout's
        // own views show.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
        comment_edit = (EditText) dialog.findViewById(R.id.comment_edit);
        comment_bottom_submit_view = (ViewGroup) dialog.findViewById(R.id.comment_bottom_submit_view);
        comment_submit_img = (ImageView) dialog.findViewById(R.id.comment_submit_img);
        image_icon = (ImageView) dialog.findViewById(R.id.image_icon);
        delect_select_image = (ImageView) dialog.findViewById(R.id.delect_select_image);
        // Clearing the image reports an empty path, not null, to the callback, then restores the
        // placeholder icon and hides this delete button.
        delect_select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentDialogShowSoftInput != null) {
                    commentDialogShowSoftInput.selectFile("");
                }
                delect_select_image.setVisibility(View.GONE);
                image_icon.setImageResource(R.drawable.no_image_icon);
            }
        });
        image_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click creates the selection list and configures the picker; later
                // clicks reuse both, so a previous choice is shown as preselected.
                if (cropImages == null) {
                    cropImages = new ArrayList<>();
                    initImagePicker();
                }
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, cropImages);
                // Request code 100 is matched in onActivityResult; starting from the fragment
                // routes the result back to this fragment.
                startActivityForResult(intent, 100);
            }
        });
        comment_submit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils drops rapid repeated taps so one press triggers one send.
                if (ClickUtils.isFastDoubleClick()) return;
                // Both branches call setData, so the send callback runs whether or not the user is
                // logged in; a logged-out user is also sent to the login screen with
                // AppConfig.LOGIN_REQUEST_CODE.
                if(SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    setData();
                }else{
                    setData();
                    UserLoginActivity.goUserLoginActivity(getActivity(),AppConfig.LOGIN_REQUEST_CODE);
                }
                // The button stays disabled after a send until setSubmitEb(true) is called.
                comment_submit_img.setEnabled(false);
            }
        });

        if(getArguments() != null) {
            String hint_str = getArguments().getString(HINT_CONTENT_COMMENT_NAME);
            // When StringUtil.comp accepts the name, the hint becomes "回复@" plus the name;
            // otherwise the default comment hint string is used.
            if (StringUtil.comp(hint_str)) {
                comment_edit.setHint("回复@" + hint_str);
            } else {
                comment_edit.setHint(getString(R.string.dialog_comment_hint));
            }

            String text_content = getArguments().getString(REUEST_STR);
            if (!TextUtils.isEmpty(text_content)) {
                comment_edit.setText(text_content);
                // Puts the cursor after the restored text; for example, a 12-character draft gives
                // selection 12.
                comment_edit.setSelection(text_content.length());
            }
            // Defaults to -1 when no parent comment id is given; this id goes out with every text
            // change and send.
            parent_id = getArguments().getInt(COMMENT_COMMENT_ID, -1);

            String image_path= getArguments().getString(REUSE_IMAGE_PATH);
            // Only the icon state is restored here; the path itself is not sent to the callback
            // again.
            if(StringUtil.comp(image_path)){
                delect_select_image.setVisibility(View.VISIBLE);
                image_icon.setImageResource(R.drawable.image_icon);
            }
        }

        comment_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 100 trimmed characters only shows a toast; it is neither cut nor
                // blocked, and the callback still receives the full string.
                if (s.toString().trim().length() > 100) {
                    Toast.makeText(getContext(),"评论最多100个字",Toast.LENGTH_SHORT).show();
                }
                // Every edit forwards the whole current text with parent_id, so the callback
                // always has the latest draft.
                if(commentDialogShowSoftInput != null)
                    commentDialogShowSoftInput.inputContentChange(s.toString(),parent_id);
            }
        });

        return dialog;
    }
    private CommentDialogShowSoftInput commentDialogShowSoftInput;
    public void setCommentDialogShowSoftInput(CommentDialogShowSoftInput commentDialogShowSoftInput){
        this.commentDialogShowSoftInput = commentDialogShowSoftInput;
    }

    /**
     * 初始化ImagePicker
     */
    private void initImagePicker() {
        // Sets up the picker for a single image with no camera button, no cropping and a selection
        // limit of one.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(false);  //不显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                cropImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // Exactly one item is expected because selection is limited to one; an empty or
                // missing list leaves the current icon unchanged.
                if(cropImages != null && cropImages.size() == 1){
                    image_icon.setImageResource(R.drawable.image_icon);
                    delect_select_image.setVisibility(View.VISIBLE);
                    if(commentDialogShowSoftInput != null)
                        commentDialogShowSoftInput.selectFile(cropImages.get(0).path);
                }
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs 300 ms after start; setting hasStart afterwards lets the polling runnable retry
        // showing the keyboard.
        comment_edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                hasStart = true;
            }
        }, 300);
    }

    /**
     * hasStart marks the first keyboard toggle as done, haveShowInput marks a height over 300 seen
     * at least once, and isOnPause, set in onPause, halts the checks while the runnable keeps
     * rescheduling.
     */
    private boolean hasStart = false;
    private boolean haveShowInput = false;
    private boolean isOnPause = false;

    private Handler mHandler = new Handler();
    /**
     * Runs from onAttach until onDetach removes it. Each tick checks the keyboard height, and
     * until the keyboard has been seen open after start, it toggles the keyboard again whenever
     * the input method is inactive.
     */
    Runnable runnable = new Runnable(){
        @Override
        public void run() {
            // handler自带方法实现定时器
            if (!isOnPause) {
                inputMethodSate(getContext());
                if (hasStart && !haveShowInput) {
                    if (getActivity() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (!inputMethodManager.isActive()) {
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    hasStart = true;
                }
            }
            // Reposting on every tick, paused or not, keeps the poll alive; only removeCallbacks
            // in onDetach ends it.
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * 标志位 上次检测时软键盘是否显示
     */
    private boolean mLastInputShow = false;
    /**
     * On API 21+ reads getInputMethodWindowVisibleHeight by reflection. Example: a first reading
     * of 800 runs setEditToTop and shows the submit bar; a later reading of 0 hides the bar and
     * dismisses the dialog. Below API 21 the bar is shown once and the dialog is never
     * auto-dismissed here.
     */
    public void inputMethodSate(Context context) {
        if (Build.VERSION.SDK_INT > 20) {
            try {
                InputMethodManager mInputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                Method method = mInputMethodManager.getClass().getMethod("getInputMethodWindowVisibleHeight");
                method.setAccessible(true);
                int height = (Integer) method.invoke(mInputMethodManager);
                // The 300 px threshold separates an open keyboard from small or zero heights;
                // mLastInputShow makes the show and hide branches each run once per transition.
                if (height > 300) {
                    if (!mLastInputShow) {
                        setEditToTop(height);
                        mLastInputShow = true;
                        if (comment_bottom_submit_view != null) {
                            comment_bottom_submit_view.setVisibility(View.VISIBLE);
                        }
                    }
                    haveShowInput = true;
                } else {
                    if (mLastInputShow) {
                        if (comment_bottom_submit_view != null) {
                            comment_bottom_submit_view.setVisibility(View.INVISIBLE);
                        }
                        mLastInputShow = false;
                        // Closing the keyboard closes the dialog, and the overridden dismiss also
                        // clears the callback.
                        dismiss();
                    }
                }
            } catch (Exception e) {
                // Reflection failures are only logged, so the bar state stays unchanged for that
                // tick.
                e.printStackTrace();
            }
        } else {

            if (!mLastInputShow) {
                setEditToTop(0);
                if (comment_bottom_submit_view != null) {
                    comment_bottom_submit_view.setVisibility(View.VISIBLE);
                }
                mLastInputShow = true;
            }
        }
    }

    /**
     * Recolours the edit text and reapplies the same hint rule as onCreateDialog; it does nothing
     * until the views are bound and needs arguments to be set, since getArguments() is used
     * directly.
     */
    public void setEditToTop(int height) {
        if (comment_bottom_submit_view != null) {
            comment_edit.setHintTextColor(getContext().getResources().getColor(R.color.comment_background_white_hint_color));
            comment_edit.setTextColor(getContext().getResources().getColor(R.color.comment_background_white_edit_color));
            String hint_str = getArguments().getString(HINT_CONTENT_COMMENT_NAME);
            if (StringUtil.comp(hint_str)) {
                comment_edit.setHint("回复@" + hint_str);
            } else {
                comment_edit.setHint(getString(R.string.dialog_comment_hint));
            }
        }
    }

    /**
     * Lets the owner re-enable sending after a submit click disabled it; the null check covers
     * calls made before onCreateDialog.
     */
    public void setSubmitEb(boolean eb){
        if(comment_submit_img != null) {
            comment_submit_img.setEnabled(eb);
        }
    }

    /**
     * Hides the keyboard with the edit text's window token, falling back to the focused view and
     * then the decor view when the edit text is not bound.
     */
    private void closeSoftKeyboard() {
        if (getActivity() == null) {
            return;
        }
        if (mInputMethodManager == null && getActivity() != null) {
            mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (mInputMethodManager == null) {
            return;
        }

        View view = comment_edit;
        if (view == null) {
            view = getActivity().getCurrentFocus();
            if (view == null) {
                view = getActivity().getWindow().getDecorView();
            }
        }
        if (view != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the polling runnable started in onAttach so it does not keep running after the
        // fragment leaves its activity.
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first poll runs after 200 ms, and each poll then reschedules itself every 100 ms.
        mHandler.postDelayed(runnable, 200);
    }

    private int parent_id = -1;
    /**
     * Makes no callback unless a target fragment was set with setTargetFragment; only parent_id is
     * passed, since the TextWatcher has already forwarded the text.
     */
    protected void setData() {
        if (getTargetFragment() == null) {
            return;
        }
        if (commentDialogShowSoftInput != null)
            commentDialogShowSoftInput.sendMessage(parent_id);
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when a fragment with this tag is already added, so repeated calls do not
        // stack duplicate dialogs.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        isOnPause = true;
        super.onPause();
    }

    @Override
    public void dismiss() {
        // The callback is cleared before dismissing, so clicks, text changes and image results
        // that arrive later are not forwarded.
        commentDialogShowSoftInput = null;
        super.dismiss();
    }
}
