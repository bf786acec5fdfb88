package com.common.utils;

/**
 * Debounce for taps: a second tap within the window is reported as a fast double click.
 */
public class ClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 800;
    /**
     * This is shared by all callers, so a tap on one button also drops a tap on another button
     * within 800 ms.
     */
    private static long lastClickTime;

    /**
     * True when the previous call that returned false was less than 800 ms ago; the caller then
     * drops the tap.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: last accepted tap at 10 000 ms, a tap at 10 500 is dropped, a tap at 10 800 is
        // accepted. A clock that went backwards lets the tap through.
        if (time - lastClickTime >= 0 && time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
