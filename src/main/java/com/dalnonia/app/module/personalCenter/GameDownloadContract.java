/*
 * Ties the downloaded-games screen to its presenter: the presenter takes the encrypted request
 * built by GameDownloadAct, and the view receives the reply through a success or a failure
 * callback. Model adds no methods.
 */
package com.dalnonia.app.module.personalCenter;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyDownloadInfo;

import java.util.Map;

public interface GameDownloadContract {

    abstract class Presenter extends BasePresenter<View,Model>{

            public abstract void getGameDownload(Map map);
    }

    interface View extends BaseView{
        void getGameDownloadSuccess(CommonResult<MyDownloadInfo> result);
        void getGameDownloadFailure(CommonResult<MyDownloadInfo> result);
    }

    interface Model extends BaseModel{

    }
}
