// Stand-in for the dueeeke video player's BaseVideoController: a layer laid over IjkVideoView that
// is told the player's state and can start or pause the player it sits on.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;

public abstract class BaseVideoController extends FrameLayout {

    /** The controller's content; subclasses inflate getLayoutId() into it in initView(). */
    protected View controllerView;
    /** The player this controller is attached to (set by IjkVideoView.setVideoController). */
    protected IjkVideoView mediaPlayer;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the library's, this base initView inflates nothing.
        initView();
    }

    /** Called once from the constructor; subclasses build their views here. */
    protected void initView() {
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(IjkVideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /** Receives the player's state, one of the IjkVideoView.STATE_* values. */
    public void setPlayState(int playState) {
    }
}
