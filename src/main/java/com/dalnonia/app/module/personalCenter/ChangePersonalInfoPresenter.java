/*
 * Sends the avatar and nickname updates through ApiManager, pairing each service call with a
 * callback that forwards its outcome to the matching view method. Both methods follow the same
 * pattern and differ only in the endpoint and the result type.
 */
package com.dalnonia.app.module.personalCenter;

import com.common.base.BasePresenter;
import com.dalnonia.app.beans.ChangeAvatarInfo;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.network.ApiManager;

import java.util.Map;

public class ChangePersonalInfoPresenter extends ChangePersonalInfoContract.Presenter {
    @Override
    public void changeAvatar(Map map) {
        ApiManager.getInstance().doRequestTOBriviTor(new BasePresenter<ChangePersonalInfoContract.View, ChangePersonalInfoContract.Model>.AbsHttpCallBack<CommonResult<ChangeAvatarInfo>>() {
            @Override
            public void start() {

            }
            @Override
            public void success(CommonResult<ChangeAvatarInfo> result) {
                // The view is called only while one is attached; once mView is null, the result is
                // dropped.
                if(mView!=null){
                    mView.changeAvatarSuccess(result);
                }
            }
            @Override
            public void failure(CommonResult<ChangeAvatarInfo> result) {
                // The base class handles the failure first, and then the view shows the server's
                // message.
                super.failure(result);
                if(mView!=null){
                    mView.changeAvatarFailure(result);
                }
            }
        }, ApiManager.apiSercive.changeAvatar(map));
    }

    @Override
    public void changeNickName(Map map) {
        ApiManager.getInstance().doRequestTOBriviTor(new BasePresenter<ChangePersonalInfoContract.View, ChangePersonalInfoContract.Model>.AbsHttpCallBack<CommonResult<Void>>() {
            @Override
            public void start() {

            }
            @Override
            public void success(CommonResult<Void> result) {
                // The Void result carries no data, so the activity saves the nickname it kept
                // itself.
                if(mView!=null){
                    mView.changeNickNameSuccess(result);
                }
            }
            @Override
            public void failure(CommonResult<Void> result) {
                super.failure(result);
                if(mView!=null){
                    mView.changeNickNameFailure(result);
                }
            }
        }, ApiManager.apiSercive.changeNickName(map));
    }
}
