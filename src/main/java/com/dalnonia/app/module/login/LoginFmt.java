/*
 * Drives a phone login screen with two pages in a ViewPager: page 0 is the password form and page
 * 1 is the SMS-code form. A toggle label switches between the pages. Submit reads whichever page
 * is current, checks its inputs and passes them to the presenter's loginByPsw or loginByCode. The
 * get-code button checks the number, starts a 60-second countdown and asks the presenter for a
 * code. setUp must run before any click handler, because it builds the agreement text, inflates
 * both pages, binds their views to fields and installs the adapter and page listener.
 */
package com.dalnonia.app.module.login;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.BaseFmt;
import com.common.beans.AppResult;
import com.common.utils.AppUtil;
import com.common.utils.StringUtil;
import com.dalnonia.app.R;
import com.dalnonia.app.beans.LoginInfo;
import com.dalnonia.app.module.register.RegisterFmt;

import java.util.ArrayList;
import java.util.List;

public class LoginFmt extends BaseFmt<LoginContract.Presenter, LoginContract.Model> implements View.OnClickListener, ViewPager.OnPageChangeListener, LoginContract.View {
    /**
     * Assigned by LoginFmt_ViewBinding, not in setUp; setUp reads mViewPager, so it depends on
     * that binding having run first.
     */
    TextView mWxLogin;
    TextView mCodeLogin;
    TextView textView3;
    ViewPager mViewPager;
    /**
     * Agreement text, styled in setUp and shared by both pages' mRegisterLimit views; it stays
     * null until setUp runs.
     */
    private SpannableString msg = null;
    private LoginViewAdapter adapter;
    /**
     * Page views in order: index 0 is the password page and index 1 is the code page. The adapter
     * reads this same list.
     */
    private List<View> mListVew = new ArrayList<>();
    private View view;
    /**
     * mRegisterLimit, mResetPsd, mLoginSubmit and right_text are looked up on both pages, so after
     * setUp they refer to the code page's copies. mGetCode exists only on the code page.
     */
    private TextView mGetCode, mLoginSubmit, mResetPsd, mRegisterLimit;
    private EditText mPsdMobile, mPsdEdit, mCodeMobile, mCodeEdit;
    /**
     * Countdown for the get-code button; a new animator replaces it each time a code is requested.
     */
    private ValueAnimator remainTimeAnimator;
    private TextView right_text;
	
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application
     * context, start UserLoginActivity.
     */
    public static void comeHere(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void loginSuccess(AppResult<LoginInfo> result) {

    }

    @Override
    public void getCodeSuccess(AppResult<Void> result) {


    }


    /**
     * Binds the password page's views and routes their clicks to onClick. msg must already be
     * built, or the agreement line shows nothing.
     */
    private void getViewPsw(View view) {
        mRegisterLimit = (TextView) view.findViewById(R.id.mRegisterLimit);
        mResetPsd = (TextView) view.findViewById(R.id.mResetPsd);
        mPsdMobile = (EditText) view.findViewById(R.id.mPsdMobile);
        mPsdEdit = (EditText) view.findViewById(R.id.mPsdEdit);
        mLoginSubmit = (TextView) view.findViewById(R.id.mLoginSubmit);
        right_text = (TextView) view.findViewById(R.id.right_text);
        mRegisterLimit.setText(msg);
        mRegisterLimit.setMovementMethod(LinkMovementMethod.getInstance());
        mResetPsd.setOnClickListener(this);
        mLoginSubmit.setOnClickListener(this);
        right_text.setOnClickListener(this);
    }

    /**
     * Does the same wiring for the code page, plus the get-code button. It runs after getViewPsw,
     * so the shared field names end up pointing at this page's views.
     */
    private void getViewCode(View view) {
        mGetCode = (TextView) view.findViewById(R.id.mGetCode);
        mRegisterLimit = (TextView) view.findViewById(R.id.mRegisterLimit);
        mResetPsd = (TextView) view.findViewById(R.id.mResetPsd);
        mCodeMobile = (EditText) view.findViewById(R.id.mCodeMobile);
        mCodeEdit = (EditText) view.findViewById(R.id.mCodeEdit);
        mLoginSubmit = (TextView) view.findViewById(R.id.mLoginSubmit);
        right_text = (TextView) view.findViewById(R.id.right_text);
        mRegisterLimit.setMovementMethod(LinkMovementMethod.getInstance());
        mRegisterLimit.setText(msg);
        mResetPsd.setOnClickListener(this);
        mLoginSubmit.setOnClickListener(this);
        right_text.setOnClickListener(this);
        mGetCode.setOnClickListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the toggle label naming the other mode after a swipe. On page 0 it offers code login
     * ("免密登录"); on page 1 it offers password login ("密码登录").
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mCodeLogin.setText("免密登录");
                break;
            case 1:
                mCodeLogin.setText("密码登录");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Receives clicks from mWxLogin and mCodeLogin, but only mCodeLogin has a case. It flips the
     * page and sets the label to the mode the other page now offers. onPageSelected then sets the
     * same text, so both paths agree.
     */
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.mCodeLogin:
                if (mViewPager.getCurrentItem() == 0) {
                    mCodeLogin.setText("密码登录");
                    mViewPager.setCurrentItem(1);
                } else if (mViewPager.getCurrentItem() == 1) {
                    mCodeLogin.setText("免密登录");
                    mViewPager.setCurrentItem(0);
                }
                break;
        }

    }

