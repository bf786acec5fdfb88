package com.dalnonia.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.mygame.MyGameActivity;
import com.dalnonia.app.module.mygame.VideoCollectFragment;
import com.dalnonia.app.module.personalCenter.GameDownloadAct;
import com.dalnonia.app.module.personalCenter.MyInstallVaGameActivity;
import com.dalnonia.app.module.personalCenter.MyPspGameActivity;
import com.dalnonia.app.module.vedio.news.adapter.VideoFavAdapter;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.FilePathUtil;
import com.dalnonia.app.views.CustomCircleProgressBar;
import com.dalnonia.app.views.PlayGameDownloadApkView;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lody.virtual.client.core.VirtualCore;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My games: favourites, download records, the played-games list, installed virtual games and an APK download. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    private static IBinder downloadService;

    private final int downloadOnOff = AppConfig.download_on_off;
    private final boolean useVirtualApp = AppConfig.useVirtrualApp;

    @Before
    public void setUp() {
        StandIn.server();
    }

    @After
    public void tearDown() {
        AppConfig.download_on_off = downloadOnOff;
        AppConfig.useVirtrualApp = useVirtualApp;
    }

    private static <A extends Activity> A open(Class<A> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return EncryUtil.toMap(map);
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /** The swipe menu's item of that row (0 pins it, 1 deletes it), once the menu is open. */
    private static View menuItem(SwipeMenuRecyclerView list, int row, int item) {
        list.smoothOpenRightMenu(row);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View rowView = list.findViewHolderForAdapterPosition(row).itemView;
        rowView.computeScroll();
        return ((SwipeMenuView) rowView.findViewById(R.id.swipe_right)).getChildAt(item);
    }

    @Test
    public void favouritesTabListsTheFavourites() throws Exception {
        StandIn.signIn("favourites-keeper");
        ApiManager.apiSercive.saveVedio(params("game_video_id", 1, "game_id", 101)).blockingFirst();
        ApiManager.apiSercive.saveVedio(params("game_video_id", 3, "game_id", 103)).blockingFirst();
        AppConfig.download_on_off = 1;
        FragmentActivity screen = Robolectric.buildActivity(MyGameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGameActivity.class).putExtra("type", "collect")).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        final VideoFavAdapter adapter = (VideoFavAdapter) ((RecyclerView) fragment(screen, VideoCollectFragment.class)
                .getView().findViewById(R.id.fav_list)).getAdapter();
        StandIn.await(() -> adapter.getItemCount() == 2);
        assertEquals(3, adapter.getDataList().get(0).getGameVideoId());
        assertEquals(1, adapter.getDataList().get(1).getGameVideoId());
    }

    @Test
    public void downloadsListShowsTheDownloadRecords() throws Exception {
        StandIn.signIn("download-keeper");
        ApiManager.apiSercive.gameDownloadReport(params("uuid", "download-keeper", "game_id", 101)).blockingFirst();
        ApiManager.apiSercive.gameDownloadReport(params("uuid", "download-keeper", "game_id", 103)).blockingFirst();
        final RecyclerView list = open(GameDownloadAct.class).findViewById(R.id.game_download_list);
        StandIn.await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("极速狂飙", "星海远征"), names(list, R.id.game_name));
    }

    @Test
    public void myGamesPinAndDeleteRowsOnTheServer() throws Exception {
        StandIn.signIn("game-keeper");
        for (int game = 101; game <= 103; game++) {
            ApiManager.apiSercive.gamePlayReport(params("uuid", "game-keeper", "game_id", game, "action_type", 1)).blockingFirst();
        }
        final SwipeMenuRecyclerView list = open(MyPspGameActivity.class).findViewById(R.id.swipeMenuRecyclerView);
        StandIn.await(() -> list.getChildCount() == 3);
        final String last = names(list, R.id.game_name_tv).get(2);
        menuItem(list, 2, 0).performClick();
        StandIn.await(() -> names(list, R.id.game_name_tv).indexOf(last) == 0);
        final String second = names(list, R.id.game_name_tv).get(1);
        menuItem(list, 1, 1).performClick();
        StandIn.await(() -> list.getChildCount() == 2);
        assertEquals(last, names(list, R.id.game_name_tv).get(0));
        assertFalse(names(list, R.id.game_name_tv).contains(second));
        final RecyclerView reopened = open(MyPspGameActivity.class).findViewById(R.id.swipeMenuRecyclerView);
        StandIn.await(() -> reopened.getChildCount() == 2);
        assertEquals(names(list, R.id.game_name_tv), names(reopened, R.id.game_name_tv));
    }

    @Test
    public void installedVirtualGameIsDeletedFromTheGrid() throws Exception {
        AppConfig.useVirtrualApp = true;
        VirtualCore.get().installPackage(new File("target/resources.ap_").getAbsolutePath(), 0);
        Activity screen = open(MyInstallVaGameActivity.class);
        final RecyclerView grid = screen.findViewById(R.id.recyclerView);
        StandIn.await(() -> grid.getChildCount() == 1);
        screen.findViewById(R.id.manager_tv).performClick();
        shadowOf(getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.delect_game_icon_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_submit).performClick();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void apkDownloadCompletesAndOpensTheInstaller() throws Exception {
        StandIn.signIn("apk-downloader");
        byte[] apk = new byte[300000];
        Arrays.fill(apk, (byte) 7);
        String url = ApiManager.apiSercive.changeAvatar(params("avatar", Base64.encodeToString(apk, Base64.NO_WRAP)))
                .blockingFirst().getData().avatarUrl;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bindDownloadService(app);
        Activity host = open(GameDownloadAct.class);
        ShadowStatFs.registerStats(FilePathUtil.getAcFilePath(host), 100000, 100000, 100000);
        PlayGameDownloadApkView download = new PlayGameDownloadApkView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(download);
        download.initView("Sparrow", url, "com.example.sparrow", "", "");
        final CustomCircleProgressBar progress = download.findViewById(R.id.customCircleProgressBar);
        final View button = download.findViewById(R.id.download_image);
        button.performClick();
        StandIn.await(() -> progress.getProgress() == 100 && button.getVisibility() == View.VISIBLE, Duration.ofMillis(10));
        assertEquals(apk.length, new File(FilePathUtil.getAcFilePath(host), "Sparrow.apk").length());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    /**
     * Binds FileDownloader to its service in this process: one service for the whole run, as the
     * downloader keeps its connection across tests; drops the FileProvider roots of earlier tests'
     * applications.
     */
    private static void bindDownloadService(Application app) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        if (downloadService == null) {
            downloadService = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().get()
                    .onBind(new Intent(app, FileDownloadService.SharedMainProcessService.class));
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SharedMainProcessService.class), downloadService);
    }
}
