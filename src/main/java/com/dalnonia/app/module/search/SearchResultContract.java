/*
 * Defines the MVP roles for the search results screen. The view gets success and failure callbacks
 * carrying the raw result, the presenter exposes one paged search request, and the model adds
 * nothing to BaseModel.
 */
package com.dalnonia.app.module.search;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.SearchVidioListInfo;

public interface SearchResultContract {

    interface Model extends BaseModel {


    }

    interface View extends BaseView {

        void getSearchListSuccess(CommonResult<SearchVidioListInfo> result);
        void getSearchListFailure(CommonResult<SearchVidioListInfo> result);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * pageIndex starts at 1, and page_num is the number of items per page.
         */
        public abstract void getSearchList(String text, int pageIndex, int page_num);

    }
}
