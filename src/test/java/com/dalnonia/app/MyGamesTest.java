/*
 * Tests the my-games screens under Robolectric: favourites, download records, the played-games
 * list with its swipe menu, games in the virtual space, and downloads started from the rankings
 * screen. Most tests sign in, put data on the server through ApiManager using params, open a
 * screen, and wait with StandIn.await before reading row names with names. Download tests first
 * call download, which grants storage, registers free space and binds the FileDownloader service.
 * They then press ranking buttons and read each installer Intent with installed. AppConfig
 * switches that a test changes are restored in tearDown from the values captured when the test
 * instance was created.
 */
package com.dalnonia.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnonia.app.config.AppConfig;
import com.dalnonia.app.module.mygame.MyGameActivity;
import com.dalnonia.app.module.mygame.MyInstallVaGameFragment;
import com.dalnonia.app.module.mygame.VideoCollectFragment;
import com.dalnonia.app.module.personalCenter.GameDownloadAct;
import com.dalnonia.app.module.personalCenter.MyInstallVaGameActivity;
import com.dalnonia.app.module.personalCenter.MyPspGameActivity;
import com.dalnonia.app.module.rankinglist.RankingListMainActivity;
import com.dalnonia.app.module.vedio.news.adapter.VideoFavAdapter;
import com.dalnonia.app.module.waterfall.WaterfallActivity;
import com.dalnonia.app.network.ApiManager;
import com.dalnonia.app.utils.EncryUtil;
import com.dalnonia.app.utils.FilePathUtil;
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
import org.robolectric.shadows.ShadowApplication;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My games: favourites, download records, the played-games list, installed virtual games and game downloads from the rankings. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    /**
     * The FileDownloader service binder, created once by bindDownloadService and reused by every
     * later test in the run.
     */
    private static IBinder downloadService;

    /**
     * Read when JUnit creates the instance for a test, before the test body changes AppConfig, and
     * written back in tearDown.
     */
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
        // The virtual space outlives a test.
        VirtualCore.get().uninstallPackage("com.example.sweetmatch");
    }

    /**
     * Builds the activity with an explicit Intent, runs setup() to the resumed state, and returns
     * the activity itself.
     */
    private static <A extends Activity> A open(Class<A> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Scans the fragments held by the support manager and returns the first of the given type;
        // when there is none it returns null, and the callers' getView() then throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> params(Object... keysAndValues) {
        // Even indexes are keys cast to String and odd indexes are their values; for example,
        // params("game_video_id", 1, "game_id", 101) builds {game_video_id=1, game_id=101} before
        // EncryUtil.toMap. An odd number of arguments throws ArrayIndexOutOfBoundsException, and a
        // repeated key keeps its last value.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return EncryUtil.toMap(map);
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // Reads only the rows laid out as child views, in child order, so rows scrolled out of
        // view are missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /** The swipe menu's item of that row (0 pins it, 1 deletes it), once the menu is open. */
    private static View menuItem(SwipeMenuRecyclerView list, int row, int item) {
        // The menu opens with an animation, so the looper runs for a second before the row is
        // looked up.
        list.smoothOpenRightMenu(row);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and this
        // line then throws.
        View rowView = list.findViewHolderForAdapterPosition(row).itemView;
        // computeScroll applies the row's pending scroll before its menu child is taken.
        rowView.computeScroll();
        return ((SwipeMenuView) rowView.findViewById(R.id.swipe_right)).getChildAt(item);
    }

    @Test
    public void favouritesTabListsTheFavourites() throws Exception {
        StandIn.signIn("favourites-keeper");
        ApiManager.apiSercive.saveVedio(params("game_video_id", 1, "game_id", 101)).blockingFirst();
        ApiManager.apiSercive.saveVedio(params("game_video_id", 3, "game_id", 103)).blockingFirst();
        // Sets download_on_off to 1 for this screen; tearDown restores the earlier value.
        AppConfig.download_on_off = 1;
        FragmentActivity screen = Robolectric.buildActivity(MyGameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGameActivity.class).putExtra("type", "collect")).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // The "collect" extra must open the pager on page 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        final VideoFavAdapter adapter = (VideoFavAdapter) ((RecyclerView) fragment(screen, VideoCollectFragment.class)
                .getView().findViewById(R.id.fav_list)).getAdapter();
        StandIn.await(() -> adapter.getItemCount() == 2);
        // Video 3 was saved after video 1 and is expected first, so the favourites are listed
        // newest first.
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
        // The same names in the same order as the download list at the end of
        // rankingDownloadsOpenTheInstallerAfterTheGameData.
        assertEquals(Arrays.asList("极速狂飙", "星海远征"), names(list, R.id.game_name));
    }

    @Test
    public void myGamesPinAndDeleteRowsOnTheServer() throws Exception {
        StandIn.signIn("game-keeper");
        for (int game = 101; game <= 103; game++) {
            // Reports one play with action_type 1 for each of games 101, 102 and 103, so the list
            // should show three rows.
            ApiManager.apiSercive.gamePlayReport(params("uuid", "game-keeper", "game_id", game, "action_type", 1)).blockingFirst();
        }
        final SwipeMenuRecyclerView list = open(MyPspGameActivity.class).findViewById(R.id.swipeMenuRecyclerView);
        StandIn.await(() -> list.getChildCount() == 3);
        // The last row's name is kept so the pin can be checked by name rather than by position.
        final String last = names(list, R.id.game_name_tv).get(2);
        // Item 0 of row 2's menu pins that row; the wait ends when its name has moved to index 0.
        menuItem(list, 2, 0).performClick();
        StandIn.await(() -> names(list, R.id.game_name_tv).indexOf(last) == 0);
        final String second = names(list, R.id.game_name_tv).get(1);
        // Item 1 of row 1's menu deletes that row, leaving two.
        menuItem(list, 1, 1).performClick();
        StandIn.await(() -> list.getChildCount() == 2);
        assertEquals(last, names(list, R.id.game_name_tv).get(0));
        assertFalse(names(list, R.id.game_name_tv).contains(second));
        // A freshly built screen loads its rows again and must list the same two names in the same
        // order, so the pin and the delete outlast the first screen.
        final RecyclerView reopened = open(MyPspGameActivity.class).findViewById(R.id.swipeMenuRecyclerView);
        StandIn.await(() -> reopened.getChildCount() == 2);
        assertEquals(names(list, R.id.game_name_tv), names(reopened, R.id.game_name_tv));
    }

    @Test
    public void installedVirtualGameIsDeletedFromTheGrid() throws Exception {
        installVirtualGame();
        Activity screen = open(MyInstallVaGameActivity.class);
        final RecyclerView grid = screen.findViewById(R.id.recyclerView);
        StandIn.await(() -> grid.getChildCount() == 1);
        assertEquals(Arrays.asList("甜品消消乐"), names(grid, R.id.gameName_tv));
        // The manage button is pressed, and the looper is idled so work posted by that click runs
        // before the delete icon is clicked.
        screen.findViewById(R.id.manager_tv).performClick();
        shadowOf(getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.delect_game_icon_image).performClick();
        // The dialog's submit button confirms the deletion; the item count is read at once with no
        // wait, so the removal must have happened within the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_submit).performClick();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void virtualGameLaunchesFromMyGames() throws Exception {
        Application app = installVirtualGame();
        // StandIn.main() gives a controller for the main screen; its my-games entry starts
        // MyGameActivity, which is built here from that Intent.
        WaterfallActivity main = StandIn.main().get();
        main.findViewById(R.id.ll_mygame).performClick();
        FragmentActivity games = Robolectric.buildActivity(MyGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView grid = fragment(games, MyInstallVaGameFragment.class).getView().findViewById(R.id.recyclerView);
        StandIn.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.gameIcon_image).performClick();
        // The launch is read from the application's shadow, not the activity's, so the game's
        // Intent must have been started through the application.
        assertEquals("com.example.sweetmatch.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankingDownloadsOpenTheInstallerAfterTheGameData() throws Exception {
        StandIn.signIn("apk-downloader");
        Application app = download();
        RecyclerView rows = rankingRows();
        // Row 0 is 星海远征 in rankingRows' order; its download must open an installer for
        // com.example.starsea.
        downloadButton(rows, 0).performClick();
        assertEquals("com.example.starsea", installed(app));
        // The data file of com.example.rushracer is expected under Android/obb on external
        // storage.
        File data = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.example.rushracer/main.302.com.example.rushracer.obb");
        downloadButton(rows, 1).performClick();
        assertEquals("com.example.rushracer", installed(app));
        // installed() waited for the installer, so the data file must already exist by the time
        // that installer opens.
        assertTrue(data.exists());
        final RecyclerView list = open(GameDownloadAct.class).findViewById(R.id.game_download_list);
        StandIn.await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("极速狂飙", "星海远征"), names(list, R.id.game_name));
    }

    /** Lets the app download: storage granted, space on external storage and the download service bound. */
    private static Application download() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants write access to external storage before any download starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers 100000 total, free and available blocks for the external storage directory, so
        // a free-space check there sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        bindDownloadService(app);
        AppConfig.download_on_off = 1;
        return app;
    }

    /** Installs 甜品消消乐 into the virtual space from its ranking's download button. */
    private static Application installVirtualGame() throws Exception {
        // useVirtrualApp set to true sends the install into the virtual space; tearDown restores
        // the earlier value and uninstalls the package.
        AppConfig.useVirtrualApp = true;
        Application app = download();
        final RecyclerView rows = rankingRows();
        downloadButton(rows, 2).performClick();
        // Waits until the row's cfprogress text reads 打开, which these tests take as the end of the
        // install.
        StandIn.await(() -> "打开".equals(((TextView) downloadButton(rows, 2).findViewById(R.id.cfprogress)).getText().toString()),
                Duration.ofMillis(10));
        return app;
    }

    /** The games of the first ranking on the rankings screen: 星海远征, 极速狂飙 and 甜品消消乐 by trials. */
    private static RecyclerView rankingRows() throws Exception {
        final RecyclerView blocks = open(RankingListMainActivity.class).findViewById(R.id.recycler);
        // The outer list and each block's inner list share the id R.id.recycler; the wait ends
        // when the first block's inner list shows three rows.
        StandIn.await(() -> blocks.getChildCount() > 0 && ((RecyclerView) blocks.getChildAt(0).findViewById(R.id.recycler)).getChildCount() == 3);
        return blocks.getChildAt(0).findViewById(R.id.recycler);
    }

    /** The download button of the ranking's game at that position. */
    private static View downloadButton(RecyclerView rows, int position) {
        // Looks the row up by adapter position; a row not yet laid out has no view holder, and the
        // call then throws.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.downloadView);
    }

    /** Waits for the installer the app opens on a downloaded APK and answers the package of that APK. */
    private static String installed(Application app) throws Exception {
        final ShadowApplication shadow = shadowOf(app);
        // peek leaves the Intent in place; getNextStartedActivity then removes it, so a later call
        // waits for the next installer.
        StandIn.await(() -> shadow.peekNextStartedActivity() != null, Duration.ofMillis(10));
        Intent installer = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is found in FilePathUtil.getAcFilePath by the last segment of the installer's
        // URI, and its package name is read with getPackageArchiveInfo.
        File apk = new File(FilePathUtil.getAcFilePath(app), installer.getData().getLastPathSegment());
        return app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).packageName;
    }

    /**
     * Binds FileDownloader to the service that the app's manifest declares for it, in this process:
     * one service for the whole run, as the downloader keeps its connection across tests; drops the
     * FileProvider roots of earlier tests' applications.
     */
    private static void bindDownloadService(Application app) throws Exception {
        // FileProvider's private static sCache map is cleared through reflection before the
        // service is bound.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is built and its binder taken only on first use; later calls reuse that
        // binder.
        if (downloadService == null) {
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        }
        // Registers the shared binder under the component name resolved from the manifest for this
        // test's application, so a bindService from this application connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                app.getPackageManager().resolveService(bind, 0).serviceInfo.getComponentName(), downloadService);
    }
}
