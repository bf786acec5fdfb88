package com.fenvitia.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;

/**
 * The view the remote screen is shown in: it hands its Surface to the video renderer and forwards
 * touches (mapped to video pixels) and keys to the data source's SWKeyEvent handler.
 */
public class SWDisplay extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SWDisplay-j";
    /**
     * Only pointer ids 0 to 9 get a slot. Touches with a higher id are left out of the arrays.
     */
    private static final int MAX_POINTERS = 10;

    private volatile Surface mSurface = null;
    private volatile SWKeyEvent mKeyEventHandler = null;
    private int mLogId = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Reused and refilled on every touch, so the handler must copy anything it keeps after the
     * call.
     */
    private final int[] ids = new int[MAX_POINTERS];
    private final int[] xs = new int[MAX_POINTERS];
    /**
     * y is sent as a float, while x is cut to an int, as SWKeyEvent declares.
     */
    private final float[] ys = new float[MAX_POINTERS];

    public SWDisplay(Context context) {
        super(context);
        init();
    }

    public SWDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SWDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
    }

    public void setLogId(int id) {
        mLogId = id;
    }

    public void setKeyEventHandler(SWKeyEvent handler) {
        mKeyEventHandler = handler;
    }

    /**
     * The surface to render into, or null while none exists (before creation or after
     * destruction).
     */
    public Surface getSurface() {
        return mSurface;
    }

    /**
     * Records the video size; true when it differs from the one recorded before.
     */
    public synchronized boolean isVideoSizeChanged(int width, int height) {
        // Synchronized with the scale computed in onTouchEvent, so width and height are always
        // read as a pair.
        if (width == mVideoWidth && height == mVideoHeight) {
            return false;
        }
        SWLog.i(TAG, "id:" + mLogId + ", video size " + mVideoWidth + "x" + mVideoHeight + " -> " + width + "x" + height);
        mVideoWidth = width;
        mVideoHeight = height;
        return true;
    }

    /**
     * Stops forwarding input; the surface itself belongs to the view and goes with it.
     */
    public void release() {
        mKeyEventHandler = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurface = holder.getSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurface = holder.getSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Null from here on, so getSurface users must check for null.
        mSurface = null;
    }

    /**
     * Every pointer is put in the slot of its pointer id; slots without a pointer hold -1.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SWKeyEvent handler = mKeyEventHandler;
        if (handler == null) {
            // With no handler, the view's default touch handling applies and nothing is forwarded.
            return super.onTouchEvent(event);
        }
        Arrays.fill(ids, -1);
        Arrays.fill(xs, -1);
        Arrays.fill(ys, -1f);

        float scaleX = 1f;
        float scaleY = 1f;
        synchronized (this) {
            // Without a video size or a laid-out view, the scale stays 1. Example: 1080x1920 video
            // in a 540x960 view gives a scale of 2, so a touch at (100, 200) is sent as (200,
            // 400).
            if (mVideoWidth > 0 && mVideoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
                scaleX = (float) mVideoWidth / getWidth();
                scaleY = (float) mVideoHeight / getHeight();
            }
        }

        int pointerNum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            int id = event.getPointerId(i);
            if (id < 0 || id >= MAX_POINTERS) {
                continue;
            }
            ids[id] = id;
            xs[id] = (int) (event.getX(i) * scaleX);
            ys[id] = event.getY(i) * scaleY;
            // pointerNum is the highest id + 1, not the pointer count. Pointers 0 and 3 give 4,
            // with slots 1 and 2 holding -1.
            pointerNum = Math.max(pointerNum, id + 1);
        }

        handler.OnTouchEvent(event.getActionMasked(), pointerNum, ids, xs, ys, event);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SWKeyEvent handler = mKeyEventHandler;
        if (handler != null) {
            handler.OnKeyDown(keyCode);
        }
        // The key also goes to default handling, so forwarding it does not consume it locally.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SWKeyEvent handler = mKeyEventHandler;
        if (handler != null) {
            handler.OnKeyUp(keyCode);
        }
        return super.onKeyUp(keyCode, event);
    }
}
