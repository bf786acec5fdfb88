/*
 * Shows a bottom sheet that lists comments, a comment count, an empty-list placeholder and a
 * tap-to-type entry bar. The list comes in through the constructor, setData and addData. Requests
 * go out through listener interfaces: AddSubmitListener to post a comment, LoadMoreListener for
 * the next page, RefreshListener after the refresh button's bounce, and DismissDialogListener when
 * the dialog closes. Typing happens in a separate CommentDialogSoftInputFragment, which reports
 * back through the CommentDialogShowSoftInput callbacks. The pending comment is held in filepath,
 * mParent_id, parentName and isCommentToComment; onClickInput and the submit paths read them, and
 * dismissal resets them.
 */
package com.dalnonia.app.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.ClickUtils;
import com.dalnonia.app.config.AppConfig;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.MyCommentInfo;
import com.dalnonia.app.beans.ParentCommentBean;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.personalCenter.ImageLoader.GlideImageLoader;
import com.dalnonia.app.module.vedio.news.ShowImageActivity;
import com.dalnonia.app.module.vedio.news.myinterface.CommentDialogShowSoftInput;
import com.dalnonia.app.utils.DisplayUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.TimeAndSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CommentDialogShowSoftInput so the input fragment opened by onClickInput can push
 * text, the chosen image and send requests back into this dialog.
 */
public class CommentDialogFragment extends BottomSheetDialogFragment implements CommentDialogShowSoftInput {
    private static final String ARG_ITEM_COUNT = "item_count";
    private static final String ARG_COMMENT_LIST = "comment_list";
    private CommentAdapter mCommentAdapter;
    private RecyclerView commentRecyclerView;
    private RefreshListener mRefreshListener;
    TextView commentCountTxt;
    /**
     * Set to true only when a list row's content is tapped; onClickInput then passes parentName
     * and mParent_id to the input fragment as the reply target.
     */
    private boolean isCommentToComment = false;//是否是评论评论区用户
    private String parentName = "";
    /**
     * An empty string means no image is attached; otherwise it holds the picked image's local
     * path, which is passed to submit.
     */
    private String filepath = "";// 添加图片路径
    /**
     * -1 marks a top-level comment; any other value is the commentId of the comment being replied
     * to, and it is passed to AddSubmitListener.submit.
     */
    private int mParent_id = -1;

    /**
     * The adapter keeps this same list object, so CommentAdapter.addData appends into the caller's
     * list as well.
     */
    private List<MyCommentInfo> staticCommentInfoList;
    TextView comment_edit;
    private View close_comment_dialog;
    private ImageView comment_image_icon;
    private ImageView comment_delect_select_image;
    ImagePicker imagePicker;
    /**
     * 选择的图片
     **/
    private ArrayList<ImageItem> cropImages = null;
    RelativeLayout comment_dialog_main_view;
    /**
     * Server-side total count. It is compared with the adapter's list size to decide whether
     * scrolling to the bottom should ask for another page.
     */
    public int commentCount;
    ImageView comment_submit_img;// 提交评论
    Button refresh_btn; // 刷新按钮
    ViewGroup comment_bottom_submit_view;
    private InputMethodManager mInputMethodManager;

    /**
     * 底部是空评论view
     */
    private View no_dialog_comment_view;

    /**
     * 重载成自己的dialog
     */
    private CommentBottomSheetDialog mCommentBottomSheetDialog;

    /**
     * 点击评论输入时弹出的输入fragment
     */
    private CommentDialogSoftInputFragment commentDialogSoftInputFragment;

    /**
     * Public no-argument constructor that the framework can use to recreate the fragment; a
     * fragment created this way has a null list and a count of 0 until setData runs.
     */
    public CommentDialogFragment() {
    }

