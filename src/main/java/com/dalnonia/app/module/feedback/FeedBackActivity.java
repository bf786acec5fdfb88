/*
 * Feedback screen that lets a user type a message, checks that it is at least five characters and
 * that the user is logged in, then hands it to the presenter for sending. getLayoutId reads the
 * launching intent and picks the in-game or profile layout. setUp then wires the character counter
 * and, only in the in-game layout, four radio-style rows that set feedbackType. The presenter
 * reports back through postSucess or postFail, which lock or re-enable the submit button. Clicks
 * on submit, back and the group label arrive through the separate binding class.
 */
package com.dalnonia.app.module.feedback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseAct;
import com.common.widget.ErrorMessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.dalnonia.app.R;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StatusBarCompat;
import com.dalnonia.app.utils.StringUtil;
import com.dalnonia.app.utils.SystemUtil;
import com.dalnonia.app.utils.ToastCustom;

/*
 * 描述：意见反馈页面
 */
public class FeedBackActivity extends BaseAct<FeedBackContract.Presenter, FeedBackContract.Model> implements FeedBackContract.View {


    EditText inputFeedbackEd;
    TextView cContentTv;
    TextView post_tv;
    LinearLayout post_sucess_show_view;
    TextView tv_qq;

    /**
     * Read from the intent in getLayoutId before setUp runs; it decides the layout, whether the
     * type rows are wired, and whether a successful post closes the screen.
     */
    boolean isFromPlayGame;
    /**
     * Filled only in the in-game case; otherwise gameId stays 0 and padCode null, and both are
     * still passed with every post.
     */
    int gameId;
    String padCode;

    /**
     * Defaults to 4, the same value the fourth row selects, so feedback from the profile layout,
     * which has no rows, is always sent as type 4.
     */
    int feedbackType = 4;
    LinearLayout ll_group;
    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;
    LinearLayout ll_4;

    ImageView iv_r1, iv_r2, iv_r3, iv_r4;

    @Override
    protected int getLayoutId() {
        StatusBarCompat.translucentStatusBar(FeedBackActivity.this, true);//设置状态栏透明

        isFromPlayGame = getIntent().getBooleanExtra("isFromPlayGame", false);

        if (isFromPlayGame) {
            gameId = getIntent().getIntExtra("gameId", 0);
            padCode = getIntent().getStringExtra("padCode");
            return R.layout.activity_feedback2;//游戏内部
        } else {
            return R.layout.activity_feedback;//我的
        }

    }

    @Override
    protected FeedBackContract.Presenter createPresenter() {
        return new FeedBackPresenter();
    }


    @Override
    protected void setUp() {
        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();
        initView();

        if (isFromPlayGame) {
            // These rows and icons are looked up only in this branch, and their listeners are the
            // only callers of setRadioDefault.
            ll_group = (LinearLayout) findViewById(R.id.ll_group);
            ll_1 = (LinearLayout) findViewById(R.id.ll_1);
            ll_2 = (LinearLayout) findViewById(R.id.ll_2);
            ll_3 = (LinearLayout) findViewById(R.id.ll_3);
            ll_4 = (LinearLayout) findViewById(R.id.ll_4);
            iv_r1 = (ImageView) findViewById(R.id.iv_r1);
            iv_r2 = (ImageView) findViewById(R.id.iv_r2);
            iv_r3 = (ImageView) findViewById(R.id.iv_r3);
            iv_r4 = (ImageView) findViewById(R.id.iv_r4);
            ll_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row first resets all four icons and then marks its own, so after any
                    // tap exactly one icon shows selected; e.g. tapping the second row sets
                    // feedbackType to 2.
                    setRadioDefault();
                    iv_r1.setImageResource(R.mipmap.radio_select);
                    feedbackType = 1;
                }
            });
            ll_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRadioDefault();
                    iv_r2.setImageResource(R.mipmap.radio_select);
                    feedbackType = 2;
                }
            });
            ll_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRadioDefault();
                    iv_r3.setImageResource(R.mipmap.radio_select);
                    feedbackType = 3;
                }
            });
            ll_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRadioDefault();
                    iv_r4.setImageResource(R.mipmap.radio_select);
                    feedbackType = 4;
                }
            });
        }
    }


    /**
     * Relies on the four icon fields, which are assigned only in the in-game branch of setUp, the
     * only place its callers are registered.
     */
    private void setRadioDefault() {
        iv_r1.setImageResource(R.drawable.circle_white);
        iv_r2.setImageResource(R.drawable.circle_white);
        iv_r3.setImageResource(R.drawable.circle_white);
        iv_r4.setImageResource(R.drawable.circle_white);
    }


    private void initView() {
        // Shows the whole text length after every edit, e.g. typing hello shows 5; the submit
        // check measures the same length.
        inputFeedbackEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                cContentTv.setText(length + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_qq.setText("官方交流群：" + AppConfig.dalnonia_official_qq);
    }


    /**
     * Handles both the back arrow and the submit button; the binding class routes both clicks here
     * and the view id picks the branch.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.post_tv) {

            String content = inputFeedbackEd.getText().toString();
            // Text must pass StringUtil.comp and have at least five characters, e.g. four letters
            // fall through to the dialog below, while five go on to the login check.
            if (StringUtil.comp(content) && content.length() >= 5) {
                // A logged-out user is sent to login with request code 123; the typed text stays
                // in the box and nothing is posted.
                if (!SharedPreferencesUtil.getInstance().getBoolean("isLogin")) {
                    //跳转到登录
                    UserLoginActivity.goUserLoginActivity(FeedBackActivity.this, 123);
                } else {
                    mPresenter.postContent(inputFeedbackEd.getText().toString(), gameId, feedbackType, padCode);
                    // The button stays disabled until postFail re-enables it, so a second tap
                    // cannot send the same feedback while the request is pending.
                    post_tv.setEnabled(false);
                }
            } else {
                // The dialog is skipped on a finishing activity; both of its listeners are empty,
                // so it only informs and closes.
                if (!isFinishing()) {
                    ErrorMessageDialog.Builder.newBuilder().setMessage("内容太少，不足5个字无法提交").setBtn("知道了").setCancleBtn("").
                            setBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setDeleteListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show(FeedBackActivity.this);
                }
            }
        }
    }

    @Override
    public void postSucess() {
        // Locks both the button and the text box so the same text cannot be sent again; the
        // in-game screen closes at once, while the profile screen stays open to show the success
        // view.
        post_sucess_show_view.setVisibility(View.VISIBLE);
        post_tv.setEnabled(false);
        inputFeedbackEd.setEnabled(false);
        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
        if (isFromPlayGame) {
            finish();
        }
    }

    @Override
    public void postFail(String erro) {
        // Unlocks the button so the user can retry; the toast appears only when the message passes
        // StringUtil.comp, otherwise the failure is silent.
        post_tv.setEnabled(true);
        if (StringUtil.comp(erro)) {
            Toast.makeText(FeedBackActivity.this, "提交失败，请稍后尝试 erro:" + erro, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getReplaceId() {
        return 0;
    }


    /**
     * Copies the group number to the clipboard before handing off to SystemUtil.gotoQQ, so the
     * user can paste it there.
     */
    public void gotoQQ() {
        ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("text", AppConfig.dalnonia_official_qq));
        ToastCustom.showToast(FeedBackActivity.this, "QQ群号已复制");
        SystemUtil.gotoQQ(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics library can record this screen's session time.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
