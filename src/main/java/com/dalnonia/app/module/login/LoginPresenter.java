/*
 * Sends login and verification-code requests for the login screen and hands results back to the
 * attached view. The password, code and WeChat logins each build a LoginRequest with the same
 * fixed area code, client, source and version fields. They differ only in type and credentials,
 * and each posts to ApiManager.apiSercive.login. Each login response passes through doInAsync,
 * where saveConfig serializes its data, and then through success, which reaches the view only
 * while mView is not null.
 */
package com.dalnonia.app.module.login;

import android.text.TextUtils;
import android.util.Base64;

import com.common.beans.AppResult;
import com.google.gson.Gson;
import com.dalnonia.app.beans.LoginInfo;
import com.dalnonia.app.beans.LoginRequest;
import com.dalnonia.app.network.ApiManager;

import java.io.UnsupportedEncodingException;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void register() {

    }

    @Override
    public void loginByCode(String mobile, String code) {

        LoginRequest loginRequest = new LoginRequest();
        // loginByPsw and loginByWX set these four fields identically, so the three login requests
        // differ only in type and credentials.
        loginRequest.setAreaCode("440114");
        loginRequest.setClient("android");
        loginRequest.setSourceWechat("app");
        loginRequest.setType("captcha");
        loginRequest.setVersion("1.1.12");

        // An empty mobile or code is left unset rather than sent as an empty string; the fragment
        // has already rejected empty input before calling here.
        if (!TextUtils.isEmpty(mobile)) {
            loginRequest.setMobile(mobile);
        }

        if (!TextUtils.isEmpty(code)) {
            loginRequest.setCode(code);
        }


        ApiManager.getInstance().doRequest(new AbsHttpCallBack<AppResult<LoginInfo>>() {

            @Override
            public void doInAsync(AppResult<LoginInfo> result) {
                super.doInAsync(result);
                saveConfig(result.getData());
            }

            @Override
            public void success(AppResult<LoginInfo> result) {
                if (mView != null) {
                    // Only this path dismisses the view's dialog before reporting; the password
                    // and WeChat paths call loginSuccess alone.
                    mView.dismiDialog();
                    mView.loginSuccess(result);
                }
            }
        }, ApiManager.apiSercive.login(loginRequest));

    }

    @Override
    public void loginByPsw(String mobile, String password) {


        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAreaCode("440114");
        loginRequest.setClient("android");
        loginRequest.setSourceWechat("app");
        loginRequest.setType("password");
        loginRequest.setVersion("1.1.12");

        if (!TextUtils.isEmpty(mobile)) {
            loginRequest.setMobile(mobile);
        }

        if (!TextUtils.isEmpty(password)) {
            loginRequest.setPassword(password);
        }


        ApiManager.getInstance().doRequest(new AbsHttpCallBack<AppResult<LoginInfo>>() {

            @Override
            public void doInAsync(AppResult<LoginInfo> result) {
                super.doInAsync(result);
                saveConfig(result.getData());
            }

            @Override
            public void success(AppResult<LoginInfo> result) {
                if (mView != null) {
                    mView.loginSuccess(result);
                }
            }
        }, ApiManager.apiSercive.login(loginRequest));


    }

    @Override
    public void loginByWX(String openId, String unionId) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAreaCode("440114");
        loginRequest.setClient("android");
        loginRequest.setSourceWechat("app");
        loginRequest.setType("wechat");
        loginRequest.setVersion("1.1.12");

        // Unlike the other two logins, openId and unionId are set without an empty check.
        loginRequest.setOpenId(openId);
        loginRequest.setUnionId(unionId);
        ApiManager.getInstance().doRequest(new AbsHttpCallBack<AppResult<LoginInfo>>() {

            @Override
            public void doInAsync(AppResult<LoginInfo> result) {
                super.doInAsync(result);
                saveConfig(result.getData());
            }

            @Override
            public void success(AppResult<LoginInfo> result) {
                if (mView != null) {
                    mView.loginSuccess(result);
                }
            }
        }, ApiManager.apiSercive.login(loginRequest));
    }


    @Override
    public void getCode(String mobile, String type) {
        LoginRequest request = new LoginRequest();
        request.setMobile(mobile);
        request.setType(type);
        ApiManager.getInstance().doRequest(new AbsHttpCallBack<AppResult<LoginInfo>>() {

            @Override
            public void success(AppResult<LoginInfo> result) {

            }
        }, ApiManager.apiSercive.login(request));
    }

    /**
     * Serializes the user to JSON with Gson, then Base64-encodes its UTF-8 bytes with NO_WRAP,
     * which gives a single line with no line breaks. Java guarantees UTF-8 support, so the catch
     * exists only to handle the checked exception.
     */
    private void saveConfig(LoginInfo user) {
        Gson gson = new Gson();
        String data = gson.toJson(user);
        try {
            data = new String(Base64.encode(data.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    public void initConfig(){

        LoginInfo user = new LoginInfo();

        Gson gson = new Gson();
        user = gson.fromJson((String) null, LoginInfo.class);
    }


}
