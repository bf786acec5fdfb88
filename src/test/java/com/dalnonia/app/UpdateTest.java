/*
 * Checks that tapping the main screen's check-update entry, while the server offers no newer
 * version, ends in the up-to-date toast.
 */
package com.dalnonia.app;

import android.content.Intent;

import com.dalnonia.app.module.waterfall.WaterfallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The version check of the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private ActivityController<WaterfallActivity> main;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the server and base URLs are ready and static
        // state is reset.
        StandIn.server();
        main = Robolectric.buildActivity(WaterfallActivity.class, new Intent()).setup();
    }

    @Test
    public void serverWithoutNewerVersionSaysUpToDate() throws Exception {
        main.get().findViewById(R.id.check_update_tv).performClick();
        // Polls the latest toast, because the check's HTTP call finishes off the main thread.
        StandIn.await(() -> main.get().getString(R.string.check_version_is_updatee).equals(ShadowToast.getTextOfLatestToast()));
        main.pause().stop().destroy();
    }
}
