/*
 * MVP contract for phone-number login. The presenter can request a code, log in by password, code
 * or WeChat ids, and register; the view receives the code-sent and login results. Model declares
 * nothing of its own.
 */
package com.dalnonia.app.module.login;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.common.beans.AppResult;
import com.dalnonia.app.beans.LoginInfo;

public interface LoginContract {

  interface Model extends BaseModel {


  }

  interface View extends BaseView {


    /**
     * The result carries only status, with no payload.
     */
    void getCodeSuccess(AppResult<Void> result);

    //登录
    void loginSuccess(AppResult<LoginInfo> result);
  }

  abstract static class Presenter extends BasePresenter<View,Model> {


    /**
     * type is passed along with the number when a code is requested.
     */
    public abstract void getCode(String mobile, String type);

    /**
     * Takes the mobile number and the password.
     */
    public abstract void loginByPsw(String mobile, String password);

    public abstract void loginByCode(String mobile,String code);

    /**
     * Takes the WeChat openId and unionId instead of an access token.
     */
    public abstract void loginByWX(String openId,String unionId);

    public abstract void register();
  }
}
