/*
 * Loads laboratory games page by page, nine per request, and passes them to the view. getGameList
 * ignores calls while one is in flight, builds the page parameters, and sends them as JSON passed
 * through EncryUtil.encry. On success it calls getLaboratoryData for a refresh or
 * addMoreLaboratoryData for a further page. The page counter is shared state: a refresh resets it
 * to 1, a load-more advances it, and a failed load-more restores it.
 */
package com.dalnonia.app.module.game;

import com.common.base.BasePresenter;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.LaboratoryBean;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;

import java.util.HashMap;

/**
 *描述:实验室页面的请求类
 */
public class PlayGameLaboratoryPresenter extends PlayGameLaboratoryContract.Presenter {

    private int page = 1;
    private int pageNumber = 9;
    /**
     * Set before sending and cleared on every exit path: success, failure, or an exception while
     * the request is built.
     */
    private boolean isLoading = false;
    private HashMap<String,Object> dataMap = new HashMap<>();

    @Override
    void getGameList(final boolean isUpdate) {
        if (isLoading){
            return;
        }
        isLoading = true;
        // Captured before setDataMap runs inside the argument list, so it holds the page from
        // before the increment; e.g. page 3 becomes 4 for the request and goes back to 3 if that
        // load-more fails.
        final int lastPage = page;
        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<LaboratoryBean>>() {
                @Override
                public void success(CommonResult<LaboratoryBean> laboratoryBeanCommonResult) {
                    isLoading = false;
                    // A result with no data or no games list is dropped without any view call.
                    if (laboratoryBeanCommonResult != null && laboratoryBeanCommonResult.getData()!= null &&
                            laboratoryBeanCommonResult.getData().games != null){
                        if (isUpdate){
                            mView.getLaboratoryData(laboratoryBeanCommonResult.getData().games);
                        }else {
                            mView.addMoreLaboratoryData(laboratoryBeanCommonResult.getData().games);
                        }

                    }
                }

                @Override
                public void failure(CommonResult<LaboratoryBean> laboratoryBeanCommonResult) {
                    super.failure(laboratoryBeanCommonResult);
                    isLoading = false;
                    if (!isUpdate){
                        page = lastPage;
                    }
                }
            }, ApiManager.apiSercive.getLaboratoryList(EncryUtil.encry(JsonParseUtil.map2Json(setDataMap(isUpdate)).toString())));
        }catch (Exception e){
            isLoading = false;
            if (!isUpdate){
                page = lastPage;
            }
            e.printStackTrace();
        }
    }

    private HashMap<String,Object> setDataMap(boolean isRefresh){
        if (isRefresh){
            page = 1;
        }else{
            // The page number goes up before the request is sent and is rolled back on
            // failure, so a failed load-more asks for the same page next time.
            page++;
        }
        // The map is a reused field, so clearing it leaves only this request's two keys.
        dataMap.clear();
        dataMap.put("page",page);
        dataMap.put("page_num",pageNumber);
        return dataMap;
    }
}
