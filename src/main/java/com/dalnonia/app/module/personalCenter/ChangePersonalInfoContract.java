/*
 * Declares the avatar and nickname update contract: the presenter takes an encrypted parameter map
 * for each request and reports each one back through its own success or failure callback on the
 * view. The Model adds nothing to BaseModel.
 */
package com.dalnonia.app.module.personalCenter;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.ChangeAvatarInfo;
import com.dalnonia.app.beans.CommonResult;

import java.util.Map;

public interface ChangePersonalInfoContract {
    interface Model extends BaseModel{

    }
    interface View extends BaseView{
        void changeAvatarSuccess(CommonResult<ChangeAvatarInfo> result);
        void changeAvatarFailure(CommonResult<ChangeAvatarInfo> result);

        void changeNickNameSuccess(CommonResult<Void> result);
        void changeNickNameFailure(CommonResult<Void> result);
    }
    abstract class Presenter extends BasePresenter<View, Model>{
        /**
         * Each argument is the result of EncryUtil.encry on the JSON parameters, built by the
         * activity.
         */
        public abstract void changeAvatar(Map map);
        public abstract void changeNickName(Map map);


    }

}
