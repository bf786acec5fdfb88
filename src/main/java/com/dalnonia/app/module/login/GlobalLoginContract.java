/*
 * MVP contract for the global login screen: the presenter starts WeChat or QQ login and fetches
 * the profile, and the view gets success and failure callbacks for both steps. Model declares
 * nothing of its own.
 */
package com.dalnonia.app.module.login;

import android.app.Activity;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.WeiXinLoginBean;

import java.util.Map;

public interface GlobalLoginContract {
    interface View extends BaseView {
        /**
         * GlobalLoginPresenter also delivers QQ login results through this callback and its
         * failure counterpart.
         */
        void weixinLoginSuccess(CommonResult<WeiXinLoginBean> result);

        void weixinLoginFailure(CommonResult<WeiXinLoginBean> result);

        void getUserInfoSuccess(CommonResult<UserInfoBean> result);

        void getUserInfoFailure(CommonResult<UserInfoBean> result);
    }

    interface Model extends BaseModel {

    }

    abstract static class Presenter extends BasePresenter<View, Model> {
        /**
         * Takes the encrypted parameter map built by the presenter, not raw user fields.
         */
        public abstract void weixinLogin(Map paramMap);

        public abstract void getUserInfo();

        public abstract void getWxLogin(Activity activity);

        public abstract void getQQlogin(Activity activity);
    }

}
