/*
 * Declares the contract between the video main screen's View, Presenter and Model. The presenter
 * starts login, user-info, update, interstitial and logging work, and reports results through the
 * View's success and failure callbacks.
 */
package com.dalnonia.app.module.vedio.news;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.AppUpdateListInfo;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.PushDataBean;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.WeiXinLoginBean;

public interface VideoMainController {
    /**
     * Callbacks the presenter invokes on the screen; VideoMainActivity2 implements them and acts
     * only on the two login successes.
     */
    interface View extends BaseView {

        void weixinLoginSuccess(CommonResult<WeiXinLoginBean> data);

        void weixinLoginFailure(CommonResult<WeiXinLoginBean> error);

        /**
         * QQ login reuses WeiXinLoginBean as its result type, so both login paths share the same
         * userId and accessToken fields.
         */
        void qqLoginSuccess(CommonResult<WeiXinLoginBean> data);

        void qqLoginFailure(CommonResult<WeiXinLoginBean> error);

        void getUserInfoSuccess(CommonResult<UserInfoBean> data);

        void getUserInfoFailure(CommonResult<UserInfoBean> data);

        void checkUpdate(AppUpdateListInfo appUpdateListInfo);

        void checkUpdateFailure(String msg);

        void setInformationperfect();

        void updateDownloadView();

        void queryInterstitial(PushDataBean.PushData _dataBean);

        void toUser();

        void exitSucess();
    }

    /**
     * Abstract, so a concrete presenter such as the VideoMainPresenter that VideoMainActivity2
     * creates supplies every request; BasePresenter types it on this View and Model.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void weixinLogin(String code, Activity act);

        public abstract void qqLogin(String openId, String accessToken, Activity act);

        public abstract void getUserInfo();

        public abstract void updateinit(FragmentActivity act);

        public abstract void checkUpdate();

        public abstract void queryInterstitial();

        /**
         * Takes the device position in degrees, latitude first.
         */
        public abstract void postAppActive(double latitude, double longitude);

        public abstract void postLogToUserCenter();

        public abstract void postLogMyCollect();

        public abstract void postLogToMyComment();

        public abstract void postLogUpdate();

        public abstract void postLogLogin();

        public abstract void postLogPspGame();

        public abstract void postLogExit();

        public abstract void changeAgeRange(int ageRange);
    }

    /**
     * Declares no methods of its own; it only fills the Model slot of BasePresenter and BaseAct.
     */
    interface Model extends BaseModel {
    }
}
