/*
 * Builds request parameter maps for the waterfall screen, encrypts them through JSON and
 * EncryUtil, and sends them with ApiManager, routing each reply to the matching View callback. The
 * only shared state is the video page counter. getVideoList moves it forward on a next-page call,
 * resets it on refresh and moves it back when a next-page request fails. Success callbacks check
 * mView first, so replies that arrive after the view is gone are dropped; failure callbacks run
 * the base failure handling before that check.
 */
package com.dalnonia.app.module.waterfall;

import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.DeviceUtil;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.dalnonia.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 瀑布流fragment Presenter
 */
public class WaterfallFragmentPresenter extends WaterfallFragmentContract.Presenter {


    /**
     * Page last requested by getVideoList, starting at 1; the search methods never touch it.
     */
    private int videoPageIndex = 1;

    /**
     * Serializes the parameters to JSON and encrypts the text. If either step throws, the stack
     * trace is printed and null is returned, and the caller passes that null to the API call.
     */
    public Map toMap(HashMap map) {
        Map encry = null;
        try {
            encry = EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encry;
    }

    @Override
    public void getVideoList(final boolean isRefresh) {
        // Example: after pages 1 to 3 a next-page call asks for page 4, while a refresh asks for
        // page 1 again whatever was loaded.
        if (isRefresh) {
            videoPageIndex = 1;
        } else {
            videoPageIndex++;
        }
        HashMap map = new HashMap();
        map.put("page", videoPageIndex);
        map.put("page_num", 10);
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("uuid", DeviceUtil.getUUID());
        ApiManager.getInstance().doRequestTOBriviTor(new NoDialogHttpCallBack<CommonResult<VideoListInfo>>() {
            @Override
            public void start() {

            }

            @Override
            public void success(CommonResult<VideoListInfo> videoListInfoCommonResult) {
                // A null result ends here, without clearing the dialog or telling the view.
                if (mView == null || videoListInfoCommonResult == null) return;
                mView.dismiDialog();
                mView.getVideoListSuccess(videoListInfoCommonResult.getData(),isRefresh);
            }

            @Override
            public void failure(CommonResult<VideoListInfo> videoListInfoCommonResult) {
                // The base failure handling runs before the view guard, so it still runs when the
                // view is gone or the result is null. A failed next page is asked for again.
                super.failure(videoListInfoCommonResult);
                // Example: a failed request for page 4 sets the counter back to 3, so the next
                // call asks for page 4 again.
                if (!isRefresh) {
                    videoPageIndex--;
                }
                if (mView == null || videoListInfoCommonResult == null) return;
                mView.dismiDialog();
                mView.getVideoListFailure();
            }
        }, ApiManager.apiSercive.getVedioList(toMap(map)));
    }

    @Override
    public void searchGameVieo(String game_id) {
        // When StringUtil.comp rejects the id, no request is made and the view receives no
        // callback at all.
        if (!StringUtil.comp(game_id)){
            return;
        }
        HashMap map = new HashMap();
        map.put("uuid", DeviceUtil.getUUID());
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("game_id", game_id);
        // Asks for page 1 with page_num 1, unlike the video list, which sends 10.
        map.put("page_num", 1);
        map.put("page", 1);
        ApiManager.getInstance().doRequestTOBriviTor(new NoDialogHttpCallBack<CommonResult<SearchVidioListInfo>>() {
            @Override
            public void success(CommonResult<SearchVidioListInfo> commonResult) {
                if (mView == null) return;
                mView.dismiDialog();
                // A reply whose data is null or whose game video list is empty goes to
                // getSearchListFailure, the same as a failed request.
                if (commonResult.getData() != null && commonResult.getData().getGameVideo().size() > 0) {
                    mView.getSearchListSuccess(commonResult);
                } else {
                    mView.getSearchListFailure(commonResult);
                }
            }

            @Override
            public void failure(CommonResult<SearchVidioListInfo> commonResult) {
                super.failure(commonResult);
                if (mView == null) return;
                mView.dismiDialog();
                mView.getSearchListFailure(commonResult);
            }
        }, ApiManager.apiSercive.getGameVedioList(toMap(map)));
    }

    @Override
    public void getSearchList(String search_key, int page, int rows) {
        HashMap map = new HashMap();
        map.put("text", search_key);
        map.put("page", page);
        map.put("page_num", rows);

        // Same encryption as toMap, but a thrown exception is dropped silently and encry stays
        // null when it is handed to getSearchVideo.
        Map encry = null;
        try {
            encry = EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
        }
        ApiManager.getInstance().doRequestTOBriviTor(new NoDialogHttpCallBack<CommonResult<SearchVidioListInfo>>() {
            @Override
            public void success(CommonResult<SearchVidioListInfo> commonResult) {
                if (mView == null) return;
                if (commonResult.getData() != null && commonResult.getData().getGameVideo().size() > 0) {
                    mView.getSearchListSuccess(commonResult);
                } else {
                    mView.getSearchListFailure(commonResult);
                }
            }

            @Override
            public void failure(CommonResult<SearchVidioListInfo> commonResult) {
                super.failure(commonResult);
                if (mView == null) return;
                mView.getSearchListFailure(commonResult);
            }
        }, ApiManager.apiSercive.getSearchVideo(encry));
    }

    @Override
    public void reportADClick(Map map) {
        ApiManager.getInstance().doRequestTOBriviTor(new NoDialogHttpCallBack<CommonResult<Void>>() {
            @Override
            public void success(CommonResult<Void> object) {
                if (mView == null) return;
                mView.dismiDialog();
                mView.reportADClickSuccess(object);
            }

            @Override
            public void failure(CommonResult<Void> object) {
                super.failure(object);
                if (mView == null) return;
                mView.dismiDialog();
                mView.reportADClickFailure(object);
            }
        }, ApiManager.apiSercive.reporteAdClick(map));

    }

}
