/*
 * Shows the registration form, checks its input on the client and hands valid data to
 * RegisterPresenter. Clicks arrive through onViewClicked, which the generated binding wires to
 * each clickable view, and a fast double-click guard runs first. Requesting a code starts a
 * sixty-second countdown on the code button. A successful registration leaves the screen through
 * the back action.
 */
package com.dalnonia.app.module.register;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.BaseFmt;
import com.common.beans.AppResult;
import com.common.utils.ClickUtils;
import com.common.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.dalnonia.app.R;

public class RegisterFmt extends BaseFmt<RegisterContract.Presenter, RegisterContract.Model> implements RegisterContract.View, View.OnClickListener {


    EditText etPhone;
    TextView txtGetCode;
    EditText etCode;
    EditText etPsw;
    ImageView protocolCheck;
    TextView txtProtocolAgree;
    TextView txtProtocol;
    ImageView imgBack;
    TextView btnRegister;

    /**
     * Protocol-agreement state, on by default; register() requires it.
     */
    private boolean isChecked = true;

    @Override
    protected RegisterContract.Presenter createPresenter() {
        return new RegisterPresenter();

    }

    @Override
    protected int contentLayoutId() {
        return R.layout.register_layout;
    }

    @Override
    protected void setUp(View parentView) {
        txtProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        txtProtocol.getPaint().setAntiAlias(true);//抗锯齿
    }


    @Override
    public void registerSuccess(AppResult<Void> result) {
        // Called by the presenter after a successful register request; going back leaves this
        // screen.
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterFmt"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterFmt");
    }

    /**
     * Left empty; RegisterFmt_ViewBinding delivers clicks to onViewClicked instead.
     */
    @Override
    public void onClick(View v) {

    }

    public void onViewClicked(View view) {

        // Drops clicks that ClickUtils reports as a fast double click, before any case runs.
        if (ClickUtils.isFastDoubleClick()){
            return;
        }

        switch (view.getId()){
            case R.id.btnRegister:
                register();
                break;
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            // Tapping either the box or its label flips the agreement flag and swaps the box image
            // to match.
            case R.id.protocolCheck:
            case R.id.txtProtocolAgree:
                isChecked = !isChecked;
                if (isChecked){
                    protocolCheck.setImageResource(R.mipmap.checkboxtrue);
                }  else {
                    protocolCheck.setImageResource(R.mipmap.checkbox);
                }
                break;
            case R.id.txtGetCode:
                getCode();
                break;

        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure with an error dialog: phone
     * present, phone format, code present, password present, password length, then agreement.
     */
    private void register(){
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            showErrorDialog("请输入手机号码");
            return;
        }

        if (!StringUtil.isMobileNO(phone)){
            showErrorDialog("请输入正确的手机号码");
            return;
        }
        String code = etCode.getText().toString();

        if (TextUtils.isEmpty(code)){
            showErrorDialog("请输入验证码");
            return;
        }

        String psw = etPsw.getText().toString();
        if (TextUtils.isEmpty(psw)){
            showErrorDialog("请输入密码");
            return;
        }

        // Only passwords of 8 to 16 characters pass; for example, 7 or 17 characters are refused.
        if (psw.length() <= 7 || psw.length() >= 17){
            showErrorDialog("请输入正确密码");
            return;
        }

        if (!isChecked){
            showErrorDialog("请先同意用户协议");
            return;
        }
        mPresenter.register(code,phone,psw);
    }

    private ValueAnimator remainTimeAnimator;
    private void getCode(){
        String phone = etPhone.getText().toString();

        if (TextUtils.isEmpty(phone)){
            showErrorDialog("请输入手机号码");
            return;
        }

        if (!StringUtil.isMobileNO(phone)){
            showErrorDialog("请输入正确的手机号码");
            return;
        }
        // The countdown starts before the code request is sent, whatever the request's outcome
        // turns out to be.
        startCheckCodeRemainTime();
        mPresenter.getCode(phone);
    }


    /**
     * Counts from 60 down to 0 evenly over 60 000 ms, so the shown value drops about once a
     * second. The button stays disabled until the value reaches 0, which also keeps a click from
     * starting a second countdown.
     */
    private void startCheckCodeRemainTime(){
        remainTimeAnimator = ValueAnimator.ofInt(60, 0);
        remainTimeAnimator.setEvaluator(new IntEvaluator());
        remainTimeAnimator.setInterpolator(new LinearInterpolator());
        remainTimeAnimator.setDuration(1 * 60 * 1000);

        remainTimeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // txtGetCode is set to null by the binding's unbind, so an animation still running
                // after the views are gone cancels itself instead of writing to them.
                if (txtGetCode != null){
                    int value = (int) valueAnimator.getAnimatedValue();
                    txtGetCode.setText(value + "秒");
                    if (value == 0) {
                        txtGetCode.setEnabled(true);
                        txtGetCode.setText("获取验证码");
                    }
                }  else {
                    valueAnimator.cancel();
                }

            }
        });

        remainTimeAnimator.start();

        txtGetCode.setEnabled(false);
    }
}
