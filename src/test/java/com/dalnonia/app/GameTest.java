package com.dalnonia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnonia.app.h5game.H5GameActivity;
import com.dalnonia.app.module.game.PlayGameActivity;
import com.dalnonia.app.module.game.PlayGameLaboratoryActivity;
import com.dalnonia.app.module.game.PlayGameNewActivity;
import com.dalnonia.app.module.rankinglist.RankingListActivity;
import com.dalnonia.app.module.rankinglist.RankingListMainActivity;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Games: rankings, trial play, game detail and rating, the laboratory, cloud play and H5 play. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    private static RecyclerView filled(final RecyclerView list) throws Exception {
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void awaitReports(final String kind, final int count) throws Exception {
        StandIn.await(() -> StandIn.server().reports(kind).size() >= count);
    }

    private static Intent game(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("packageName", "com.example.starsea")
                .putExtra("gameId", 101).putExtra("appId", 101).putExtra("gameName", "星海远征")
                .putExtra("gameVideoId", 1).putExtra("frome", 1).putExtra("gameDataUrl", "").putExtra("gameDataInstallPath", "");
    }

    @Test
    public void rankingsFillFromTheServer() throws Exception {
        RecyclerView blocks = filled((RecyclerView) Robolectric.buildActivity(RankingListMainActivity.class).setup().get().findViewById(R.id.recycler));
        assertEquals(3, blocks.getAdapter().getItemCount());
        RecyclerView rows = filled((RecyclerView) blocks.getChildAt(0).findViewById(R.id.recycler));
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void tryPlayReportsAndOpensCloudPlay() throws Exception {
        StandIn.signIn("ranking-player");
        int before = StandIn.server().reports("game-play").size();
        Activity ranking = Robolectric.buildActivity(RankingListActivity.class, new Intent().putExtra("rankingCode", "download")).setup().get();
        filled((RecyclerView) ranking.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.tv_tryplay).performClick();
        awaitReports("game-play", before + 1);
        assertEquals(PlayGameActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameDetailLoadsAndARatingCounts() throws Exception {
        StandIn.signIn("rating-player");
        PlayGameNewActivity detail = Robolectric.buildActivity(PlayGameNewActivity.class, game(PlayGameNewActivity.class)).setup().get();
        filled((RecyclerView) detail.findViewById(R.id.recycler_view));
        final TextView ratings = detail.findViewById(R.id.playscore_tv);
        assertEquals("星海远征", ((TextView) detail.findViewById(R.id.gameName_tv)).getText().toString());
        detail.findViewById(R.id.vedio_play_game).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        shadowOf(detail).receiveResult(play, Activity.RESULT_OK, new Intent().putExtra("isScore", true));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SimpleRatingBar) popup.getContentView().findViewById(R.id.ratingBar)).setRating(4f);
        popup.getContentView().findViewById(R.id.post_tv).performClick();
        StandIn.await(() -> ratings.getText().toString().startsWith("41"));
    }

    @Test
    public void laboratoryOpensAGameForCloudPlay() throws Exception {
        Activity lab = Robolectric.buildActivity(PlayGameLaboratoryActivity.class).setup().get();
        filled((RecyclerView) lab.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.personal_constraint).performClick();
        Intent play = shadowOf(lab).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getIntExtra("appId", 0) != 0);
    }

    @Test
    public void cloudPlayConnectsThroughTheDevicePlatform() throws Exception {
        final List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer platform = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        platform.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                paths.add(exchange.getRequestURI().getPath());
                byte[] body = ("{\"resultCode\":0,\"padCode\":\"PAD1\",\"resultInfo\":{\"sessionId\":\"S1\",\"userId\":7,"
                        + "\"controlList\":[{\"controlInfoList\":[{\"controlIp\":\"127.0.0.1\",\"controlPort\":9}]}]}}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        platform.start();
        String device = System.getProperty("device.base");
        System.setProperty("device.base", "http://127.0.0.1:" + platform.getAddress().getPort());
        try {
            final PlayGameActivity play = Robolectric.buildActivity(PlayGameActivity.class,
                    game(PlayGameActivity.class).putExtra("isShowDialog", true)).setup().get();
            StandIn.await(() -> play.findViewById(R.id.img_game_bg1).getVisibility() == View.GONE);
            assertTrue(paths.contains("/auth/device/connect.html"));
        } finally {
            System.setProperty("device.base", device);
            platform.stop(0);
        }
    }

    @Test
    public void h5GameLoadsItsPage() {
        String url = StandIn.server().baseUrl() + "h5?uid=";
        Activity h5 = Robolectric.buildActivity(H5GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), H5GameActivity.class)
                .putExtra("h5GameUid", "u1").putExtra("htmlUrlKey", url)).setup().get();
        assertEquals(url + "u1", shadowOf(webView((ViewGroup) h5.getWindow().getDecorView())).getLastLoadedUrl());
    }

    private static WebView webView(ViewGroup group) {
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
