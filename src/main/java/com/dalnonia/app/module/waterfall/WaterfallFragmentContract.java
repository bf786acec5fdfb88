/*
 * Declares the view, presenter and model roles for the waterfall video screen. The presenter
 * fetches video pages, game-filtered results and keyword search results, and reports ad clicks,
 * answering each through the paired success or failure callback on View. The model role adds
 * nothing to BaseModel.
 */
package com.dalnonia.app.module.waterfall;

import com.common.base.BaseModel;
import com.common.base.BasePresenter;
import com.common.base.BaseView;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.VideoListInfo;

import java.util.Map;

/**
 * @描述 瀑布流fragment 契约类
 */
public interface WaterfallFragmentContract {
    interface View extends BaseView {
        /**
         * isRefresh echoes the flag given to getVideoList, which separates a reload of the first
         * page from a next-page load.
         */
        void getVideoListSuccess(VideoListInfo videoListInfo, boolean isRefresh);
        void getVideoListFailure();
        void reportADClickSuccess(CommonResult<Void> object);
        void reportADClickFailure(CommonResult<Void> object);
        void getSearchListSuccess(CommonResult<SearchVidioListInfo> gameVideo);
        void getSearchListFailure(CommonResult<SearchVidioListInfo> gameVideo);

    }

    abstract class Presenter extends BasePresenter<WaterfallFragmentContract.View, WaterfallFragmentContract.Model> {
        public abstract void getVideoList(boolean isRefresh);
        /**
         * 上报点击链接
         */
        public abstract void reportADClick(Map map);
        /**
         * 游戏视频筛选查询
         */
        public abstract void searchGameVieo(String gameId);
        /**
         * 游戏视频搜索
         */
        public abstract void getSearchList(String search_key,int page,int rows);


    }

    interface Model extends BaseModel {
    }
}
