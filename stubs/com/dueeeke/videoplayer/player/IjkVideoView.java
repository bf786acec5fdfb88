// Stand-in for the dueeeke video player's IjkVideoView: a FrameLayout holding a SurfaceView and
// the controller, playing its URL with the platform's MediaPlayer and reporting each state to the
// controller and to the VideoListener.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.listener.VideoListener;

public class IjkVideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Keeps the video's aspect ratio inside the view. */
    public static final int SCREEN_SCALE_DEFAULT = 0;

    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    private BaseVideoController mVideoController;
    private VideoListener mVideoListener;
    private int mCurrentState = STATE_IDLE;
    private boolean mPlayWhenPrepared;
    private int mScreenScale = SCREEN_SCALE_DEFAULT;
    private int mVideoWidth;
    private int mVideoHeight;
    private final RenderView mRenderView;
    private boolean mSurfaceReady;

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Video is always drawn on a SurfaceView. The library's IjkVideoView renders on a
        // TextureView unless its config asks for a SurfaceView, and this stub never reads
        // usingSurfaceView.
        mRenderView = new RenderView(context);
        mRenderView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceReady = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceReady = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(mRenderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setVideoController(BaseVideoController videoController) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = videoController;
        if (videoController != null) {
            videoController.setMediaPlayer(this);
            addView(videoController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            videoController.setPlayState(mCurrentState);
        }
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
        mRenderView.requestLayout();
    }

    /**
     * Starts playback: from the beginning when nothing is loaded (idle, error or finished),
     * otherwise resumes a prepared or paused clip. Playing or preparing players are left alone.
     */
    public void start() {
        switch (mCurrentState) {
            case STATE_PREPARED:
            case STATE_PAUSED:
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
                if (mVideoListener != null) {
                    mVideoListener.onVideoStarted();
                }
                break;
            case STATE_PREPARING:
                mPlayWhenPrepared = true;
                break;
            case STATE_PLAYING:
                break;
            default:
                startPrepare();
                break;
        }
    }

    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            if (mVideoListener != null) {
                mVideoListener.onVideoPaused();
            }
        } else if (mCurrentState == STATE_PREPARING) {
            mPlayWhenPrepared = false;
        }
    }

    /** Releases the MediaPlayer and returns to the idle state; start() plays from the beginning. */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayWhenPrepared = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        setPlayState(STATE_IDLE);
    }

    /** Length of the clip in milliseconds, 0 until it is prepared. */
    public long getDuration() {
        if (mMediaPlayer != null && mCurrentState >= STATE_PREPARED) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /** This player has no full-screen mode. */
    public boolean isFullScreen() {
        return false;
    }

    private void startPrepare() {
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        if (mPlayerConfig.addToPlayerManager) {
            VideoViewManager manager = VideoViewManager.instance();
            IjkVideoView current = manager.getCurrentVideoPlayer();
            if (current != null && current != this) {
                current.stopPlayback();
            }
            manager.setCurrentVideoPlayer(this);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mPlayWhenPrepared = true;
        // Playback uses the platform's MediaPlayer, whereas the library plays through ijkplayer by
        // default. Supported formats, player options and error codes therefore follow MediaPlayer
        // here.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                setPlayState(STATE_PREPARED);
                if (mVideoListener != null) {
                    mVideoListener.onPrepared();
                }
                if (mPlayWhenPrepared && mCurrentState == STATE_PREPARED) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                setPlayState(STATE_PLAYBACK_COMPLETED);
                if (mVideoListener != null) {
                    mVideoListener.onComplete();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    onPlayError();
                }
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer && mVideoListener != null) {
                    mVideoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                mRenderView.requestLayout();
            }
        });
        try {
            mediaPlayer.setDataSource(mUrl);
            mediaPlayer.setLooping(mPlayerConfig.isLooping);
            if (mSurfaceReady) {
                mediaPlayer.setDisplay(mRenderView.getHolder());
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            setPlayState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onPlayError();
        }
    }

    private void onPlayError() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayWhenPrepared = false;
        setPlayState(STATE_ERROR);
        if (mVideoListener != null) {
            mVideoListener.onError();
        }
    }

    private void setPlayState(int state) {
        mCurrentState = state;
        if (mVideoController != null) {
            mVideoController.setPlayState(state);
        }
    }

    /** SurfaceView that keeps the video's aspect ratio inside the space it is given. */
    private class RenderView extends SurfaceView {

        RenderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            // Only the default scale is applied here. Any other screen-scale value leaves the
            // SurfaceView at the size getDefaultSize gives from the measure specs, while the
            // library also offers fixed-ratio, fill and crop modes.
            if (mScreenScale == SCREEN_SCALE_DEFAULT && mVideoWidth > 0 && mVideoHeight > 0) {
                if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                    height = (int) ((long) width * mVideoHeight / mVideoWidth);
                } else {
                    width = (int) ((long) height * mVideoWidth / mVideoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
