/*
 * Covers start-up under Robolectric. The launcher picks a splash from a stored flag. The splash
 * must reach the main screen when the server is stopped, when the start-up ad's permissions are
 * denied, and in the normal registered case. The main screen must report its location. launch()
 * supplies the Intent each splash is built from, and the main looper is advanced by hand wherever
 * the splash waits on time. Tests that change the server, through StandIn.stop or the ad switch in
 * its seed, undo the change in a finally block.
 */
package com.dalnonia.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dalnonia.app.module.splash.LaunchActivity;
import com.dalnonia.app.module.splash.SplashAct;
import com.dalnonia.app.module.splash.SplashCSJAct;
import com.dalnonia.app.module.waterfall.WaterfallActivity;
import com.dalnonia.app.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // StandIn.server() runs before each test, so whatever it prepares exists before the
        // launcher or splash makes a request.
        StandIn.server();
    }

    private static Intent launch() {
        // The launcher must finish itself after setup. Its started Intent is then taken off its
        // shadow, which removes it. Each call builds a new launcher, so it reads the stored flag
        // afresh.
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launcherPicksSplashByStoredVendor() {
        // With isGDT unset, the launcher opens SplashCSJAct; once isGDT is stored as true, a
        // second launch opens SplashAct.
        assertEquals(SplashCSJAct.class.getName(), launch().getComponent().getClassName());
        SharedPreferencesUtil.getInstance().putBooleanValue("isGDT", true);
        assertEquals(SplashAct.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void splashReachesMainScreenWithServerDown() {
        StandIn.stop();
        try {
            SplashCSJAct splash = Robolectric.buildActivity(SplashCSJAct.class, launch()).setup().get();
            Intent main = null;
            // Polls up to 100 times, each time advancing the main looper by 100 ms, so the splash
            // gets up to 10 seconds of simulated time; if nothing has started by then, main stays
            // null and the assertion below throws.
            for (int i = 0; i < 100 && main == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                main = shadowOf(splash).getNextStartedActivity();
            }
            assertEquals(WaterfallActivity.class.getName(), main.getComponent().getClassName());
            // A stored user id of 0 shows that no registration succeeded while the server was
            // stopped.
            assertEquals(0, SharedPreferencesUtil.getInstance().getInt("appUserID"));
        } finally {
            // restart runs even when an assertion fails, so the next test finds the server running
            // again.
            StandIn.restart();
        }
    }

    /** A start-up ad whose permissions the user denies is skipped: the splash goes on to the main screen. */
    @Test
    public void splashGoesOnWhenTheAdPermissionsAreDenied() throws Exception {
        // The start-up ad switch lives in the server object's private data, reached by reflection
        // through its seed and adOnOff fields; setting an adId and turning onOff true makes the
        // splash see the ad switched on.
        JsonObject startUp = ((JsonObject) ReflectionHelpers.getField(ReflectionHelpers.getField(StandIn.server(), "seed"), "adOnOff"))
                .getAsJsonObject("start_up_on_off");
        startUp.addProperty("adId", "8000000001");
        startUp.addProperty("onOff", true);
        try {
            // isGDT set to true makes the launcher's Intent point at SplashAct, the class built
            // here.
            SharedPreferencesUtil.getInstance().putBooleanValue("isGDT", true);
            final SplashAct splash = Robolectric.buildActivity(SplashAct.class, launch()).setup().get();
            // Waits for both the permission request and a registered user id, so the denial below
            // arrives only after the splash has asked and registered.
            StandIn.await(() -> shadowOf(splash).getLastRequestedPermission() != null
                    && SharedPreferencesUtil.getInstance().getInt("appUserID") != 0);
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // Builds one PERMISSION_DENIED entry per requested permission; for example, two
            // requested permissions give an array of two DENIED values.
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            assertEquals(WaterfallActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Turns the seed's switch back off whatever the outcome, since the change was made in
            // the server's own data.
            startUp.addProperty("onOff", false);
        }
    }

    @Test
    public void splashRegistersAndOpensMainScreenWithSeededVideos() throws Exception {
        final SplashCSJAct splash = Robolectric.buildActivity(SplashCSJAct.class, launch()).setup().get();
        // A non-zero appUserID marks the splash's registration as finished.
        StandIn.await(() -> SharedPreferencesUtil.getInstance().getInt("appUserID") != 0);
        // Four simulated seconds on the main looper let the splash's timed work run before its
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(WaterfallActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<WaterfallActivity> controller = Robolectric.buildActivity(WaterfallActivity.class, main).setup();
        final RecyclerView list = controller.get().findViewById(R.id.type_item_recyclerview);
        assertNotNull(list);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Ends the main screen's lifecycle before the test returns.
        controller.pause().stop().destroy();
    }

    @Test
    public void mainScreenReportsItsPositionLatitudeFirst() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        // The report count is taken first, so the wait ends only on a report made after this main
        // screen opens.
        final int before = StandIn.server().reports("app-active").size();
        StandIn.main();
        StandIn.await(() -> StandIn.server().reports("app-active").size() > before);
        List<JsonObject> reports = StandIn.server().reports("app-active");
        JsonObject report = reports.get(reports.size() - 1);
        // Latitude 31.2 and longitude 121.5 differ, so a report with the two values swapped fails
        // both checks; a delta of 0 demands the exact doubles.
        assertEquals(31.2, report.get("latitude").getAsDouble(), 0);
        assertEquals(121.5, report.get("longitude").getAsDouble(), 0);
    }
}
