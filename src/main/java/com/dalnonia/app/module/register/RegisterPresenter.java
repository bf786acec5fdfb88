/*
 * Sends registration and verification-code requests through ApiManager and reports success to the
 * view.
 */
package com.dalnonia.app.module.register;

import com.common.base.BasePresenter;
import com.common.beans.AppResult;
import com.dalnonia.app.beans.CodeRequest;
import com.dalnonia.app.beans.RegisterRequest;
import com.dalnonia.app.network.ApiManager;

public class RegisterPresenter extends RegisterContract.Presenter {
    @Override
    public void register(String code, String phone, String password) {
        RegisterRequest request = new RegisterRequest();
        request.setCode(code);
        request.setMobile(phone);
        request.setPassword(password);
        // Only success is handled here: dismiDialog is called, then registerSuccess makes the
        // fragment go back.
        ApiManager.getInstance().doRequest(new AbsHttpCallBack<AppResult>(){

            @Override
            public void success(AppResult s) {
                mView.dismiDialog();
                mView.registerSuccess(s);
            }
        }, ApiManager.apiSercive.register(request));

    }

    @Override
    public void getCode(String phone) {
        CodeRequest request = new CodeRequest();
        request.setMobile(phone);
        // Code requests are marked with type register; on success only dismiDialog is called,
        // because the fragment has already started the countdown.
        request.setType("register");
        ApiManager.getInstance().doRequest(new AbsHttpCallBack<AppResult>(){

            @Override
            public void success(AppResult s) {
                mView.dismiDialog();
            }
        }, ApiManager.apiSercive.getCode(request));
    }
}
