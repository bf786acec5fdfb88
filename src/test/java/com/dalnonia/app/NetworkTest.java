/*
 * Drives presenters and ApiManager against the server from StandIn, recording each View callback
 * in calls through StandIn.recorder and waiting on it with awaitCall. One test signs in with
 * weixinLogin, stores the session in SharedPreferencesUtil, and checks that liking a video changes
 * what the next list returns. The other tests use no session: one expects a call without a session
 * to open the login screen, and one expects a register request with no fields to end in the
 * failure callback.
 */
package com.dalnonia.app;

import com.dalnonia.app.beans.CommonResult;
import com.dalnonia.app.beans.VideoInfo;
import com.dalnonia.app.beans.VideoListInfo;
import com.dalnonia.app.beans.WeiXinLoginBean;
import com.dalnonia.app.module.feedback.FeedBackContract;
import com.dalnonia.app.module.feedback.FeedBackPresenter;
import com.dalnonia.app.module.login.GlobalLoginContract;
import com.dalnonia.app.module.login.GlobalLoginPresenter;
import com.dalnonia.app.module.login.UserLoginActivity;
import com.dalnonia.app.module.splash.SplashContract;
import com.dalnonia.app.module.splash.SplashPresenter;
import com.dalnonia.app.module.vedio.news.contract.VideoListContract;
import com.dalnonia.app.module.vedio.news.presenter.VideoListFragmentPresenter;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The presenters and ApiManager against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * A new map for each test, since JUnit creates a fresh instance for every test method.
     */
    private final Map<String, Object[]> calls = new HashMap<>();

    @Before
    public void setUp() {
        // StandIn.server() runs before each test, so whatever it prepares exists before a
        // presenter sends a request.
        StandIn.server();
    }

    private VideoInfo firstVideo(VideoListFragmentPresenter presenter) throws Exception {
        presenter.getVedioList();
        // The first argument of getVedioListSuccess is the list; the list must not be empty, and
        // its first video is returned.
        VideoListInfo list = (VideoListInfo) StandIn.awaitCall(calls, "getVedioListSuccess")[0];
        assertFalse(list.getGameVos().isEmpty());
        return list.getGameVos().get(0);
    }

    @Test
    public void likeChangesWhatTheNextListReturns() throws Exception {
        GlobalLoginPresenter login = new GlobalLoginPresenter();
        login.attach(StandIn.recorder(GlobalLoginContract.View.class, calls), null);
        Map<String, Object> token = new HashMap<>();
        token.put("weixinAccessToken", "wx-token");
        login.weixinLogin(EncryUtil.toMap(token));
        WeiXinLoginBean user = ((CommonResult<WeiXinLoginBean>) StandIn.awaitCall(calls, "weixinLoginSuccess")[0]).getData();
        // Storing the returned user id and token under appUserID and asscessTokenValue gives the
        // later presenter calls a session.
        SharedPreferencesUtil.getInstance().putIntValue("appUserID", user.userId);
        SharedPreferencesUtil.getInstance().putStringValue("asscessTokenValue", user.accessToken);

        VideoListFragmentPresenter presenter = new VideoListFragmentPresenter();
        presenter.attach(StandIn.recorder(VideoListContract.View.class, calls), null);
        VideoInfo before = firstVideo(presenter);
        assertEquals(0, before.getLiked());
        presenter.like(before.getGameId(), before.getGameVideoId(), 0);
        assertEquals(0, StandIn.awaitCall(calls, "likeSuccess")[0]);
        // Fetches the list again: the same video must come first, now liked, with its like count
        // one higher; for example, 5 becomes 6.
        VideoInfo after = firstVideo(presenter);
        assertEquals(before.getGameVideoId(), after.getGameVideoId());
        assertEquals(1, after.getLiked());
        assertEquals(before.getLikeCount() + 1, after.getLikeCount());
    }

    @Test
    public void callWithoutSessionOpensTheLoginScreen() throws Exception {
        // No sign-in happens in this test, so the feedback post is sent without a session.
        FeedBackPresenter presenter = new FeedBackPresenter();
        presenter.attach(StandIn.recorder(FeedBackContract.View.class, calls), null);
        presenter.postContent("no session here", 0, 4, "");
        // The login screen is started through the application, so the wait polls the application's
        // shadow.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Neither feedback callback may be recorded; the request ends by opening the login screen
        // instead.
        assertFalse(calls.containsKey("postSucess") || calls.containsKey("postFail"));
    }

    @Test
    public void missingFieldReachesTheFailurePath() throws Exception {
        SplashPresenter presenter = new SplashPresenter();
        presenter.attach(StandIn.recorder(SplashContract.View.class, calls), null);
        // An empty parameter map is passed through EncryUtil.toMap to userRegister.
        presenter.userRegister(EncryUtil.toMap(new HashMap<String, Object>()));
        StandIn.awaitCall(calls, "userRegisterFailure");
        // After the failure, appUserID stays at 0.
        assertEquals(0, SharedPreferencesUtil.getInstance().getInt("appUserID"));
    }
}
