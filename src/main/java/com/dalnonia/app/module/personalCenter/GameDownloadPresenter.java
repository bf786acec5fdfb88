/*
 * Sends the downloaded-games request through ApiManager's myGameDownload call and forwards the
 * reply to the attached view. Both callbacks skip the view when mView is null, and failure runs
 * the base callback's handling before notifying the view.
 */
package com.dalnonia.app.module.personalCenter;

import com.common.base.BasePresenter;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyDownloadInfo;
import com.dalnonia.app.network.ApiManager;

import java.util.Map;

public class GameDownloadPresenter extends GameDownloadContract.Presenter {

    @Override
    public void getGameDownload(Map map) {
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<MyDownloadInfo>>() {
            @Override
            public void success(CommonResult<MyDownloadInfo> result) {
                if (mView!=null){
                    mView.getGameDownloadSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<MyDownloadInfo> result) {
                super.failure(result);
                if (mView!=null){
                    mView.getGameDownloadFailure(result);
                }
            }

            // Nothing is done when the request starts, and this presenter shows no loading state.
            @Override
            public void start() {

            }
        }, ApiManager.apiSercive.myGameDownload(map));

    }
}
