/*
 * Robolectric tests that drive the game screens: ranking lists, trial play from a ranking row, the
 * game detail screen and its rating popup, laboratory buttons, cloud play on pads leased from the
 * device platform's server, and an H5 web game. The helpers chain together: filled waits for a
 * list's rows, connected opens cloud play and waits for the stream, tap toggles its quality menu,
 * and quit backs out and waits for the pads to come free. Because these tests share the server,
 * they record a baseline first, such as the report count or the free pad list, then compare
 * against it. A pad list taken before connected is what quit waits to see again.
 */
package com.dalnonia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.widget.ErrorMessageDialog;
import com.dalnonia.app.config.ADConfig;
import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.h5game.H5GameActivity;
import com.dalnonia.app.module.game.DataConstants;
import com.dalnonia.app.module.game.PlayGameActivity;
import com.dalnonia.app.module.game.PlayGameLaboratoryActivity;
import com.dalnonia.app.module.game.PlayGameNewActivity;
import com.dalnonia.app.module.rankinglist.RankingListActivity;
import com.dalnonia.app.module.rankinglist.RankingListMainActivity;
import com.dalnonia.app.module.waterfall.WaterfallActivity;
import com.dalnonia.app.sql.DatabaseManger;
import com.fenvitia.play.SWDisplay;
import com.fenvitia.play.SWHttp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Games: rankings, trial play, game detail and rating, the laboratory, cloud play and H5 play. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Runs before each test and calls StandIn.server(), discarding the result, so the server is
     * reached before any screen is built.
     */
    @Before
    public void setUp() {
        StandIn.server();
    }

    /**
     * Polls until the adapter exists and has at least one item, then idles the main looper so
     * posted binding and layout run and getChildAt returns real rows; it returns the same list so
     * calls can chain.
     */
    private static RecyclerView filled(final RecyclerView list) throws Exception {
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Waits for at least count reports of this kind; callers pass a baseline plus one, so older
     * reports never satisfy it early, e.g. before = 3 waits for a fourth.
     */
    private static void awaitReports(final String kind, final int count) throws Exception {
        StandIn.await(() -> StandIn.server().reports(kind).size() >= count);
    }

    /**
     * Builds the extras the game screens read, for game 101 under both gameId and appId; tests
     * change one by putting the same key again, since putExtra replaces an existing value.
     */
    private static Intent game(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("packageName", "com.example.starsea")
                .putExtra("gameId", 101).putExtra("appId", 101).putExtra("gameName", "星海远征")
                .putExtra("gameVideoId", 1).putExtra("frome", 1).putExtra("gameDataUrl", "").putExtra("gameDataInstallPath", "");
    }

    @Test
    public void rankingsFillFromTheServer() throws Exception {
        // Three blocks are expected on the main rankings list, and three rows in the nested list
        // of the first block, as the server supplies them.
        RecyclerView blocks = filled((RecyclerView) Robolectric.buildActivity(RankingListMainActivity.class).setup().get().findViewById(R.id.recycler));
        assertEquals(3, blocks.getAdapter().getItemCount());
        RecyclerView rows = filled((RecyclerView) blocks.getChildAt(0).findViewById(R.id.recycler));
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void tryPlayReportsAndOpensCloudPlay() throws Exception {
        // The baseline is taken after signing in, so the awaited report is the one added by the
        // try-play click.
        StandIn.signIn("ranking-player");
        int before = StandIn.server().reports("game-play").size();
        Activity ranking = Robolectric.buildActivity(RankingListActivity.class, new Intent().putExtra("rankingCode", "download")).setup().get();
        filled((RecyclerView) ranking.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.tv_tryplay).performClick();
        awaitReports("game-play", before + 1);
        // The click both reports a play and starts the cloud-play screen.
        assertEquals(PlayGameActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
    }

    /** Then the screen takes a new intent for another game, whose play it starts, and closes with its hint showing. */
    @Test
    public void gameDetailLoadsAndARatingCounts() throws Exception {
        StandIn.signIn("rating-player");
        // Putting gameId 104 replaces the 101 that game() set, so the detail screen loads a
        // different game.
        ActivityController<PlayGameNewActivity> controller = Robolectric.buildActivity(PlayGameNewActivity.class,
                game(PlayGameNewActivity.class).putExtra("gameId", 104)).setup();
        PlayGameNewActivity detail = controller.get();
        filled((RecyclerView) detail.findViewById(R.id.recycler_view));
        final TextView ratings = detail.findViewById(R.id.playscore_tv);
        assertEquals("三国群英策", ((TextView) detail.findViewById(R.id.gameName_tv)).getText().toString());
        detail.findViewById(R.id.vedio_play_game).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        // Returning RESULT_OK with isScore true from the play screen is what leads to the rating
        // popup; idling lets it show.
        shadowOf(detail).receiveResult(play, Activity.RESULT_OK, new Intent().putExtra("isScore", true));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SimpleRatingBar) popup.getContentView().findViewById(R.id.ratingBar)).setRating(4f);
        popup.getContentView().findViewById(R.id.post_tv).performClick();
        // The count text changes only after the posted 4-star rating is processed, so the test
        // polls for it instead of asserting at once.
        StandIn.await(() -> ratings.getText().toString().equals("1人评分"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gone_score_tv).getVisibility());

        // The new intent carries gameId 101 again, and the click that follows must start play for
        // 101, not 104, showing the screen switched to the new intent.
        controller.newIntent(game(PlayGameNewActivity.class));
        detail.findViewById(R.id.vedio_play_game).performClick();
        assertEquals(101, shadowOf(detail).getNextStartedActivity().getIntExtra("gameId", 0));
        // The hint toast is taken before destroy, so the check after destroy is on that same toast
        // being cancelled.
        Toast hint = ShadowToast.getLatestToast();
        controller.destroy();
        assertTrue(shadowOf(hint).isCancelled());
    }

    @Test
    public void laboratoryButtonsReachCloudPlay() throws Exception {
        // This free pad list is the target each quit waits for, so the second button starts with
        // the same pads free as the first.
        List<String> free = StandIn.server().devices().free();
        Activity lab = Robolectric.buildActivity(PlayGameLaboratoryActivity.class).setup().get();
        View row = filled((RecyclerView) lab.findViewById(R.id.recyclerView)).getChildAt(0);
        for (int button : new int[]{R.id.personal_constraint, R.id.dalnonia_constraint}) {
            int before = StandIn.server().reports("game-play").size();
            row.findViewById(button).performClick();
            PlayGameActivity play = connected(shadowOf(lab).getNextStartedActivity());
            awaitReports("game-play", before + 1);
            // Index before is the first report added after the click, which is the one this button
            // caused.
            JsonObject report = StandIn.server().reports("game-play").get(before);
            assertEquals(play.getIntent().getIntExtra("appId", 0), report.get("game_id").getAsInt());
            // Both laboratory buttons are expected to report action type 2.
            assertEquals(2, report.get("action_type").getAsInt());
            quit(play, free);
        }
    }

    /**
     * Main screen → 排行榜 → 试玩 (signed in) → 知道了: a pad from the device platform, the play counted under its game,
     * a quality switch, still playing past the 15 s start timer, back gives the pad back.
     */
    @Test
    public void tryPlayFromRankingsHoldsAPadUntilBack() throws Exception {
        WaterfallActivity main = StandIn.signIn("cloud-player");
        List<String> free = StandIn.server().devices().free();
        main.findViewById(R.id.ll_rankinglist).performClick();
        // The rankings screen is built from the intent the main screen started, so it runs with
        // whatever extras that click set.
        Activity rankings = Robolectric.buildActivity(RankingListMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView blocks = filled((RecyclerView) rankings.findViewById(R.id.recycler));
        filled((RecyclerView) blocks.getChildAt(0).findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.tv_tryplay).performClick();
        Intent intent = shadowOf(rankings).getNextStartedActivity();
        // The appId extra is the key for the local play count read by plays().
        int gameId = intent.getIntExtra("appId", 0);
        int plays = plays(gameId);
        final PlayGameActivity play = connected(intent);
        // Opening cloud play leases exactly one pad.
        assertEquals(free.size() - 1, StandIn.server().devices().free().size());
        assertEquals(plays + 1, plays(gameId));
        // the first frame shown stops the start timer, whose 15 s the main looper's clock passes below; the player's
        // thread posts its decoding passes with a delay, which the paused looper's clock lets pass
        StandIn.await(() -> (int) ReflectionHelpers.getField(play, "videoWidth") > 0, Duration.ofMillis(10));

        // Each tap toggles the menu: open it, pick high quality, and close it again; the red text
        // then confirms the choice.
        tap(play.findViewById(R.id.img_back));
        play.findViewById(R.id.tv_high).performClick();
        tap(play.findViewById(R.id.img_back));
        assertEquals(play.getResources().getColor(R.color.select_red), ((TextView) play.findViewById(R.id.tv_high)).getCurrentTextColor());
        tap(play.findViewById(R.id.img_back));
        // Twenty seconds of main looper time passes the 15 s start timer by 5 s, so a timeout
        // dialog would appear now if the first frame had not stopped the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // no 试玩启动失败: the latest dialog is still the notice, closed; back still frees the pad
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        quit(play, free);
    }

    /** How often the game was played, as the app counts it for its download prompt. */
    private static int plays(int gameId) {
        // Reads the palyNumber column of play_game_number for this game, with the id passed as a
        // string argument.
        Cursor cursor = DatabaseManger.getInstance(RuntimeEnvironment.getApplication()).queryData("play_game_number",
                new String[]{"palyNumber"}, "gameId = ?", new String[]{gameId + ""}, null, null, null);
        // With no row for the game the count is 0, so the first counted play reads 1.
        int plays = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return plays;
    }

    @Test
    public void cloudPlayShowsBusyWhenEveryPadIsTaken() throws Exception {
        // One connect request is sent per free pad, all for game 101 under another device id, so
        // every pad becomes taken.
        final List<String> pads = StandIn.server().devices().free();
        for (int i = 0; i < pads.size(); i++) {
            SWHttp.connectRequest(DataConstants.getSWSign(), null, 3600, 1, 101, "other-device", 0, 15000, null);
        }
        StandIn.await(() -> StandIn.server().devices().free().isEmpty());
        try {
            // The intent sets isShowDialog, and connected() uses the same extra to skip confirming
            // the notice.
            Robolectric.buildActivity(PlayGameActivity.class, game(PlayGameActivity.class).putExtra("isShowDialog", true)).setup();
            StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("当前试玩的玩咖太多啦，您可直接下载或稍后再试!",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
            // Cancelling the busy dialog comes before building a new one, so the check below sees
            // a fresh builder state.
            ShadowDialog.getLatestDialog().findViewById(R.id.text_cancle).performClick();
            // the next dialog, with a message and one button, keeps no 稍后再试 of this one
            Dialog next = ErrorMessageDialog.Builder.newBuilder().setMessage("确认是否退出试玩？").setBtn("确认")
                    .show(Robolectric.buildActivity(Activity.class).setup().get());
            assertEquals(View.GONE, next.findViewById(R.id.text_cancle).getVisibility());
        } finally {
            // Every pad taken above is released even if an assertion failed, and the wait compares
            // against the original list, order included, so later tests see the pads as before.
            for (String pad : pads) {
                SWHttp.disconnectRequest(DataConstants.getSWSign(), pad, 101, "other-device");
            }
            StandIn.await(() -> StandIn.server().devices().free().equals(pads));
        }
    }

    /** The play ad switched on without its position id: the notice still shows, and again on the screen recreated. */
    @Test
    public void playNoticeShowsWithoutAnAdIdAndOnTheRecreatedScreen() {
        // AppConfig.adOnOff is a static field shared with later tests, so the original is saved
        // here and restored in finally.
        ADConfig config = AppConfig.adOnOff;
        AppConfig.adOnOff = new Gson().fromJson("{\"play_on_off\":{\"adId\":\"\",\"onOff\":true}}", ADConfig.class);
        try {
            ActivityController<PlayGameActivity> play = Robolectric.buildActivity(PlayGameActivity.class, game(PlayGameActivity.class)).setup();
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            // After recreate the latest dialog must be a different object that is showing, so the
            // new screen showed its own notice rather than leaving the old one.
            play.recreate();
            assertNotSame(notice, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppConfig.adOnOff = config;
        }
    }

    /**
     * Opens the cloud-play screen, gives its display a surface as the display system would (Robolectric's SurfaceView
     * makes none), confirms its notice unless the intent skips it, and waits for the stream.
     */
    private static PlayGameActivity connected(Intent intent) throws Exception {
        final PlayGameActivity play = Robolectric.buildActivity(PlayGameActivity.class, intent).setup().get();
        // Every method called on the proxy returns this surface; void methods ignore it, so only
        // getSurface is given a real answer.
        final Surface surface = new Surface(new SurfaceTexture(0));
        ((SWDisplay) play.findViewById(R.id.video_content)).surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(
                SurfaceHolder.class.getClassLoader(), new Class[]{SurfaceHolder.class}, (proxy, method, args) -> surface));
        // When isShowDialog is set the notice is not confirmed here, because the caller expects a
        // different dialog.
        if (!intent.getBooleanExtra("isShowDialog", false)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.text_submit).performClick();
        }
        // The background image is taken to be gone once the stream has started.
        StandIn.await(() -> play.findViewById(R.id.img_game_bg1).getVisibility() == View.GONE);
        return play;
    }

    /** Back → confirm, then waits until the device platform's free pads are those given. */
    private static void quit(PlayGameActivity play, final List<String> free) throws Exception {
        // Back opens a confirm dialog, and its submit button must finish the screen; the wait then
        // covers the pad's release on the server.
        play.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_submit).performClick();
        assertTrue(play.isFinishing());
        StandIn.await(() -> StandIn.server().devices().free().equals(free));
    }

    /** A tap on the screen's floating button, which toggles the quality menu. */
    private static void tap(View button) {
        // Down then up at (1, 1), both at time 0, since the button acts on touch events rather
        // than on performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void h5GameLoadsItsPage() {
        // The page URL ends in "uid=", and the screen appends the h5GameUid extra, so u1 gives the
        // url checked below.
        String url = StandIn.server().baseUrl() + "h5?uid=";
        Activity h5 = Robolectric.buildActivity(H5GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), H5GameActivity.class)
                .putExtra("h5GameUid", "u1").putExtra("htmlUrlKey", url)).setup().get();
        WebView web = webView((ViewGroup) h5.getWindow().getDecorView());
        assertEquals(url + "u1", shadowOf(web).getLastLoadedUrl());
        // the game's first page, then two more: back returns to the one before
        for (String page : new String[]{"u1", "p2", "p3"}) {
            // Each call feeds a navigation to the screen's client as the page would, building up
            // the history that back walks.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + page);
        }
        h5.onBackPressed();
        assertEquals(url + "p2", shadowOf(web).getLastLoadedUrl());
    }

    private static WebView webView(ViewGroup group) {
        // Searches depth first in child order and returns the first WebView found, or null when
        // the tree has none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child
                    : child instanceof ViewGroup ? webView((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
