/*
 * Declares the view callbacks and presenter entry points for WeChat and QQ login. The presenter
 * starts each login from an Activity, and the view receives either success with the returned
 * tokens or a failure.
 */
package com.dalnonia.app.module.login;

import android.app.Activity;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;

public interface PublicLoginContract {

    public interface View extends BaseView {

        void weixinLoginSuccess(String accessToken);

        void weixinLoginFailure();


        void qqLoginSuccess(String openId, String accessToken);

        void qqLoginFailure();

    }

    public interface Model extends BaseModel {

    }

    public abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getWxLogin(Activity activity);

        public abstract void getQQlogin(Activity activity);

    }
}
