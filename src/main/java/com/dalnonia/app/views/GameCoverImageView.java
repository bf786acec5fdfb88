/*
 * An image view that returns false from every touch event, so touches go on to its parent, and
 * that can store a listener of its own one-method OnClickListener type.
 */
package com.dalnonia.app.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GameCoverImageView extends AppCompatImageView {

    private float mOldX;
    private float mOldY;

    public GameCoverImageView(Context context) {
        super(context);
    }

    public GameCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
    /**
     * Returning false without calling super also skips the view's built-in click and long-click
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public interface OnClickListener{
        void onClick();
    }




}
