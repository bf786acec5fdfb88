/*
 * Loads the user's favourited videos page by page, using the favId of the last item received as
 * the cursor for the next request. Each request builds a parameter map, turns it into JSON,
 * encrypts it with EncryUtil and sends the result. On success each video is marked with source
 * type 1 before the page is handed to the view, and the view is told about failures reported by
 * the callback.
 */
package com.dalnonia.app.module.vedio.collection;

import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionPresenter extends CollectionContract.Presenter {
    /**
     * Paging cursor kept between calls; 0 asks for the first page, and a refresh resets it to 0.
     */
    private int last_fav_id=0;
    @Override
    public void getCollectVideo(final boolean isRefresh) {
        if (isRefresh){
            last_fav_id=0;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", SharedPreferencesUtil.getInstance().getInt("appUserID"));
        map.put("last_fav_id", last_fav_id);
        // Page size requested from the server.
        map.put("page_num",20);
        Map map1 = null;
        try {
            map1 = EncryUtil.encry(JsonParseUtil.map2Json(map).toString());
        } catch (Exception e) {
        }

        ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<VideoListInfo>>() {
            @Override
            public void start() {
            }

            @Override
            public void success(CommonResult<VideoListInfo> result) {
                // If the data or its video list is null, neither view callback runs and the cursor
                // stays where it was.
                if (mView != null && result.getData() != null && result.getData().getGameVos() != null) {
                 //标记视频来源类型
                    List<VideoInfo>listvideo=new ArrayList<>();
                   for(int i=0;i<result.getData().getGameVos().size();i++){
                       VideoInfo videoInfo=result.getData().getGameVos().get(i);
                       videoInfo.setFromtype(1);
                       listvideo.add(videoInfo);
                   }
                    mView.getVideoListSuccess(listvideo,isRefresh);
                  // The cursor advances only after the view has the page and only for a non-empty
                  // page: if the last item has favId 45, the next non-refresh request sends
                  // last_fav_id 45, while an empty page sends the same cursor again.
                  if (result.getData().getGameVos().size()>0){
                      last_fav_id=result.getData().getGameVos().get(result.getData().getGameVos().size() - 1).getFavId();
                  }
                }
            }

            @Override
            public void failure(CommonResult<VideoListInfo> result) {
                super.failure(result);
                if (mView != null) {
                    mView.getVideoListFailure();
                }
            }
        }, ApiManager.apiSercive.getCollectVideoList(map1));
    }
}
