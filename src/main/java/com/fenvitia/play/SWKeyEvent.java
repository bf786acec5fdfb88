package com.fenvitia.play;

import android.view.MotionEvent;

/**
 * Receiver of the input a SWDisplay collects, forwarded to the remote device.
 */
public interface SWKeyEvent {
    void OnKeyDown(int keyCode);

    void OnKeyUp(int keyCode);

    /**
     * @param actionType MotionEvent masked action
     * @param pointerNum number of slots used in ids, xs and ys (slot = pointer id)
     * @param ids        pointer id per slot, -1 for a slot without a pointer
     * @param xs         x per slot in video pixels
     * @param ys         y per slot in video pixels
     */
    void OnTouchEvent(int actionType, int pointerNum, int[] ids, int[] xs, float[] ys, MotionEvent event);
}
