/*
 * Video player overlay that shows a cover image and a play icon according to the player state, and
 * turns taps on its root view into playback control and a double-tap heart effect. initView
 * inflates the layout and routes every touch on the root view through one GestureDetector. A
 * double tap enters a heart mode in which single taps no longer pause or resume; in that mode,
 * presses less than 300 ms apart add more hearts, and a slower press ends the mode. isSelected
 * decides whether the next single tap resumes or pauses, and setSelect lets the owner keep it in
 * step with the player.
 */
package com.dalnonia.app.module.vedio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.util.L;
import com.dalnonia.app.R;
import com.dalnonia.app.views.Love;

/**
 *   描述：控制层
 */
public class VedioController extends BaseVideoController {
    private ImageView mIvPlay;
    private ImageView thumb;
    private View mRootview;
    /**
     * False means the next confirmed single tap pauses; true means it resumes.
     */
    private boolean isSelected = false;

    public VedioController(@NonNull Context context) {
        super(context);
    }

    public VedioController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VedioController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        super.initView();
        // Passing this as the root attaches the inflated layout to the controller, so the
        // findViewById calls below search that layout.
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        thumb = (ImageView) controllerView.findViewById(R.id.iv_thumb);
        mRootview = controllerView.findViewById(R.id.rootview);
        mIvPlay = (ImageView) controllerView.findViewById(R.id.iv_play);
        rl_love=(Love) controllerView.findViewById(R.id.rl_love);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only the double tap that starts a burst shows a heart here and stamps
                // lastClickTime; later presses while isLoveing is set are timed in onDown through
                // isFastDoubleClick.
                if (!isLoveing) {
                    if (rl_love != null) {
                        lastClickTime = System.currentTimeMillis();
                        rl_love.showlove(e);
                    }
                    isLoveing = true;
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // onDown fires for every press, so in heart mode each press is timed against the
                // one before it: presses 200 ms apart keep adding hearts, while a press 300 ms or
                // more after the last one leaves heart mode without showing a heart.
                if (isLoveing) {
                    if (isFastDoubleClick(e)) {
                        if (rl_love != null){
                            rl_love.showlove(e);
                        }
                    } else {
                        isLoveing = false;
                    }
                }

                // Returning true from onDown lets the detector go on to report single taps and
                // double taps for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Returning false while hearts are showing leaves playback untouched, so a burst
                // of double taps never pauses or resumes the video.
                if (!isLoveing) {
                    if (isSelected) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.pause();
                        // The listener is told only when a tap pauses, always with true; a tap
                        // that resumes playback does not notify it.
                        if (mOnControllClickEvent != null) {
                            mOnControllClickEvent.onControllerClick(true);
                        }
                    }
                    isSelected = !isSelected;
                    return true;
                }
                return false;
            }
        });
        mRootview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
    GestureDetector gestureDetector;
    /**
     * 双击出爱心的
     */
    public Love rl_love;
    /**
     * 是否正在显示爱心
     */
    boolean isLoveing;
    /**
     * Time of the last press counted in heart mode, in milliseconds from System.currentTimeMillis.
     */
    private long lastClickTime;

    public boolean isFastDoubleClick(MotionEvent e) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - this.lastClickTime;
        // Example: with lastClickTime 1000, a press at 1250 gives elapsed 250 and counts as fast;
        // a press at 1300 or later, or an elapsed of zero or less, does not. Both branches move
        // lastClickTime to now, so each press is measured only against the previous one.
        if (0 >= elapsed || elapsed >= 300) {
            this.lastClickTime = currentTimeMillis;
            return false;
        }
        this.lastClickTime = currentTimeMillis;
        return true;
    }
    public interface OnControllClickEvent {
        public void onControllerClick(boolean isplay);
    }

    public OnControllClickEvent mOnControllClickEvent;

    public void setOnControllClickEvent(OnControllClickEvent mOnControllClickEvent) {
        this.mOnControllClickEvent = mOnControllClickEvent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_vedio_controller;
    }

    // 播放器状态值
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // STATE_PREPARED and any state not listed leave the cover and the play icon as they were.
        switch (playState) {
            case IjkVideoView.STATE_IDLE:
                L.e("STATE_IDLE");
                thumb.setVisibility(View.VISIBLE);
                mIvPlay.setVisibility(View.GONE);
                break;
            case IjkVideoView.STATE_PLAYING:
                L.e("STATE_PLAYING");
                thumb.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                break;
            case IjkVideoView.STATE_PREPARED:
                L.e("STATE_PREPARED");

                break;
            case IjkVideoView.STATE_PAUSED:
                mIvPlay.setVisibility(View.VISIBLE);
                mIvPlay.setSelected(false);

                break;
            case IjkVideoView.STATE_ERROR:
                thumb.setVisibility(View.VISIBLE);
                mIvPlay.setVisibility(View.GONE);
                break;
        }
    }

    public ImageView getThumb() {
        return thumb;
    }

    public void setImageViewDrawable(Bitmap bitmap) {
        thumb.setImageBitmap(bitmap);
    }

    public View getRootview() {
        return mRootview;
    }

    public ImageView getIvPlay() {
        return mIvPlay;
    }

    //这里获取到当前是不是播放
    public void setSelect(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
