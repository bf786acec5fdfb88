/*
 * Ties the registration screen to its presenter: the presenter registers with a code, phone and
 * password or requests a code, and the view is told when registration succeeds.
 */
package com.dalnonia.app.module.register;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.common.beans.AppResult;

public interface RegisterContract  {

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void register(String code,String phone,String password);

        public abstract void getCode(String phone);
    }

    interface Model extends BaseModel{

    }

    interface View extends BaseView{
        void registerSuccess(AppResult<Void> result);
    }
}
