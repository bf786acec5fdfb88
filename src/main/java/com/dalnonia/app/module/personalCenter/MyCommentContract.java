/*
 * Ties the my-comments screen to MyCommentPresenter: getMyComment takes the encrypted paging
 * request, and the view gets the reply through getMyCommentSuccess or getMyCommentFailure. Model
 * adds no methods.
 */
package com.dalnonia.app.module.personalCenter;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.MyCommentBean;

import java.util.Map;

public interface MyCommentContract {

    abstract class Presenter extends BasePresenter<View,Model>{

        public abstract void getMyComment(Map map);
    }

    interface View extends BaseView{
        void getMyCommentSuccess(CommonResult<MyCommentBean> result);
        void getMyCommentFailure(CommonResult<MyCommentBean> result);
    }

    interface Model extends BaseModel{

    }
}
