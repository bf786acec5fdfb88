package com.dalnonia.app.module.login;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.common.beans.AppResult;
import com.dalnonia.app.beans.LoginInfo;

/**
 * Contract for phone-number login: sending a verification code and logging in by password, code or
 * WeChat.
 */
public interface LoginContract {

  interface Model extends BaseModel {


  }

  interface View extends BaseView {


    /**
     * Called once the server has sent the verification code; the result has no payload.
     */
    void getCodeSuccess(AppResult<Void> result);

    //登录
    void loginSuccess(AppResult<LoginInfo> result);
  }

  abstract static class Presenter extends BasePresenter<View,Model> {


    public abstract void getCode(String countryCode, String mobile);

    /**
     * Takes only the country code and number, with no password parameter.
     */
    public abstract void loginByPsw(String countryCode, String mobile);

    public abstract void loginByCode(String countryCode,String mobile);

    public abstract void loginByWX(String code,String openId);

    public abstract void register();
  }
}
