/*
 * Maps the remote screen's rotation code to the activity's requested orientation, leaving it
 * untouched for unknown codes.
 */
package com.fenvitia.play;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Follows the remote screen's rotation with the activity's orientation.
 */
final class ScreenHelper {
    private ScreenHelper() {
    }

    /**
     * @param orientation the remote rotation as 0, 1, 2, 3 (0°, 90°, 180°, 270°); other values are
     *                    ignored
     */
    static void setScreenOrientation(Activity activity, int orientation) {
        // No activity means nothing to rotate.
        if (activity == null) {
            return;
        }
        int requested;
        switch (orientation) {
            case 0:
                requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 1:
                requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 2:
                requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case 3:
                requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                // An unknown code leaves the current orientation in place.
                return;
        }
        // Setting is skipped when the activity already requests this orientation, so a repeated
        // rotation code asks for nothing new.
        if (activity.getRequestedOrientation() != requested) {
            activity.setRequestedOrientation(requested);
        }
    }
}
