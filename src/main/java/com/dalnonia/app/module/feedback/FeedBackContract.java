/*
 * Ties the feedback screen to its presenter: the presenter sends text through postContent and
 * answers with postSucess or postFail.
 */
package com.dalnonia.app.module.feedback;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;

public interface FeedBackContract {

    interface View extends BaseView {
        void postSucess();

        void postFail(String erro);
    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<View, Model> {
         public abstract void postContent(String content, int gameId, int feedbackType, String padCode);
    }
}
