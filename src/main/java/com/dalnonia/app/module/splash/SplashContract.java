/*
 * Declares the three roles of the splash screen's model-view-presenter split: the presenter's four
 * requests, the success and failure callbacks through which each answers the view, and an empty
 * model.
 */
package com.dalnonia.app.module.splash;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.InitConfigBean;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.UserRegisterInfo;

import java.util.Map;

public interface SplashContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * initConfig and getUserInfo are package-private, so only classes in this package can call
         * or implement them.
         */
        abstract void initConfig(Map params);
        abstract void getUserInfo();


        public abstract void userRegister(Map params);

        public abstract void reportADClick(Map params);
    }

    interface View extends BaseView {

        void initConfigSuccess(CommonResult<InitConfigBean> result);
        void initConfigFailure(CommonResult<InitConfigBean> result);

        void userRegisterSuccess(CommonResult<UserRegisterInfo> result);

        void userRegisterFailure(CommonResult<UserRegisterInfo> result);
        void getUserInfoSuccess(CommonResult<UserInfoBean> result);
        void getUserInfoFailure(CommonResult<UserInfoBean> result);
        /**
         * Lets the presenter tell the view that a profile request will not send the user to login.
         */
        void notToLogin();

        void reportADClickSuccess(CommonResult<Void> result);

        void reportADClickFailure(CommonResult<Void> result);
    }

    interface Model extends BaseModel {

    }
}
