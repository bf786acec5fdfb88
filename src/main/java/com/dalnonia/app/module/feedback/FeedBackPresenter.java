/*
 * Packs the feedback text, type, game id and pad code into a map, turns it into JSON, passes that
 * through EncryUtil.encry and posts it through the API manager; the callback forwards the outcome
 * to the attached view.
 */
package com.dalnonia.app.module.feedback;

import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.JsonParseUtil;

import java.util.HashMap;

public class FeedBackPresenter extends FeedBackContract.Presenter {

    @Override
    public void postContent(String content, int gameId, int feedbackType, String padCode) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("content", content);
        data.put("feedbackType", feedbackType);
        data.put("gameId", gameId);
        // padCode is null outside the game screen; the map still takes the key with a null value.
        data.put("padCode", padCode);

        try {
            ApiManager.getInstance().doRequestTOBriviTor(new AbsHttpCallBack<CommonResult<Void>>() {
                @Override
                public void success(CommonResult<Void> entity) {
                    // The view may have detached before the reply arrives, so each callback checks
                    // mView first.
                    if (mView != null) {
                        mView.postSucess();
                    }
                }

                @Override
                public void failure(CommonResult<Void> entity) {
                    super.failure(entity);
                    if (mView != null) {
                        mView.postFail(entity.getMessage());
                    }
                }

                @Override
                public void start() {

                }
            }, ApiManager.apiSercive.postFeedBack(EncryUtil.encry(JsonParseUtil.map2Json(data).toString())));
        } catch (Exception e) {
            // An exception while building or sending the request is only printed; neither view
            // callback runs.
            e.printStackTrace();
        }


    }


}
