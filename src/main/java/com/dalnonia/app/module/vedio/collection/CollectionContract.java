package com.dalnonia.app.module.vedio.collection;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.VideoInfo;

import java.util.List;

public interface CollectionContract {

    interface Model extends BaseModel {

    }

    interface View extends BaseView {
        /**
         * isRefresh true means the list was loaded from the start and replaces what is shown; false
         * means the result is a next page.
         */
        void getVideoListSuccess(List<VideoInfo>listvideo,boolean isRefresh);
        void getVideoListFailure();

       }

    /**
     * Presenter
     *
     */
    abstract class Presenter extends BasePresenter<CollectionContract.View, CollectionContract.Model> {
        public abstract void getCollectVideo(boolean isRefresh);

    }

}