    /**
     * The values go into fields, not into an arguments Bundle, so they exist only on this
     * instance.
     */
    public CommentDialogFragment(int commentCount, List<MyCommentInfo> staticCommentInfoList) {
        this.commentCount = commentCount;
        this.staticCommentInfoList = staticCommentInfoList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_list_dialog, container, false);
        // The sheet content gets a fixed height of 450dp and the full parent width.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getContext(), 450));
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the sheet undimmed, and the window is widened
        // to the full screen width.
        lp.dimAmount = 0;
        lp.width = DisplayUtil.getScreenWidth(getContext());
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Both the dialog and the host activity are set to SOFT_INPUT_ADJUST_NOTHING so the
        // keyboard does not resize or pan either layout; this class never restores the activity's
        // previous mode.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the custom CommentBottomSheetDialog and forwards its dismissal to
        // mDismissDialogListener when one is set.
        mCommentBottomSheetDialog = new CommentBottomSheetDialog(getActivity());
        mCommentBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissDialogListener != null) {
                    mDismissDialogListener.dismissDialog();
                }
            }
        });
        return mCommentBottomSheetDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        comment_dialog_main_view = view.findViewById(R.id.comment_dialog_main_view);
        commentCountTxt = view.findViewById(R.id.comment_count);
        comment_edit = view.findViewById(R.id.comment_edit);
        no_dialog_comment_view = view.findViewById(R.id.no_dialog_comment_view); // 底部是空评论view
        close_comment_dialog = view.findViewById(R.id.close_comment_dialog);
        comment_submit_img = view.findViewById(R.id.comment_submit_img);
        refresh_btn = view.findViewById(R.id.refresh_btn);
        comment_bottom_submit_view = view.findViewById(R.id.comment_bottom_submit_view);

        comment_image_icon = view.findViewById(R.id.comment_image_icon);
        comment_delect_select_image = view.findViewById(R.id.comment_delect_select_image);
        comment_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as a fast double click are dropped.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Login state is read from the "isLogin" preference; a logged-out user is sent to
                // the login screen with LOGIN_REQUEST_CODE, and onActivityResult reopens the input
                // for that code.
                boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean("isLogin");
                if (!isLogin) {
                    UserLoginActivity.goUserLoginActivity(getActivity(), AppConfig.LOGIN_REQUEST_CODE);
                    return;
                }
                // 已有输入内容，保留回复对象
                if (StringUtil.comp(comment_edit.getText().toString().trim())) {
                    onClickInput();
                } else {        // 无输入内容，重置回复对象
                    initCommentUser();
                    onClickInput();
                }
            }
        });
        close_comment_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The default hint is set back before the sheet closes.
                comment_edit.setHint("请留下您的评论，与游戏体验感");

                dismiss();
            }
        });
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Bounces the button from scale 1 to 0.5 and back to 1 on both axes together over
                // 500 ms. refresh() runs only in onAnimationEnd, so each accepted tap triggers one
                // refresh after the bounce. Adding the listener after start() still catches the
                // end, which comes on a later frame.
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(refresh_btn, "scaleX",
                        1, 0.5f, 1);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(refresh_btn, "scaleY",
                        1, 0.5f, 1);
                animatorSet.play(oa1).with(oa2);
                animatorSet.setDuration(500);
                animatorSet.start();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (mRefreshListener != null) {
                            mRefreshListener.refresh();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });
        comment_submit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                boolean isLogin = SharedPreferencesUtil.getInstance().getBoolean("isLogin");
                if (!isLogin) {
                    UserLoginActivity.goUserLoginActivity(getActivity(), AppConfig.LOGIN_REQUEST_CODE);
                    return;
                }
                // Nothing is sent when no listener is set or the trimmed text is empty, so an
                // image alone is never submitted. Otherwise the text, the image path and the reply
                // id go out together.
                if (mAddSubmitListener != null) {
                    String commentContent = comment_edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(commentContent)) {
                        boolean isLogin1 = SharedPreferencesUtil.getInstance().getBoolean("isLogin");
                        if (isLogin1) {
                            mAddSubmitListener.submit(commentContent, filepath, mParent_id);
                        } else {
                            UserLoginActivity.goUserLoginActivity(getActivity(), AppConfig.LOGIN_REQUEST_CODE);
                        }
                    }
                }
            }
        });
        commentRecyclerView = view.findViewById(R.id.dialog_comment_list);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        commentRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCommentAdapter = new CommentAdapter(staticCommentInfoList);
        commentRecyclerView.setAdapter(mCommentAdapter);
        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Asks for the next page only when scrolling has stopped, fewer comments are
                // loaded than commentCount, and the last row is visible. Example: commentCount 25
                // with 10 loaded; stopping on position 9 of 10 calls loadMore. Once 25 are loaded,
                // no further calls are made.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mCommentAdapter.getCommentInfoList().size() < commentCount) {
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    if (lastVisibleItemPosition == itemCount - 1) {
                        if (mLoadMoreListener != null) {
                            mLoadMoreListener.loadMore();
                        }
                    }
                }
            }
        });
        comment_edit.setHint("请留下您的评论，与游戏体验感");
        commentCountTxt.setText(commentCount + "条评论");
        // The empty-list placeholder shows when the list is null or has no items.
        if (staticCommentInfoList == null || staticCommentInfoList.size() == 0) {
            no_dialog_comment_view.setVisibility(View.VISIBLE);
        } else {
            no_dialog_comment_view.setVisibility(View.GONE);
        }
        comment_delect_select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through selectFile with an empty path, which resets the stored
                // path and the icons.
                selectFile("");
                comment_delect_select_image.setVisibility(View.GONE);
                comment_image_icon.setImageResource(R.drawable.no_image_icon);
            }
        });
        comment_image_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ImagePicker singleton is configured lazily, on the first tap only. The
                // current selection list is handed to the grid so the previous pick can be
                // preselected.
                if (cropImages == null) {
                    cropImages = new ArrayList<ImageItem>();
                    initImagePicker();
                }

                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                intent.putExtra("IMAGES", cropImages);
                // The result is handled in onActivityResult, which branches on the result code
                // ImagePicker.RESULT_CODE_ITEMS rather than on this request code.
                startActivityForResult(intent, 1004);
            }
        });
    }

    /**
     * Configures one picture at a time, with no camera entry and no cropping, loaded through
     * Glide.
     */
    private void initImagePicker() {   // 配置图片选择
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setMultiMode(false);//设置是否多选
        imagePicker.setShowCamera(false);//设置拍照
        imagePicker.setCrop(false);//设置是否裁剪
        imagePicker.setSaveRectangle(false);
        imagePicker.setSelectLimit(1);//设置最大选择数
    }


    /**
     * Any open input fragment is dismissed and replaced with a fresh one. Its arguments always
     * carry image_path. The reply name and id are added only when replying to a comment, and the
     * current text only when it is non-empty. The new fragment is shown on the activity's fragment
     * manager under the tag "softinput".
     */
    private void onClickInput() {
        if (null != commentDialogSoftInputFragment) {
            commentDialogSoftInputFragment.dismiss();
            commentDialogSoftInputFragment = null;
        }
        commentDialogSoftInputFragment = new CommentDialogSoftInputFragment();
        commentDialogSoftInputFragment.setCommentDialogShowSoftInput(this);
        String tip_comment = comment_edit.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("image_path", filepath);
        if (isCommentToComment) {
            bundle.putString("hint_content_comment_name", parentName);
            bundle.putInt("comment_comment_id", mParent_id);
        }
        if (!TextUtils.isEmpty(tip_comment)) {
            bundle.putString("text_content", comment_edit.getText().toString().trim());
        }
        commentDialogSoftInputFragment.setArguments(bundle);
        // The target fragment and request code let the input fragment deliver its results back to
        // this dialog.
        commentDialogSoftInputFragment.setTargetFragment(CommentDialogFragment.this, CommentDialogSoftInputFragment.REUEST_CODDE);
        commentDialogSoftInputFragment.show(getActivity().getSupportFragmentManager(), "softinput");
    }

    /**
     * Hides the keyboard using the window token of comment_edit if it exists, otherwise the
     * focused view or the decor view. Any exception is printed and swallowed, for example a
     * NullPointerException when getActivity() returns null after detach.
     */
    private void closeSoftKeyboard() {
        try {
            if (mInputMethodManager == null)
                mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            View rootView = null;
            if (comment_edit != null) {
                rootView = comment_edit;
            } else {
                rootView = getActivity().getCurrentFocus();
                if (rootView == null) {
                    rootView = getActivity().getWindow().getDecorView();
                }
            }
            if (rootView != null) {
                mInputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning from login reopens the input fragment. Otherwise only an ImagePicker items result
     * with exactly one image is used: its path is stored and the input fragment reopens so the
     * user can keep typing. Any other result is ignored, and cast errors are swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConfig.LOGIN_REQUEST_CODE) {
            onClickInput();
        } else {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                try {
                    if (data != null) {
                        cropImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (cropImages != null && cropImages.size() == 1) {
                            comment_delect_select_image.setVisibility(View.VISIBLE);
                            comment_image_icon.setImageResource(R.drawable.image_icon_w); // 已选择没有按下
                            selectFile(cropImages.get(0).path);
                            onClickInput();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 评论后更新评论条数
     */
    public void updateCommentCout() {
        // Updates the local count only, for example 12 becomes 13 and the label reads "13条评论";
        // nothing is reloaded.
        commentCount++;
        commentCountTxt.setText(commentCount + "条评论");
    }

    public void setCommentText(String text) {
        // Guarded because this can be called before onViewCreated has found the view.
        if (comment_edit != null) {
            comment_edit.setText(text);
        }
    }

    /**
     * 设置输入弹窗的提交状态
     */
    public void setInputDialogEb(boolean enabled) {
        // Does nothing when no input fragment has been created yet.
        if (commentDialogSoftInputFragment != null) {
            commentDialogSoftInputFragment.setSubmitEb(enabled);
        }
    }

    /**
     * Runs for every dismissal of the dialog. It puts the default text back, hides the keyboard,
     * clears the reply target and drops the image path before the base class finishes dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        comment_edit.setText("请留下您的评论，与游戏体验感");
        closeSoftKeyboard();
        initCommentUser();
        filepath = "";
        super.onDismiss(dialog);
    }

    /**
     * Replaces the list reference in both the fragment and the adapter, clears the entry text and
     * refreshes the count label and the empty placeholder. Each view is null-checked, so this may
     * run before the view exists, and onViewCreated then uses the stored values.
     */
    public void setData(int commentCount, List<MyCommentInfo> staticCommentInfoList) {
        this.staticCommentInfoList = staticCommentInfoList;
        this.commentCount = commentCount;
        if (mCommentAdapter != null) {
            mCommentAdapter.setData(staticCommentInfoList);
        }
        if (comment_edit != null) {
            comment_edit.setText("");
        }
        if (commentCountTxt != null) {
            commentCountTxt.setText(commentCount + "条评论");
        }
        if (no_dialog_comment_view != null) {
            if (staticCommentInfoList == null || staticCommentInfoList.size() <= 0) {
                no_dialog_comment_view.setVisibility(View.VISIBLE);
            } else {
                no_dialog_comment_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike setData, this touches commentCountTxt and mCommentAdapter without null checks, so it
     * needs onViewCreated to have run. The empty placeholder is left unchanged.
     */
    public void addData(int commentCount, List<MyCommentInfo> staticCommentInfoList) {
        this.commentCount = commentCount;
        commentCountTxt.setText(commentCount + "条评论");
        mCommentAdapter.addData(staticCommentInfoList);
    }

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Binds MyCommentInfo rows: author avatar and name, text, day-only date, first picture, and an
     * optional quoted parent comment. Tapping a row's content makes that comment the reply target.
     */
    private class CommentAdapter extends RecyclerView.Adapter<CommentDialogFragment.ViewHolder> {

        /**
         * The initializer is replaced by the constructor argument, so the list can still be null;
         * getItemCount treats null as zero rows.
         */
        private List<MyCommentInfo> commentInfoList = new ArrayList<>();

        public CommentAdapter(List<MyCommentInfo> commentInfoList) {
            this.commentInfoList = commentInfoList;
        }


        public List<MyCommentInfo> getCommentInfoList() {
            return commentInfoList;
        }

        public void setData(List<MyCommentInfo> commentInfoList) {
            this.commentInfoList = commentInfoList;
            notifyDataSetChanged();
        }

        public void addData(List<MyCommentInfo> commentInfoList) {
            // When the list is null, the new items are dropped, but the view is still told to
            // refresh.
            if (this.commentInfoList != null) {
                this.commentInfoList.addAll(commentInfoList);
            }
            notifyDataSetChanged();
        }

        @Override
        public CommentDialogFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_comment_list_item, parent, false);
            CommentDialogFragment.ViewHolder holder = new CommentDialogFragment.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final CommentDialogFragment.ViewHolder holder, final int position) {
            // An officialReply of 1 shows the app's own icon, its name and the official tag
            // instead of the poster's avatar and nickname.
            if (commentInfoList.get(position).officialReply == 1) {
                holder.dialog_comment_item_img.setImageResource(R.mipmap.dalnonia_icon);
                holder.dialog_comment_item_name.setText(getString(R.string.app_name));
                holder.dalnonia_tag.setVisibility(View.VISIBLE);
            } else {
                holder.dalnonia_tag.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(commentInfoList.get(position).userImageUrl)) {
                    RequestOptions options = new RequestOptions();
                    options.centerCrop()
                            .placeholder(R.mipmap.head_portrait_default)
                            .error(R.mipmap.head_portrait_default)
                            .fallback(R.mipmap.head_portrait_default);
                    Glide.with(holder.itemView).load(commentInfoList.get(position).userImageUrl).apply(options).into(holder.dialog_comment_item_img);
                } else {
                    holder.dialog_comment_item_img.setImageResource(R.mipmap.head_portrait_default);
                }
                // A row whose userId equals the stored "appUserID" shows "我" in place of the
                // nickname.
                if (commentInfoList.get(position).userId == SharedPreferencesUtil.getInstance().getInt("appUserID")) {
                    holder.dialog_comment_item_name.setText("我");
                } else {
                    holder.dialog_comment_item_name.setText(commentInfoList.get(position).nickName);
                }
            }
            holder.dialog_comment_item_content.setText(commentInfoList.get(position).videoComment);
            holder.dialog_comment_item_time.setText(TimeAndSizeUtil.ms2DateOnlyDay(commentInfoList.get(position).createTime));
            // Only the last row hides its divider. Because addData calls notifyDataSetChanged, the
            // previous last row is rebound and gets its divider back after a page is appended.
            if (position == getItemCount() - 1) {
                holder.dialog_comment_item_divider.setVisibility(View.GONE);
            } else {
                holder.dialog_comment_item_divider.setVisibility(View.VISIBLE);
            }
            // Only the first picture of a comment is shown.
            if (commentInfoList.get(position).picList != null && commentInfoList.get(position).picList.size() > 0) {
                Glide.with(holder.itemView).load(commentInfoList.get(position).picList.get(0).picUrl).into(holder.comment_image);
                holder.comment_image.setVisibility(View.VISIBLE);
            } else {
                holder.comment_image.setVisibility(View.GONE);
            }
            // The click listener is always attached, but the image is GONE when there are no
            // pictures, so it can only be tapped when a first picture exists; the tap opens that
            // picture's URL in ShowImageActivity.
            holder.comment_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.comment_image.getContext(), ShowImageActivity.class);
                    intent.putExtra("imageUrl", commentInfoList.get(position).picList.get(0).picUrl);
                    startActivity(intent);
                }
            });

            // Holders are recycled, so each branch below sets visibility explicitly so a quoted
            // block from an earlier row cannot show on a row without one.
            final ParentCommentBean parentCommentBean = commentInfoList.get(position).parentComment;
            if (null != parentCommentBean) {

                holder.parent_comment_constraintLayout.setVisibility(View.VISIBLE);
                holder.parentCommentName_tv.setVisibility(View.VISIBLE);
                holder.parentComment_item_content.setVisibility(View.VISIBLE);
                holder.parentComment_item_img.setVisibility(View.VISIBLE);

                holder.parentCommentName_tv.setText(parentCommentBean.nickName);
                holder.parentComment_item_content.setText(parentCommentBean.videoComment);
                if (parentCommentBean.picList != null && parentCommentBean.picList.size() > 0) {
                    holder.parentComment_image.setVisibility(View.VISIBLE);
                    Glide.with(holder.itemView).load(parentCommentBean.picList.get(0).picUrl).into(holder.parentComment_image);
                    // The full-size viewer is wired only when the parent has a picture; otherwise
                    // the image view is hidden.
                    holder.parentComment_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(holder.comment_image.getContext(), ShowImageActivity.class);
                            intent.putExtra("imageUrl", parentCommentBean.picList.get(0).picUrl);
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.parentComment_image.setVisibility(View.GONE);
                }
                // The parent avatar is loaded with Glide when StringUtil.comp accepts its URL,
                // using the default head image as placeholder, error and fallback; otherwise the
                // default head image is set directly.
                if (StringUtil.comp(parentCommentBean.userImageUrl)) {
                    RequestOptions options0 = new RequestOptions();
                    options0.centerCrop()
                            .placeholder(R.mipmap.head_portrait_default)
                            .error(R.mipmap.head_portrait_default)
                            .fallback(R.mipmap.head_portrait_default);
                    Glide.with(holder.itemView).load(parentCommentBean.userImageUrl).apply(options0).into(holder.parentComment_item_img);
                } else {
                    holder.parentComment_item_img.setImageResource(R.mipmap.head_portrait_default);
                }


            } else {
                holder.parent_comment_constraintLayout.setVisibility(View.GONE);
            }
            // Makes this row's comment the reply target by storing its nickname and commentId,
            // then opens the input fragment with them.
            holder.dialog_comment_item_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCommentToComment = true;
                    parentName = commentInfoList.get(position).nickName;
                    mParent_id = commentInfoList.get(position).commentId;
                    onClickInput();
                }
            });
        }

        @Override
        public int getItemCount() {
            return commentInfoList == null ? 0 : commentInfoList.size();
        }
    }

    /**
     * Holds the row views found once per inflated item. The avatar fields are typed as
     * CircleImageView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView dialog_comment_item_img;
        public TextView dialog_comment_item_name;
        public TextView dialog_comment_item_content;
        public TextView dialog_comment_item_time;
        public ImageView comment_image;
        public View dialog_comment_item_divider;

        public CircleImageView parentComment_item_img;
        public TextView parentCommentName_tv;
        public TextView parentComment_item_content;
        public ImageView parentComment_image;
        public TextView dalnonia_tag;
        private ConstraintLayout parent_comment_constraintLayout;

        ViewHolder(View view) {
            super(view);
            dialog_comment_item_img = view.findViewById(R.id.dialog_comment_item_img);
            dialog_comment_item_name = view.findViewById(R.id.dialog_comment_item_name);
            dialog_comment_item_content = view.findViewById(R.id.dialog_comment_item_content);
            dialog_comment_item_time = view.findViewById(R.id.dialog_comment_item_time);
            comment_image = view.findViewById(R.id.comment_image);
            dialog_comment_item_divider = view.findViewById(R.id.dialog_comment_item_divider);

            parentComment_item_img = view.findViewById(R.id.parentComment_item_img);
            parentCommentName_tv = view.findViewById(R.id.parentCommentName_tv);
            parentComment_item_content = view.findViewById(R.id.parentComment_item_content);
            parentComment_image = view.findViewById(R.id.parentComment_image);
            dalnonia_tag = view.findViewById(R.id.dalnonia_tag);
            parent_comment_constraintLayout = view.findViewById(R.id.parent_comment_constraintLayout);
        }
    }

    private DismissDialogListener mDismissDialogListener;

    public void setDismissDialogListener(DismissDialogListener dismissDialogListener) {
        this.mDismissDialogListener = dismissDialogListener;
    }

    /**
     * Called by the input fragment as the user types; it mirrors the text into the entry bar and
     * takes over the fragment's reply id.
     */
    @Override
    public void inputContentChange(String s, int parentId) {
        comment_edit.setText(s);
        mParent_id = parentId;
    }

    /**
     * When StringUtil.comp rejects the path, the image is treated as removed: the reply id goes
     * back to -1, the delete button is hidden and the empty-image icon is shown. Otherwise the
     * delete button and the selected-image icon appear.
     */
    @Override
    public void selectFile(String filePath) {
        this.filepath = filePath;
        if (!StringUtil.comp(filePath)) {
            mParent_id = -1;
            comment_delect_select_image.setVisibility(View.GONE);
            comment_image_icon.setImageResource(R.drawable.no_image_icon); // 没有选择
        } else {
            comment_delect_select_image.setVisibility(View.VISIBLE);
            comment_image_icon.setImageResource(R.drawable.image_icon_w); // 已选择没有按下
        }
    }

    public interface DismissDialogListener {
        void dismissDialog();
    }

    @Override
    public void sendMessage(int parentId) {
        if (mAddSubmitListener != null) {
            mAddSubmitListener.submit(comment_edit.getText().toString(), filepath, parentId);
        }
    }

    public interface AddSubmitListener {
        /**
         * filePath is "" when no image is attached, and mParent_id is -1 for a top-level comment.
         */
        void submit(String str, String filePath, int mParent_id);
    }

    public interface LoadMoreListener {
        public void loadMore();
    }

    private LoadMoreListener mLoadMoreListener;

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    private AddSubmitListener mAddSubmitListener;

    public void setAddSubmitListener(AddSubmitListener addSubmitListener) {
        this.mAddSubmitListener = addSubmitListener;
    }

    public interface RefreshListener {
        public void refresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * Returns the pending comment to a top-level comment with no reply target.
     */
    private void initCommentUser() {
        mParent_id = -1; // 重置为-1
        parentName = "";
        isCommentToComment = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragmentByTag = manager.findFragmentByTag(tag);
        if (fragmentByTag == null || !fragmentByTag.isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        if (null != commentDialogSoftInputFragment) {
            commentDialogSoftInputFragment.dismiss();
        }
        initCommentUser();
        filepath = "";
        super.dismiss();
    }

}
