package com.dalnonia.app.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns accelerometer readings into the device's rotation in degrees (0 upright, 90 turned to
 * the right, 180 upside down, 270 turned to the left) and sends it to the handler as message
 * ChangeOrientationHandler.WHAT_ORIENTATION with the degrees in arg1. Readings of a device lying
 * flat are ignored.
 */
public class OrientationSensorListener implements SensorEventListener {

    private final Handler handler;

    public OrientationSensorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The negation together with atan2(-y, x) maps an upright device to 0. An upright device
        // reads y of about +9.8, so atan2(9.8, 0) is 90 degrees and 90 - 90 = 0.
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        // Only when the screen stands up enough (tilt under about 60 degrees from vertical).
        if ((x * x + y * y) * 4 < z * z) {
            return;
        }
        // atan2 returns -180 to 180, so this lies between -90 and 270. The loops fold it into 0 to
        // 359; for example, -90 becomes 270.
        int orientation = 90 - (int) Math.round(Math.toDegrees(Math.atan2(-y, x)));
        while (orientation >= 360) {
            orientation -= 360;
        }
        while (orientation < 0) {
            orientation += 360;
        }
        // Without a handler the reading is dropped.
        if (handler != null) {
            handler.obtainMessage(ChangeOrientationHandler.WHAT_ORIENTATION, orientation, 0).sendToTarget();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
