/*
 * Declares the server endpoints. Retrofit builds an implementation of them in
 * ApiManager.createService, resolving each relative path against the base URL and reading each
 * reply into the declared bean with Gson. With the RxJava2 call adapter, every method returns an
 * Observable that sends nothing until it is subscribed. ApiManager.request subscribes on the IO
 * thread and gets back one reply or one error. CommonResult replies go through doRequestTOBriviTor
 * and AppResult replies through doRequest. The interceptor adds the userId and accessToken headers
 * to every call, so no method here takes them as parameters.
 */
package com.dalnonia.app.network;

import com.common.beans.AppResult;
import com.dalnonia.app.beans.AppUpdateListInfo;
import com.dalnonia.app.beans.ChangeAvatarInfo;
import com.dalnonia.app.beans.CodeRequest;
import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.DelectPspGame;
import com.dalnonia.app.beans.GameListInfo;
import com.dalnonia.app.beans.GameVedioDetailBean;
import com.dalnonia.app.beans.InitConfigBean;
import com.dalnonia.app.beans.LaboratoryBean;
import com.dalnonia.app.beans.LoginInfo;
import com.dalnonia.app.beans.LoginRequest;
import com.dalnonia.app.beans.MyCommentBean;
import com.dalnonia.app.beans.MyDownloadInfo;
import com.dalnonia.app.beans.PlayGameExit;
import com.dalnonia.app.beans.PlayGameNewBean;
import com.dalnonia.app.beans.PspDataBean;
import com.dalnonia.app.beans.PushDataBean;
import com.dalnonia.app.beans.RankingBean;
import com.dalnonia.app.beans.RankingBean2;
import com.dalnonia.app.beans.RecommendVideoList;
import com.dalnonia.app.beans.RegisterRequest;
import com.dalnonia.app.beans.SearchVidioListInfo;
import com.dalnonia.app.beans.UserInfoBean;
import com.dalnonia.app.beans.UserRegisterInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.beans.VideoListTimeLineInfo;
import com.dalnonia.app.beans.VideoShareInfo;
import com.dalnonia.app.beans.ViewVideoBean;
import com.dalnonia.app.beans.WeiXinLoginBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's calls, relative to the base URL chosen in ApiManager.
 * <p>
 * Convention: every call that takes a Map is a form post (POST, @FormUrlEncoded, @FieldMap). The
 * callers build those maps with EncryUtil (encry of the JSON of their parameters, or toMap of the
 * parameter map), so the form fields are what EncryUtil produces. The account calls (login,
 * register, getCode) post their request object as a JSON body. The two calls without a map are GETs
 * (getUserInfo with no parameters, getVedioDetail with one query parameter).
 * Every reply is a JSON envelope {resultCode, message, data}; see ApiManager for the codes.
 * The map value types follow what the callers pass: String values (EncryUtil's maps) except
 * reporteAdClick (Object values) and getGameList (Integer values).
 */
public interface ApiService {

    // ---- start-up and account ----

    @FormUrlEncoded
    @POST("app/init")
    Observable<CommonResult<InitConfigBean>> getInitConfig(@FieldMap Map<String, String> params);

    /**
     * Form-based registration with a CommonResult reply, unlike register below, which posts JSON
     * and replies with an AppResult handled by doRequest.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<CommonResult<UserRegisterInfo>> userRegister(@FieldMap Map<String, String> params);

    /**
     * Takes no parameters, so the server can tell the user only by the userId and accessToken
     * headers the interceptor adds.
     */
    @GET("user/info")
    Observable<CommonResult<UserInfoBean>> getUserInfo();

    /**
     * The update data arrives inside the CommonResult envelope, so it reaches the presenter
     * through doRequestTOBriviTor.
     */
    @FormUrlEncoded
    @POST("app/update")
    Observable<CommonResult<AppUpdateListInfo>> updateApp(@FieldMap Map<String, String> params);

    /**
     * The interstitial reply reuses PushDataBean as its data type.
     */
    @FormUrlEncoded
    @POST("app/interstitial")
    Observable<CommonResult<PushDataBean>> queryInterstitial(@FieldMap Map<String, String> params);

    /**
     * weixinLogin and qqLogin differ only in path, and both replies parse into WeiXinLoginBean.
     */
    @FormUrlEncoded
    @POST("login/weixin")
    Observable<CommonResult<WeiXinLoginBean>> weixinLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login/qq")
    Observable<CommonResult<WeiXinLoginBean>> qqLogin(@FieldMap Map<String, String> params);

    /**
     * The Gson converter writes the LoginRequest as a JSON body, and the AppResult reply is judged
     * by code rather than resultCode.
     */
    @POST("account/login")
    Observable<AppResult<LoginInfo>> login(@Body LoginRequest request);

    /**
     * With Void data, success shows only as code 0 and data stays null.
     */
    @POST("account/register")
    Observable<AppResult<Void>> register(@Body RegisterRequest request);

    /**
     * Like register, this yields only code and message, with no data.
     */
    @POST("account/code")
    Observable<AppResult<Void>> getCode(@Body CodeRequest request);

    // ---- reports ----

    @FormUrlEncoded
    @POST("report/ad-click")
    Observable<CommonResult<Void>> reporteAdClick(@FieldMap Map<String, Object> params);

    /**
     * Void reply: the caller learns only whether resultCode was 0, and otherwise gets the message
     * through failure().
     */
    @FormUrlEncoded
    @POST("report/app-active")
    Observable<CommonResult<Void>> postAppActive(@FieldMap Map<String, String> params);

    /**
     * Download report with no reply data.
     */
    @FormUrlEncoded
    @POST("report/game-download")
    Observable<CommonResult<Void>> gameDownloadReport(@FieldMap Map<String, String> params);

    /**
     * Play report with no reply data.
     */
    @FormUrlEncoded
    @POST("report/game-play")
    Observable<CommonResult<Void>> gamePlayReport(@FieldMap Map<String, String> params);

    /**
     * Frame-rate report with no reply data.
     */
    @FormUrlEncoded
    @POST("report/fps")
    Observable<CommonResult<Void>> reportFps(@FieldMap Map<String, String> params);

    /**
     * The only report/ path whose reply carries data, a ViewVideoBean.
     */
    @FormUrlEncoded
    @POST("report/video-view")
    Observable<CommonResult<ViewVideoBean>> vedioViewReport(@FieldMap Map<String, String> params);

    /**
     * Viewing-time report with no reply data.
     */
    @FormUrlEncoded
    @POST("report/video-time")
    Observable<CommonResult<Void>> videoTimeReport(@FieldMap Map<String, String> params);

    /**
     * Feedback post; its reply has no data, so success is just resultCode 0.
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<CommonResult<Void>> postFeedBack(@FieldMap Map<String, String> params);

    // ---- games ----

    @FormUrlEncoded
    @POST("game/list")
    Observable<CommonResult<GameListInfo>> getGameList(@FieldMap Map<String, Integer> params);

    /**
     * Game detail parses into PlayGameNewBean.
     */
    @FormUrlEncoded
    @POST("game/detail")
    Observable<CommonResult<PlayGameNewBean>> getdetail(@FieldMap Map<String, String> params);

    /**
     * Its videos arrive as RecommendVideoList, a different bean from the video/ list calls.
     */
    @FormUrlEncoded
    @POST("game/recommend-videos")
    Observable<CommonResult<RecommendVideoList>> getRecommendVideoList(@FieldMap Map<String, String> params);

    /**
     * Posts a score and gets no data back; queryCheck reads its result.
     */
    @FormUrlEncoded
    @POST("game/score")
    Observable<CommonResult<Void>> gameScore(@FieldMap Map<String, String> params);

    /**
     * Reads back into PlayGameExit, unlike gameScore's Void reply.
     */
    @FormUrlEncoded
    @POST("game/score/check")
    Observable<CommonResult<PlayGameExit>> queryCheck(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("game/laboratory")
    Observable<CommonResult<LaboratoryBean>> getLaboratoryList(@FieldMap Map<String, String> params);

    /**
     * The two ranking calls parse into different beans: RankingBean here and RankingBean2 for
     * getRankingListGame.
     */
    @FormUrlEncoded
    @POST("ranking/list")
    Observable<CommonResult<RankingBean>> getRankingList(@FieldMap Map<String, String> params);

    /**
     * Uses RankingBean2, so its reply shape differs from getRankingList.
     */
    @FormUrlEncoded
    @POST("ranking/games")
    Observable<CommonResult<RankingBean2>> getRankingListGame(@FieldMap Map<String, String> params);

    // ---- videos ----

    @FormUrlEncoded
    @POST("video/list")
    Observable<CommonResult<VideoListInfo>> getVedioList(@FieldMap Map<String, String> params);

    /**
     * The timeline has its own bean, VideoListTimeLineInfo, not VideoListInfo.
     */
    @FormUrlEncoded
    @POST("video/timeline")
    Observable<CommonResult<VideoListTimeLineInfo>> getVideoTimeLine(@FieldMap Map<String, String> params);

    /**
     * getGameVedioList and getSearchVideo share SearchVidioListInfo, so one list parser fits both.
     */
    @FormUrlEncoded
    @POST("video/game-videos")
    Observable<CommonResult<SearchVidioListInfo>> getGameVedioList(@FieldMap Map<String, String> params);

    /**
     * Search results use the same SearchVidioListInfo bean as getGameVedioList.
     */
    @FormUrlEncoded
    @POST("video/search")
    Observable<CommonResult<SearchVidioListInfo>> getSearchVideo(@FieldMap Map<String, String> params);

    /**
     * Retrofit URL-encodes gameVideoId into the game_video_id query and leaves the parameter out
     * when it is null.
     */
    @GET("video/detail")
    Observable<CommonResult<GameVedioDetailBean>> getVedioDetail(@Query("game_video_id") String gameVideoId);

    /**
     * Favorites reuse VideoListInfo, the same bean as getVedioList.
     */
    @FormUrlEncoded
    @POST("video/favorites")
    Observable<CommonResult<VideoListInfo>> getCollectVideoList(@FieldMap Map<String, String> params);

    /**
     * Adding and deleting a favorite use separate paths, and neither returns data.
     */
    @FormUrlEncoded
    @POST("video/favorite/add")
    Observable<CommonResult<Void>> saveVedio(@FieldMap Map<String, String> params);

    /**
     * Returns no data, so the caller must drop the item from its own list.
     */
    @FormUrlEncoded
    @POST("video/favorite/delete")
    Observable<CommonResult<Void>> deleteFavorite(@FieldMap Map<String, String> params);

    /**
     * like and unlike are separate paths, each with a Void reply.
     */
    @FormUrlEncoded
    @POST("video/like")
    Observable<CommonResult<Void>> like(@FieldMap Map<String, String> params);

    /**
     * Returns no data, only resultCode and message.
     */
    @FormUrlEncoded
    @POST("video/unlike")
    Observable<CommonResult<Void>> unlike(@FieldMap Map<String, String> params);

    /**
     * Shares MyCommentBean with getMyComment.
     */
    @FormUrlEncoded
    @POST("video/comments")
    Observable<CommonResult<MyCommentBean>> getVideoCommentList(@FieldMap Map<String, String> params);

    /**
     * Returns no data, so the new comment is not echoed back.
     */
    @FormUrlEncoded
    @POST("video/comment/add")
    Observable<CommonResult<Void>> addVideoComment(@FieldMap Map<String, String> params);

    /**
     * The share data comes back as VideoShareInfo.
     */
    @FormUrlEncoded
    @POST("video/share")
    Observable<CommonResult<VideoShareInfo>> postShareVideoV2(@FieldMap Map<String, String> params);

    // ---- personal centre ----

    @FormUrlEncoded
    @POST("user/avatar")
    Observable<CommonResult<ChangeAvatarInfo>> changeAvatar(@FieldMap Map<String, String> params);

    /**
     * The new nickname is not returned, only resultCode and message.
     */
    @FormUrlEncoded
    @POST("user/nickname")
    Observable<CommonResult<Void>> changeNickName(@FieldMap Map<String, String> params);

    /**
     * Void reply, the same as changeNickName.
     */
    @FormUrlEncoded
    @POST("user/age-range")
    Observable<CommonResult<Void>> changeAgeRange(@FieldMap Map<String, String> params);

    /**
     * The download history parses into MyDownloadInfo.
     */
    @FormUrlEncoded
    @POST("user/downloads")
    Observable<CommonResult<MyDownloadInfo>> myGameDownload(@FieldMap Map<String, String> params);

    /**
     * Uses the same MyCommentBean as getVideoCommentList.
     */
    @FormUrlEncoded
    @POST("user/comments")
    Observable<CommonResult<MyCommentBean>> getMyComment(@FieldMap Map<String, String> params);

    /** Paged list of the user's games; the reply itself is a PspDataBean (no extra envelope). */
    @FormUrlEncoded
    @POST("mygame/list")
    Observable<PspDataBean> getPspGameLists(@FieldMap Map<String, String> params);

    /** First page of the user's games, wrapped in a CommonResult whose data is a PspDataBean. */
    @FormUrlEncoded
    @POST("mygame/refresh")
    Observable<CommonResult<PspDataBean>> getPspGameList(@FieldMap Map<String, String> params);

    /**
     * The reply parses straight into DelectPspGame with no CommonResult wrapper, and setTop reuses
     * that bean.
     */
    @FormUrlEncoded
    @POST("mygame/delete")
    Observable<DelectPspGame> delectPspGame(@FieldMap Map<String, String> params);

    /**
     * Shares the DelectPspGame reply type with delectPspGame.
     */
    @FormUrlEncoded
    @POST("mygame/top")
    Observable<DelectPspGame> setTop(@FieldMap Map<String, String> params);
}
