/*
 * Sends one page of a search request. It packs text, page and page_num into a map, turns that into
 * JSON, runs it through EncryUtil.encry to get the request parameters, and sends it via ApiManager
 * with a callback that shows no dialog. A result with a non-empty game video list goes to
 * getSearchListSuccess. Null data, an empty list and transport failures go to
 * getSearchListFailure.
 */
package com.dalnonia.app.module.search;

import com.common.base.BasePresenter;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchResultPresenter extends SearchResultContract.Presenter{

    @Override
    public void getSearchList(String text, int pageIndex, int page_num) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("text", text);
        map.put("page", pageIndex);
        map.put("page_num", page_num);

        // If building or encoding the JSON throws, params stays null and is passed on as is.
        Map<String, String> params = null;
        try {
            params = EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
        }

        ApiManager.getInstance().doRequestTOBriviTor(new NoDialogHttpCallBack<CommonResult<SearchVidioListInfo>>() {
            @Override
            public void success(CommonResult<SearchVidioListInfo> result) {
                // A result that arrives while no view is attached is dropped.
                if (null != mView) {
                    if (null != result.getData() && null != result.getData().getGameVideo() && result.getData().getGameVideo().size() > 0) {
                        mView.getSearchListSuccess(result);
                    } else {
                        mView.getSearchListFailure(result);

                    }
                }
            }
            @Override
            public void failure(CommonResult<SearchVidioListInfo> error) {
                // Runs the base callback's failure handling before notifying the view.
                super.failure(error);
                if (null != mView) {
                    mView.getSearchListFailure(error);
                }
            }
        }, ApiManager.apiSercive.getSearchVideo(params));

    }



}