    @Override
    protected int contentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void setUp(View rootView) {

        // Character ranges: 0–6 is the lead-in, coloured gray; 6–16 is the bracketed agreement
        // title, coloured green; 7–15 makes only the title between the brackets clickable.
        // Changing the text means recomputing these UTF-16 offsets.
        msg = new SpannableString("登录即为同意《小龟快跑用户协议》");
        msg.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setSpan(new ForegroundColorSpan(Color.parseColor("#5dd9ab")), 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The password page is inflated and added first so that it becomes page 0; login() relies
        // on this order.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_psd_login, null);
        mListVew.add(view);
        getViewPsw(view);
        // view is reused for the second page, so only mListVew keeps a reference to the first one.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_code_login, null);
        mListVew.add(view);

        getViewCode(view);

        // The adapter reads mListVew directly, so both pages must be added before this line.
        adapter = new LoginViewAdapter(mListVew);
        mViewPager.setAdapter(adapter);
        // Set before the listener is added, so onPageSelected does not fire for the initial page.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);

        AppUtil.closeInputMethod(getActivity());

    }

    @Override
    protected LoginContract.Presenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            // An invalid number does nothing and shows no message. A valid number starts the
            // countdown before the request, which disables the button so repeat taps are ignored
            // until it ends.
            case R.id.mGetCode:
                if (StringUtil.isMobileNO(mCodeMobile.getText().toString()))
                {
                    startCheckCodeRemainTime();
                    mPresenter.getCode(mCodeMobile.getText().toString(), "login");

                }
                break;

            case R.id.mLoginSubmit:
                login();
                break;

            case R.id.right_text:
                replaceFmtWithBackStack(new RegisterFmt());
                break;
        }

    }

    private void showResultDialog() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 开始倒计时
     */
    private void startCheckCodeRemainTime() {
        // Counts from 60 down to 0 linearly over 60,000 ms, so the value drops by one about every
        // second. For example, at 15 s IntEvaluator gives 60 + 0.25 × (0 − 60) = 45, and the label
        // reads "45秒".
        remainTimeAnimator = ValueAnimator.ofInt(60, 0);
        remainTimeAnimator.setEvaluator(new IntEvaluator());
        remainTimeAnimator.setInterpolator(new LinearInterpolator());
        remainTimeAnimator.setDuration(60 * 1000);
        remainTimeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // If the button is gone, the animator cancels itself instead of updating a missing
                // view.
                if (mGetCode != null) {
                    int second = (int) animation.getAnimatedValue();

                    mGetCode.setText(second + "秒");
                    // The final frame reaches 0, which restores the button's label and enables it
                    // for another request.
                    if (second == 0) {
                        mGetCode.setEnabled(true);
                        mGetCode.setText("验证码");
                    }
                } else {
                    animation.cancel();
                }

            }
        });

        remainTimeAnimator.start();
        // Disabled after start; the update listener re-enables it only when the value reaches 0.
        mGetCode.setEnabled(false);

    }


    /**
     * 密码登陆，验证码登陆
     */

    private void login() {
        // Page 0 is the password form and page 1 the code form, matching the inflation order in
        // setUp. Each branch checks for empty fields first, then the phone format, and returns
        // after showing an error, so the presenter only receives non-empty, well-formed input.
        if (mViewPager.getCurrentItem() == 0) {
            if (TextUtils.isEmpty(mPsdMobile.getText().toString()) || TextUtils.isEmpty(mPsdEdit.getText().toString())) {
                showErrorDialog("手机号跟密码不能为空！");
                return;
            }
            if (!StringUtil.isMobileNO(mPsdMobile.getText().toString())) {
                showErrorDialog("请输入正确的手机号码");
                return;
            } else {
                mPresenter.loginByPsw(mPsdMobile.getText().toString(), mPsdEdit.getText().toString());
            }
        } else {
            if (TextUtils.isEmpty(mCodeMobile.getText().toString()) || TextUtils.isEmpty(mCodeEdit.getText().toString())) {
                showErrorDialog("手机号跟验证码不能为空！");
                return;
            }
            if (!StringUtil.isMobileNO(mCodeMobile.getText().toString())) {
                showErrorDialog("请输入正确的手机号码");
                return;
            } else {
                mPresenter.loginByCode(mCodeMobile.getText().toString(), mCodeEdit.getText().toString());
            }
        }
    }



}
