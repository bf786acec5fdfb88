package com.fenvitia.play;

/**
 * Base of a stream source for SWPlayer: it holds the current audio and video formats, the stream
 * listeners and the started state, and declares what a concrete source (SWDataSource, whose native
 * peer delivers the frames) must provide: frame queues, play controls and input forwarding.
 */
public abstract class DataSource {
    /**
     * Zero until setId is called. setId is package-private, so only code in this package assigns
     * the id.
     */
    protected int mId = 0;
    /**
     * True between start() and stop(); the pop methods return -1 while it is false.
     */
    protected volatile boolean started = false;
    /**
     * Guards start and stop of the concrete source.
     */
    protected final Object lock = new Object();

    /**
     * Both listeners are null until set, so a concrete source must check for null before calling
     * them.
     */
    protected OnVideoStreamChangedListener mOnVideoStreamChangedListener = null;
    protected OnAudioStreamChangedListener mOnAudioStreamChangedListener = null;

    /**
     * Volatile so a format set on the stream's thread is seen, without locking, by the threads
     * that read it.
     */
    private volatile Format videoFormat = null;
    private volatile Format audioFormat = null;

    void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setOnVideoStreamChangedListener(OnVideoStreamChangedListener listener) {
        mOnVideoStreamChangedListener = listener;
    }

    public void setOnAudioStreamChangedListener(OnAudioStreamChangedListener listener) {
        mOnAudioStreamChangedListener = listener;
    }

    /**
     * The video format last announced by the stream, or null before the first announcement.
     */
    public Format getVideoFormat() {
        return videoFormat;
    }

    /**
     * Only replaces the reference. Telling mOnVideoStreamChangedListener about the change is left
     * to the caller.
     */
    protected void setVideoFormat(Format format) {
        videoFormat = format;
    }

    /**
     * The audio format last announced by the stream, or null before the first announcement.
     */
    public Format getAudioFormat() {
        return audioFormat;
    }

    /**
     * Same as setVideoFormat: no listener is called here.
     */
    protected void setAudioFormat(Format format) {
        audioFormat = format;
    }

    public abstract int setVideoLevels(SWPlayInfo.VideoLevel[] levels);

    /**
     * 设置视频分辨率等级
     */
    public abstract int setVideoLevel(int level);

    public abstract int getVideoLevel();

    public abstract int requestBack();

    public abstract int requestHome();

    public abstract int requestMenu();

    public abstract int sendAudio(int timestamp, byte[] data);

    public abstract int sendVideo(int timestamp, byte[] data);

    public abstract int sendKeyEvent(int action, int keycode);

    public abstract int sendInputLocation(float latitude, float longitude, float altitude, float accuracy, float speed, float direction,
                                          float altitudeAccuracy, float directionAccuracy, String location);

    public abstract int sendInputAccelerometer(float x, float y, float z);

    public abstract int sendInputAltimeter(float altitude, float pressure);

    public abstract int sendInputGyro(float x, float y, float z);

    public abstract int sendInputMagnetometer(float x, float y, float z);

    public abstract int sendInputGravity(float x, float y, float z);

    protected abstract int recordVideo(String filename);

    protected abstract int start();

    protected abstract void stop();

    protected abstract void collectDecodeTime(int time);

    /**
     * Copies the oldest queued video frame into frame: 1 when copied, 0 when none arrived within
     * timeout ms, -1 when the source is not started.
     */
    protected abstract int popVideoFrame(DecoderInputBuffer frame, int timeout);

    protected abstract int getVideoFrameCount();

    /**
     * Same contract as popVideoFrame, for audio frames.
     */
    protected abstract int popAudioFrame(DecoderInputBuffer frame, int timeout);

    protected abstract int getAudioFrameCount();

    protected abstract void release();

    /**
     * The receiver of the display's key and touch input.
     */
    protected abstract SWKeyEvent getKeyEventHandler();

    /**
     * Both listeners receive the source that raised the event, so one listener can serve several
     * sources.
     */
    public interface OnVideoStreamChangedListener {
        void onVideoStreamChanged(DataSource source, int width, int height);

        void onScreenRotation(DataSource source, int orientation);
    }

    public interface OnAudioStreamChangedListener {
        void onAudioStreamChanged(DataSource source);
    }
}
