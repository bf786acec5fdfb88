/*
 * Sends the my-comments page request through ApiManager's getMyComment call and passes the reply
 * back to the attached view. On success and on failure alike it first calls dismiDialog on the
 * view and then the matching callback. When mView is null the reply is dropped.
 */
package com.dalnonia.app.module.personalCenter;

import com.common.base.BasePresenter;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyCommentBean;
import com.dalnonia.app.network.ApiManager;

import java.util.Map;

public class MyCommentPresenter extends MyCommentContract.Presenter {

    @Override
    public void getMyComment(Map map) {
        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<MyCommentBean>>() {
            @Override
            public void success(CommonResult<MyCommentBean> result) {
                if (mView!=null){
                    mView.dismiDialog();
                    mView.getMyCommentSuccess(result);
                }
            }

            @Override
            public void failure(CommonResult<MyCommentBean> result) {
                // The base callback's failure handling runs before the view is told.
                super.failure(result);
                if (mView!=null){
                    mView.dismiDialog();
                    mView.getMyCommentFailure(result);
                }
            }

            @Override
            public void start() {

            }
        },ApiManager.apiSercive.getMyComment(map));
    }

}
