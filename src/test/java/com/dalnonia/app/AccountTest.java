/*
 * Drives the account screens and presenters under Robolectric against the server object that
 * StandIn.server() returns. Each test signs in through StandIn under its own account name, acts on
 * a real screen or presenter, and then checks SharedPreferencesUtil, the views, or the reports and
 * codes that the server object holds. Presenter tests attach a recorder, built by StandIn for the
 * presenter's View contract, which fills a map keyed by callback name; awaitCall then waits on
 * that map. Asynchronous results are waited for with StandIn.await rather than asserted straight
 * away.
 */
package com.dalnonia.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnonia.app.module.feedback.FeedBackActivity;
import com.dalnonia.app.module.personalCenter.ChangePersonalInfoAct;
import com.dalnonia.app.module.personalCenter.MyCommentListAct;
import com.dalnonia.app.module.register.RegisterContract;
import com.dalnonia.app.module.register.RegisterPresenter;
import com.dalnonia.app.module.waterfall.WaterfallActivity;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.support.v7.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Accounts: sign-in, phone registration, profile, feedback and my comments. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // StandIn.server() is called before every test body, so whatever it prepares is in place
        // before a test signs in or sends a request.
        StandIn.server();
    }

    /**
     * Builds the activity from an explicit Intent for its own class and runs setup(), which takes
     * it through create, start and resume to a visible state; the controller is returned so a test
     * can poll the live activity, for example through isFinishing.
     */
    private static <A extends android.app.Activity> ActivityController<A> open(Class<A> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
    }

    @Test
    public void qqSignInStoresTheSessionAndShowsTheUserInTheDrawer() throws Exception {
        // signIn hands back the main screen; the drawer check compares its text with the saved
        // nickName value, not with a fixed string.
        WaterfallActivity main = StandIn.signIn("qq-account");
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        assertTrue(sp.getInt("appUserID") != 0);
        assertFalse(sp.getString("asscessTokenValue").isEmpty());
        assertFalse(sp.getString("nickName").isEmpty());
        assertEquals(sp.getString("nickName"), ((TextView) main.findViewById(R.id.userName_tv)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit_login_tv).getVisibility());
    }

    @Test
    public void phoneRegistrationTakesTheTextedCode() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        RegisterPresenter presenter = new RegisterPresenter();
        // The recorder stores each View callback the presenter makes under its method name; the
        // null second argument of attach is passed as it stands.
        presenter.attach(StandIn.recorder(RegisterContract.View.class, calls), null);
        final String mobile = "13800000009";
        presenter.getCode(mobile);
        // The code is read back from the server for this number, so register must wait until the
        // server holds one; until then lastCode returns null.
        StandIn.await(() -> StandIn.server().lastCode(mobile) != null);
        presenter.register(StandIn.server().lastCode(mobile), mobile, "secret123");
        StandIn.awaitCall(calls, "registerSuccess");
    }

    @Test
    public void nicknameChangeIsStored() throws Exception {
        StandIn.signIn("nick-account");
        final ActivityController<ChangePersonalInfoAct> screen = open(ChangePersonalInfoAct.class);
        ((EditText) screen.get().findViewById(R.id.change_name_edit)).setText("New Name");
        screen.get().findViewById(R.id.save_personal_info).performClick();
        // Saving finishes the screen, so waiting on isFinishing ensures the save has completed
        // before the stored nickname is read.
        StandIn.await(() -> screen.get().isFinishing());
        // The expected stored value is NewName, without the space that was typed into the field.
        assertEquals("NewName", SharedPreferencesUtil.getInstance().getString("nickName"));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        StandIn.signIn("feedback-account");
        // The count is taken before posting, so the check is relative: exactly one new feedback
        // report, whatever earlier tests left on the server.
        int before = StandIn.server().reports("feedback").size();
        final ActivityController<FeedBackActivity> screen = open(FeedBackActivity.class);
        ((EditText) screen.get().findViewById(R.id.input_feedback_ed)).setText("the game stutters a lot");
        screen.get().findViewById(R.id.post_tv).performClick();
        StandIn.await(() -> screen.get().findViewById(R.id.post_sucess_show_view).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, StandIn.server().reports("feedback").size());
    }

    @Test
    public void shortFeedbackIsRefusedOnTheScreen() throws Exception {
        StandIn.signIn("terse-account");
        int before = StandIn.server().reports("feedback").size();
        // The latest dialog is captured before the screen opens, so the wait below ends only on a
        // dialog shown after the click, not on one left over from signing in.
        final Dialog poster = ShadowDialog.getLatestDialog();
        FeedBackActivity screen = open(FeedBackActivity.class).get();
        ((EditText) screen.findViewById(R.id.input_feedback_ed)).setText("bad");
        screen.findViewById(R.id.post_tv).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != poster && ShadowDialog.getLatestDialog().isShowing());
        // The feedback count must be unchanged, so the short text is refused before any request
        // reaches the server.
        assertEquals(before, StandIn.server().reports("feedback").size());
    }

    @Test
    public void myCommentsListsOwnComments() throws Exception {
        StandIn.signIn("comment-account");
        for (int i = 0; i < 2; i++) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("game_id", 101);
            comment.put("game_video_id", 1);
            comment.put("comment", "comment " + i);
            // Each comment goes straight through the API as the signed-in user, and blockingFirst
            // waits for its response, so both exist before the list screen opens and waits for two
            // items.
            ApiManager.apiSercive.addVideoComment(EncryUtil.toMap(comment)).blockingFirst();
        }
        final RecyclerView list = open(MyCommentListAct.class).get().findViewById(R.id.my_comment_list);
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);
    }
}
