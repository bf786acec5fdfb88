package com.dalnonia.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dalnonia.app.module.game.GameOnTouchListener;

/**
 * Receives the device rotation from OrientationSensorListener and, when the device turns between
 * portrait (0: within 45 degrees of 0 or 180) and landscape (1: within 45 degrees of 90 or 270),
 * passes the new screen config with the view to the touch listener.
 */
public class ChangeOrientationHandler extends Handler {

    public static final int WHAT_ORIENTATION = 888;

    private final View view;
    private final GameOnTouchListener listener;
    /**
     * -1 matches neither config, so the first message always reaches the listener.
     */
    private int screenConfig = -1;

    public ChangeOrientationHandler(View view, GameOnTouchListener listener) {
        super(Looper.getMainLooper());
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != WHAT_ORIENTATION) {
            return;
        }
        int degrees = msg.arg1;
        // Examples: 100 and 300 give 1; 44, 135 and 315 give 0. Any value outside 0..359, such as
        // -1, counts as portrait.
        int config = (degrees >= 45 && degrees < 135) || (degrees >= 225 && degrees < 315) ? 1 : 0;
        // Only changes are forwarded; repeated readings inside the same range are ignored.
        if (config != screenConfig) {
            screenConfig = config;
            if (listener != null) {
                listener.setScreenConfig(view, config);
            }
        }
    }
}
