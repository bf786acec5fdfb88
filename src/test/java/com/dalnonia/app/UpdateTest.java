package com.dalnonia.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalnonia.app.beans.AppUpdateInfo;
import com.dalnonia.app.beans.AppUpdateListInfo;
import com.dalnonia.app.module.waterfall.WaterfallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The version check of the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private ActivityController<WaterfallActivity> main;

    @Before
    public void setUp() {
        StandIn.server();
        main = Robolectric.buildActivity(WaterfallActivity.class, new Intent()).setup();
    }

    @Test
    public void serverWithoutNewerVersionSaysUpToDate() throws Exception {
        main.get().findViewById(R.id.check_update_tv).performClick();
        StandIn.await(() -> main.get().getString(R.string.check_version_is_updatee).equals(ShadowToast.getTextOfLatestToast()));
        main.pause().stop().destroy();
    }

    @Test
    public void requiredUpdateOffersNoLater() {
        AppUpdateInfo version = new AppUpdateInfo();
        version.versionName = "2.0";
        version.versionMust = "1";
        AppUpdateListInfo list = new AppUpdateListInfo();
        list.version = Collections.singletonList(version);
        main.get().checkUpdate(list);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.text_cancle).getVisibility());
        main.pause().stop().destroy();
    }
}
