/*
 * Implements an image button that the user can drag inside a parent whose size comes from
 * setContainerSize, and that fades between full and 40% opacity. A touch-down restores full
 * opacity through the handler. Moves beyond the system touch slop relayout the view, clamped to
 * the container. Release or cancel snaps it to the nearer side edge and posts a dim after one
 * second. A release without a drag finishes the Activity given by setActivity.
 */
package com.dalnonia.app.h5game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.common.utils.log.LogUtil;

public class FloatImageView extends AppCompatImageView {
    /**
     * These are the drag bounds in pixels, set by setContainerSize. The clamp and the snap both
     * treat them as coordinates that start at 0,0 in the parent.
     */
    private int containerWidth;

    private int containerHeight;

    private int viewWidth;

    private int viewHeight;

    /**
     * This is the touch point at ACTION_DOWN, relative to the view itself. The view follows the
     * finger, so on each move event.getX() minus this gives the step since the last layout.
     */
    private float downX;

    private float downY;

    private float deltaX = 0;

    private float deltaY = 0;

    private boolean dragged = false;

    private Activity activity;

    private int touchSlop;

    /**
     * These are the edges of the view as last placed. ACTION_DOWN seeds left, top and bottom, and
     * snapToEdge reuses top and bottom so only the horizontal position changes.
     */
    private int left;

    private int top;

    private int right;

    private int bottom;

    private Context context;

    /**
     * True once the current gesture has moved past the touch slop; each ACTION_DOWN resets it.
     */
    public boolean isDragged() {
        return dragged;
    }

    public FloatImageView(Context context) {
        this(context, null);
    }

    public FloatImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
    }

    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                downX = event.getX();
                downY = event.getY();
                left = getLeft();
                top = getTop();
                bottom = getBottom();
                // Cancels a pending dim from an earlier release and shows the button at full
                // opacity while it is touched.
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getX() - downX;
                deltaY = event.getY() - downY;

                // Movement past the slop on either axis drags the view; below it the gesture can
                // still end as a tap.
                if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                    left = (int) (getLeft() + deltaX);
                    right = left + viewWidth;
                    top = (int) (getTop() + deltaY);
                    bottom = top + viewHeight;

                    // Clamps horizontally. With a 1080 px container and a 100 px view, left 1000
                    // gives right 1100, so right becomes 1080 and left becomes 980.
                    if (left < 0) {
                        left = 0;
                        right = left + viewWidth;
                    } else if (right > containerWidth) {
                        right = containerWidth;
                        left = right - viewWidth;
                    }

                    if (top < 0) {
                        top = 0;
                        bottom = top + viewHeight;
                    } else if (bottom > containerHeight) {
                        bottom = containerHeight;
                        top = bottom - viewHeight;
                    }

                    this.layout(left, top, right, bottom);
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToEdge();
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.e("当前点击X：" + deltaX+"   当前点击Y：" + deltaY);
                // A release with no drag acts as a click that finishes the Activity.
                if (!dragged) {
                    closeActivity();
                }

                snapToEdge();
                break;
            default:
        }

        // Returning true for every action of an enabled view keeps the following MOVE and UP
        // events coming here.
        return true;
    }

    private void snapToEdge() {
        // The side is chosen by comparing the left edge with the midpoint. With width 1080 the
        // center is 540, so left 300 snaps to 0 and left 600 snaps right to 1080 - viewWidth.
        int center = containerWidth / 2;
        if (left < center) {
            left = 0;
            right = left + viewWidth;
        } else {
            right = containerWidth;
            left = right - viewWidth;
        }
        this.layout(left, top, right, bottom);

        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void closeActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Message 1 sets alpha 0.4 and message 2 sets alpha 1. Returning false lets
     * Handler.handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setAlpha(0.4f);
                    break;
                case 2:
                    setAlpha(1f);
                    break;
            }

            return false;
        }
    });
}
