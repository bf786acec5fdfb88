/*
 * Bridges a native streaming session to Java. Callers configure it through the login, play and
 * video-level setters and send key, touch and sensor input through it. H.264 frames arrive through
 * _incomingVideo and AAC frames through _incomingAudio into two bounded queues, each guarded by
 * its own monitor (vlock, alock), and consumers drain them with popVideoFrame and popAudioFrame,
 * which wait up to a timeout. Stream changes rebuild the decoder Format and store the SPS/PPS that
 * later naluType 2 frames are prefixed with, so _onVideoStreamChanged must run before such frames.
 * Events given to postEventFromNative become Messages that EventHandler handles on a Looper thread
 * and forwards to the SWDataSourceListener.
 */
package com.fenvitia.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.fenvitia.play.log.HandleUploadLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Implements SWKeyEvent itself, so getKeyEventHandler returns this instance and key and touch
 * input goes straight to the native session.
 */
public class SWDataSource extends DataSource implements SWKeyEvent {
    private static final String TAG = "SWDataSourcer-j";
    private long mNativeContext = 0; // accessed by native methods

    /**
     * Pending frames in arrival order; audioList is guarded by alock and videoList by vlock, each
     * kept near the MAX_*_FRAME_SIZE limit of 20.
     */
    private LinkedList<DecoderInputBuffer> audioList = new LinkedList<DecoderInputBuffer>();
    private LinkedList<DecoderInputBuffer> videoList = new LinkedList<DecoderInputBuffer>();
    /**
     * Zero-length arrays serve only as monitors: alock guards audioList and the audio format, and
     * vlock guards videoList, sps and pps; pop methods wait on them and incoming frames notify
     * them.
     */
    protected byte[] alock = new byte[0];
    protected byte[] vlock = new byte[0];
    private SWDataSourceListener mListener = null;
    /**
     * Set by recordVideo; the file is only opened at the next start, and h264Writer holds the open
     * stream until stop closes it.
     */
    private String h264FileName = null;
    private FileOutputStream h264Writer = null;

    /**
     * Override set by specificControl: when the IP is non-null and the port is positive,
     * setLoginParams uses these instead of the address it is given.
     */
    private String specificControlIp = null;
    private int specificPort = 0;

    /**
     * Latest parameter sets from _onVideoStreamChanged; non-SPS frames with naluType 2 are
     * prefixed with sps then pps, so both must be set before such a frame arrives.
     */
    private byte[] sps = null;
    private byte[] pps = null;

    /**
     * Events are delivered on the creating thread's Looper if it has one, otherwise on the main
     * Looper; with neither, mEventHandler stays null and postEventFromNative drops events.
     * native_setup runs before setId because the setId override also calls native_setId.
     */
    public SWDataSource(int id, SWDataSourceListener listener) {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        mListener = listener;

        native_setup();
        setId(id);
    }

    @Override
    void setId(int id) {
        // Keeps the Java-side id and the id given to native code in step.
        super.setId(id);
        native_setId(id);
    }

    private native void native_setId(int id);

    private native void native_setup();

    /**
     * Returns the native result; for example, after specificControl(ip, 9000), the controlip and
     * controlport passed here are ignored.
     */
    public int setLoginParams(String controlip, int controlport, int userid, String sessionid, String padId, int opType) {
        if (specificControlIp != null && specificPort > 0) {
            return native_setLoginParams(specificControlIp, specificPort, userid, sessionid, padId, opType);
        } else {
            return native_setLoginParams(controlip, controlport, userid, sessionid, padId, opType);
        }
    }

    private native int native_setLoginParams(String controlip, int controlport, int userid, String sessionid, String padId, int opType);

    /**
     * Converts playAudio to the audio mode the native call takes: true becomes 3 and false becomes
     * 1.
     */
    public int setPlayParams(String packageName, int encodeType, int playStartPos, int playEndPos, int maxFPS, int minFPS, int bitrate, int gop,
                             int resolutionLevel, int videoQuality, boolean playAudio, int previewWidth, int previewHeight) {
        return native_setPlayParams(packageName, encodeType, playStartPos, playEndPos, maxFPS, minFPS, bitrate, gop, resolutionLevel, videoQuality,
                playAudio ? 3 : 1, previewWidth, previewHeight);
    }


    public SWDataSourceListener getSWDataSourceListener() {
        return mListener;
    }


    public void specificControl(String controlIp, int controlPort) {
        specificControlIp = controlIp;
        specificPort = controlPort;
    }

    private native int native_setPlayParams(String packageName, int encodeType, int playStartPos, int playEndPos, int maxFPS, int minFPS, int bitrate,
                                            int gop,
                                            int resolutionLevel, int videoQuality, int audioMode, int previewWidth, int previewHeight);

    /**
     * @param previewWidth  预览宽度
     * @param previewHeight 预览高度
     */
    public int setPlayParams(SWPlayInfo playInfo, String packageName, int previewWidth, int previewHeight) {
        // A nonzero resultCode is returned unchanged without touching native state. Otherwise the
        // session fields go to the upload log, login parameters are set with opType 0, and only if
        // that returns 0 are play parameters (start and end positions -1) and video levels
        // applied. The result of setVideoLevels is not part of the return value.
        if (playInfo.resultCode != 0) {
            return playInfo.resultCode;
        }

        // The log instance may be null here, in which case copying the parameters is skipped.
        HandleUploadLog instance = HandleUploadLog.getInstance();
        if (instance != null) {
            instance.setLogBeanParams("padCode", playInfo.padCode);
            instance.setLogBeanParams("sessionId", playInfo.sessionId);
            instance.setLogBeanParams("videoMode", String.valueOf(playInfo.videoQuality));
            instance.setLogBeanParams("packageName", packageName);
        }

        int ret = setLoginParams(playInfo.controlIp, playInfo.controlPort, playInfo.userId, playInfo.sessionId, playInfo.padCode, 0);
        if (ret == 0) {
            ret = setPlayParams(packageName, playInfo.encodeType, -1, -1, playInfo.maxFPS, playInfo.minFPS, playInfo.bitrate, playInfo.gop,
                    playInfo.resolutionLevel, playInfo.videoQuality, playInfo.playAudio == 1, previewWidth, previewHeight);

            setVideoLevels(playInfo.videoLevels);
        }

        return ret;
    }


    @Override
    public int setVideoLevels(SWPlayInfo.VideoLevel[] levels) {
        int nret = -1;
        if (levels != null) {
            // Sized for every entry, nulls included; for example, three levels with one null give
            // a 96-byte array whose first 64 bytes are filled and a count of 2, the rest staying
            // zero.
            ByteBuffer levelBuffer = ByteBuffer.allocate(levels.length * 8 * 4);
            // Native byte order, so the ints keep the platform's own layout when passed to
            // native_setVideoLevels.
            levelBuffer.order(ByteOrder.nativeOrder());

            int count = 0;
            for (int i = 0; i < levels.length; i++) {
                SWPlayInfo.VideoLevel level = levels[i];
                if (level != null) {
                    // This field order and the eight-int stride form the record layout passed to
                    // native_setVideoLevels; changing either changes what each record holds.
                    levelBuffer.putInt(level.encodetype);
                    levelBuffer.putInt(level.width);
                    levelBuffer.putInt(level.height);
                    levelBuffer.putInt(level.maxfps);
                    levelBuffer.putInt(level.minfps);
                    levelBuffer.putInt(level.bitrate);
                    levelBuffer.putInt(level.gop);
                    levelBuffer.putInt(level.resolutionLevel);

                    count++;
                }
            }

            nret = native_setVideoLevels(levelBuffer.array(), count);
        }

        return nret;
    }

    private native int native_setVideoLevels(byte[] levels, int levelcount);

    /**
     * 设置视频分辨率等级
     *
     * @param level 等级
     */
    @Override
    public int setVideoLevel(int level) {
        // Reports the level change to the upload log before forwarding it.
        HandleUploadLog.getInstance().sendLogToServer(1004, null);
        return native_setVideoLevel(level);
    }

    private native int native_setVideoLevel(int level);

    @Override
    public int getVideoLevel() {
        return native_getVideoLevel();
    }

    private native int native_getVideoLevel();


    /**
     * 系统-返回
     */
    @Override
    public int requestBack() {
        // Back, Home and Menu all go through sendKeyEvent with action 3 and the matching KEY_
        // constant.
        return sendKeyEvent(3, KEY_BACK);
    }

    private static final int KEY_BACK = 158;
    private static final int KEY_MENU = 139;
    private static final int KEY_HOME = 172;

    /**
     * 系统-Home
     */
    @Override
    public int requestHome() {
        return sendKeyEvent(3, KEY_HOME);
    }

    /**
     * 系统-Menu
     */
    @Override
    public int requestMenu() {
        return sendKeyEvent(3, KEY_MENU);
    }

    @Override
    public int sendAudio(int timestamp, byte[] data) {
        return native_sendAudio(timestamp, data);
    }

    @Override
    public int sendVideo(int timestamp, byte[] data) {
        return native_sendVideo(timestamp, data);
    }

    @Override
    public int sendKeyEvent(int action, int keycode) {
        return native_sendKeyEvent(action, keycode);
    }

    @Override
    public int sendInputLocation(float latitude, float longitude, float altitude, float accuracy, float speed, float direction, float altitudeAccuracy, float directionAccuracy, String location) {
        return native_sendInputLocation(latitude, longitude, altitude, accuracy, speed, direction, altitudeAccuracy, directionAccuracy, location);
    }

    @Override
    public int sendInputAccelerometer(float x, float y, float z) {
        return native_sendInputAccelerometer(x, y, z);
    }

    @Override
    public int sendInputAltimeter(float altitude, float pressure) {
        return native_sendInputAltimeter(altitude, pressure);
    }

    @Override
    public int sendInputGyro(float x, float y, float z) {
        return native_sendInputGyro(x, y, z);
    }

    @Override
    public int sendInputMagnetometer(float x, float y, float z) {
        return native_sendInputMagnetometer(x, y, z);
    }

    @Override
    public int sendInputGravity(float x, float y, float z) {
        return native_sendInputGravity(x, y, z);
    }

    @Override
    protected int recordVideo(String filename) {
        h264FileName = filename;
        return 0;
    }

    @Override
    protected int start() {
        // Holding the inherited lock serializes start with stop, so the writer is not opened and
        // closed at the same time.
        synchronized (lock) {
            started = true;

            if (h264FileName != null) {
                try {
                    // If the file cannot be opened, the error is printed and the session still
                    // starts, just without recording.
                    h264Writer = new FileOutputStream(h264FileName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            HandleUploadLog.getInstance().sendLogToServer(1010, null);
            return native_start();
        }
    }

    @Override
    protected void stop() {
        synchronized (lock) {
            // Clears started before stopping native code, so later pop calls return -1; notify
            // wakes one thread waiting on lock.
            started = false;
            lock.notify();
            native_stop();

            // Closing and nulling the writer ends recording; writeH264 reads the field once, so a
            // write racing with this sees either the old stream, whose IOException is caught, or
            // null.
            if (h264Writer != null) {
                try {
                    h264Writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                h264Writer = null;
            }
        }
    }

    @Override
    protected void collectDecodeTime(int time) {
        native_collectDecodeTime(time);
    }

    /**
     * 将H264帧放入缓存中
     *
     * @param naluType frame type
     * @param data     frame data[naluType]
     */
    private void _incomingVideo(int naluType, byte[] data) {
        // naluType 3 frames are queued as they are; naluType 2 frames are queued as they are if
        // they are an SPS, otherwise with sps and pps in front; any other type is dropped. Each
        // queued frame wakes one waiter and is appended to the recording file.
        synchronized (vlock) {
            DecoderInputBuffer frame = null;

            if (naluType == 3) {
                frame = new DecoderInputBuffer(data);
            } else if (naluType == 2) {
                // Byte 4 is read as the NAL header, which assumes a 4-byte start code in front of
                // it; H.264 NAL type 7 is an SPS.
                byte type = data[4];
                boolean isSps = ((type & 0x1f) == 7);
                if (isSps) {
                    frame = new DecoderInputBuffer(data);
                } else {
                    // Example: with a 20-byte sps, an 8-byte pps and a 1000-byte frame, the buffer
                    // is 1028 bytes laid out as sps, pps, frame.
                    byte[] buffer = new byte[data.length + this.sps.length + this.pps.length];
                    System.arraycopy(this.sps, 0, buffer, 0, this.sps.length);
                    System.arraycopy(this.pps, 0, buffer, this.sps.length, this.pps.length);
                    System.arraycopy(data, 0, buffer, this.sps.length + this.pps.length, data.length);

                    frame = new DecoderInputBuffer(buffer);
                }

                // Trimming only happens on naluType 2: once more than 20 frames are queued, 10 are
                // removed from the tail (the newest) before adding, so 21 queued become 11 and
                // then 12.
                if (videoList.size() > MAX_VIDEO_FRAME_SIZE) {
                    for (int i = 0; i < MAX_VIDEO_FRAME_SIZE / 2; i++) {
                        videoList.removeLast();
                    }
                }
            }

            if (frame != null) {
                videoList.add(frame);
                vlock.notify();

                writeH264(frame.data);
            }
        }
    }

    @Override
    protected int popVideoFrame(DecoderInputBuffer frame, int timeout) {
        // Returns -1 when not started, 1 after copying the oldest frame into frame, or 0 if the
        // queue is still empty. With an empty queue and a positive timeout it waits once for up to
        // timeout ms; a notify, a timeout or an interrupt all fall through to the recheck.
        synchronized (vlock) {
            if (!started) {
                return -1;
            }

            if (videoList.size() == 0 && timeout > 0) {
                try {
                    vlock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (videoList.size() > 0) {
                DecoderInputBuffer v = videoList.removeFirst();
                frame.copyFrom(v);
                return 1;
            }
        }

        return 0;
    }

    @Override
    protected int getVideoFrameCount() {
        synchronized (vlock) {
            return videoList.size();
        }
    }

    private static final int MAX_VIDEO_FRAME_SIZE = 20;

    /**
     * Copies the field to a local so that stop setting it to null cannot cause a null dereference
     * between the check and the write; write errors are printed and ignored.
     */
    private void writeH264(byte[] nalu) {
        FileOutputStream writer = h264Writer;
        if (writer != null) {
            try {
                writer.write(nalu);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将 AAC 帧放入缓存当中
     *
     * @param data aac frame
     */
    private void _incomingAudio(byte[] data) {
        // Keeps the audio queue bounded: when more than 20 frames wait, the 10 oldest are removed
        // from the head before the new frame is appended, then one waiting popAudioFrame is woken.
        synchronized (alock) {
            if (audioList.size() > MAX_AUDIO_FRAME_SIZE) {
                for (int i = 0; i < MAX_AUDIO_FRAME_SIZE / 2; i++) {
                    audioList.removeFirst();
                }
            }

            DecoderInputBuffer frame = new DecoderInputBuffer(data);
            audioList.add(frame);
            alock.notify();
        }
    }

    private static final int MAX_AUDIO_FRAME_SIZE = 20;

    @Override
    protected int popAudioFrame(DecoderInputBuffer frame, int timeout) {
        // Same contract as popVideoFrame: -1 when not started, 1 with the oldest audio frame
        // copied, and 0 when nothing is queued after the timeout or an interrupt.
        synchronized (alock) {
            if (!started) {
                return -1;
            }

            if (audioList.size() == 0 && timeout > 0) {
                try {
                    alock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (audioList.size() > 0) {
                DecoderInputBuffer a = audioList.removeFirst();
                frame.copyFrom(a);
                return 1;
            }
        }

        return 0;
    }

    @Override
    protected int getAudioFrameCount() {
        synchronized (alock) {
            return audioList.size();
        }
    }

    @Override
    protected void release() {
        // Releases native resources and logs, then drops queued handler messages so no listener
        // callback runs afterwards for events posted earlier.
        native_release();

        HandleUploadLog.getInstance().sendLogToServer(1011, null);

        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected SWKeyEvent getKeyEventHandler() {
        return this;
    }

    private native int native_sendAudio(int timestamp, byte[] data);

    private native int native_sendVideo(int timestamp, byte[] data);

    private native int native_sendKeyEvent(int actionType, int keyCode);

    private native int native_sendInputLocation(float latitude, float longitude, float altitude, float accuracy, float speed, float direction, float altitudeAccuracy, float directionAccuracy, String provider);

    private native int native_sendInputAccelerometer(float x, float y, float z);

    private native int native_sendInputGyro(float x, float y, float z);

    private native int native_sendInputMagnetometer(float x, float y, float z);

    private native int native_sendInputAltimeter(float altitude, float pressure);

    private native int native_sendInputGravity(float x, float y, float z);

    /**
     * 调用底层 TouchEvent 接口
     */
    private native int native_sendTouchEvent(int actionType, int pointerNum, int[] ids, int[] xs, float[] ys);

    private native int native_start();

    private native void native_stop();

    private native void native_collectDecodeTime(int timeMs);

    private native void native_release();

    /**
     * Action codes passed to native_sendKeyEvent and native_sendTouchEvent.
     */
    private static final int SEND_KEY_DOWN = 0x01;
    private static final int SEND_KEY_UP = 0x02;
    private static final int SEND_PAD_TOUCH_DOWN = 0x04;
    private static final int SEND_PAD_MOVE = 0x08;
    private static final int SEND_PAD_TOUCH_UP = 0x10;

    @Override
    public void OnKeyDown(int keyCode) {
        native_sendKeyEvent(SEND_KEY_DOWN, keyCode);
    }

    @Override
    public void OnKeyUp(int keyCode) {
        native_sendKeyEvent(SEND_KEY_UP, keyCode);
    }

    @Override
    public void OnTouchEvent(int actionType, int pointerNum, int[] ids, int[] xs, float[] ys, MotionEvent event) {
        // Maps Android touch actions to pad codes and sends the full pointer arrays each time,
        // changing them in place. On ACTION_POINTER_UP the slot at the lifting pointer's id is set
        // to -1 if that id is within 0..pointerNum-1; on ACTION_UP or ACTION_CANCEL all pointerNum
        // slots are set to -1; both then send TOUCH_UP. Other actions send nothing.
        int type;
        switch (actionType) {
            case MotionEvent.ACTION_POINTER_DOWN:
                type = SEND_PAD_TOUCH_DOWN;
                native_sendTouchEvent(type, pointerNum, ids, xs, ys);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The slot is chosen by pointer id, so the arrays are taken to be indexed by id
                // rather than by pointer index.
                int pointerId = event.getPointerId(event.getActionIndex());
                if (pointerId >= 0 && pointerId < pointerNum) {
                    ids[pointerId] = -1;
                    xs[pointerId] = -1;
                    ys[pointerId] = -1f;

                }

                type = SEND_PAD_TOUCH_UP;
                native_sendTouchEvent(type, pointerNum, ids, xs, ys);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Arrays.fill(ids, 0, pointerNum, -1);
                Arrays.fill(xs, 0, pointerNum, -1);
                Arrays.fill(ys, 0, pointerNum, -1f);
                type = SEND_PAD_TOUCH_UP;
                native_sendTouchEvent(type, pointerNum, ids, xs, ys);
                break;
            case MotionEvent.ACTION_DOWN:
                type = SEND_PAD_TOUCH_DOWN;
                native_sendTouchEvent(type, pointerNum, ids, xs, ys);
                break;
            case MotionEvent.ACTION_MOVE:
                type = SEND_PAD_MOVE;
                native_sendTouchEvent(type, pointerNum, ids, xs, ys);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the Looper chosen in the constructor, so listener callbacks happen on that thread;
     * messages with other what codes are ignored.
     */
    private static class EventHandler extends Handler {
        private SWDataSource mDataSource;

        EventHandler(SWDataSource dataSource, Looper looper) {
            super(looper);
            mDataSource = dataSource;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_ONCONNECTED: {
                    if (mDataSource.mListener != null) {
                        mDataSource.mListener.onConnected();
                    }

                    break;
                }

                case PLAY_ONRECONNECTING: {
                    if (mDataSource.mListener != null) {
                        mDataSource.mListener.onReconnecting(msg.arg1);
                    }

                    break;
                }

                case PLAY_ONDISCONNECTED: {
                    HandleUploadLog.getInstance().sendLogToServer(1003, String.valueOf(msg.arg1), "onDisconnected", null);

                    if (mDataSource.mListener != null) {
                        mDataSource.mListener.onDisconnected(msg.arg1);
                    }

                    break;
                }

                // Rotation goes to the inherited video-stream listener, not to mListener.
                case PLAY_ONSCREENROTATION: {
                    if (mDataSource.mOnVideoStreamChangedListener != null) {
                        mDataSource.mOnVideoStreamChangedListener.onScreenRotation(mDataSource, msg.arg1);
                    }
                    break;
                }
                case PLAY_ONSENSORINPUT: {
                    if (mDataSource.mListener != null) {
                        mDataSource.mListener.onSensorInput(msg.arg1, msg.arg2);
                    }
                    break;
                }

                case PLAY_ONINFO: {
                    if (mDataSource.mListener != null) {
                        // obj is cast to String here; any other type would throw
                        // ClassCastException on the handler thread.
                        mDataSource.mListener.onPlayInfo((String) msg.obj);
                    }
                    break;
                }
            }
        }
    }

    private void _onAudioStreamChanged(int bps, int aacType, int sampleRate, int channelNum) {
        // Accepts 8000 to 96000 Hz and one or two channels; anything else is logged and leaves the
        // format unchanged. Builds a two-byte AAC AudioSpecificConfig: 5 bits of object type
        // (aacType + 1), 4 bits of frequency index and 4 bits of channel count.
        if (sampleRate < 8000 || sampleRate > 96000 || channelNum <= 0 || channelNum > 2) {
            SWLog.i(TAG, "id:" + mId + ", onAudioStreamChanged, sampleRate(" + sampleRate + ") or channelCount(" + channelNum + ") invalid");
            return;
        }

        synchronized (alock) {
            // A rate in range but absent from samplingFreq, such as 50000, falls back to index 4,
            // which is 44100.
            int freqIdx = 4;
            for (int i = 0; i < samplingFreq.length; i++) {
                if (samplingFreq[i] == sampleRate) {
                    freqIdx = i;
                    break;
                }
            }

            byte[] bytes = new byte[2];
            // Example: aacType 1, 44100 Hz (index 4) and 2 channels give byte0 = (2<<3)|(4>>1) =
            // 0x12 and byte1 = ((4<<7)&0x80)|(2<<3) = 0x10.
            bytes[0] = (byte) (((aacType + 1) << 3) | (freqIdx >> 1));
            bytes[1] = (byte) (((byte) ((freqIdx << 7) & 0x80)) | ((channelNum) << 3));
            ArrayList<byte[]> list = new ArrayList<byte[]>(1);
            list.add(bytes);
            // The config is the only codec-specific entry in the format, and the listener is
            // notified while alock is still held.
            setAudioFormat(Format.createAudioSampleFormat(MIMETYPE_AUDIO_AAC, channelNum, sampleRate, aacType, list));
            if (mOnAudioStreamChangedListener != null) {
                mOnAudioStreamChangedListener.onAudioStreamChanged(this);
            }
        }
    }

    /**
     * Position in this table is the AAC sampling frequency index.
     */
    private static final int[] samplingFreq = {
            96000, 88200, 64000, 48000,
            44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000
    };

    private static final String MIMETYPE_AUDIO_AAC = "audio/mp4a-latm";
    private static final String MIMETYPE_VIDEO_AVC = "video/avc";

    private void _onVideoStreamChanged(int videoWidth, int videoHeight, byte[] sps, byte[] pps) {
        // Width and height must be 1..65535 and both parameter sets non-null; otherwise nothing
        // changes.
        if (videoWidth <= 0 || videoWidth > 0xFFFF || videoHeight <= 0 || videoHeight > 0xFFFF || sps == null || pps == null) {
            SWLog.i(TAG, "id:" + mId + ", onVideoStreamChanged, videoWidth(" + videoWidth + ") or videoHeight(" + videoHeight + ") invalid");
            return;
        }

        // Done under vlock so _incomingVideo never sees a new sps paired with an old pps.
        synchronized (vlock) {
            this.sps = sps;
            this.pps = pps;
            ArrayList<byte[]> list = new ArrayList<byte[]>(2);
            list.add(sps);
            list.add(pps);
            // SPS and PPS become the codec-specific data, in that order.
            setVideoFormat(Format.createVideoSampleFormat(MIMETYPE_VIDEO_AVC, videoWidth, videoHeight, 0, list));
            if (mOnVideoStreamChangedListener != null) {
                mOnVideoStreamChangedListener.onVideoStreamChanged(this, videoWidth, videoHeight);
            }
        }
    }

    private static void postEventFromNative(Object dataSource_ref, int what, int arg1, int arg2, Object obj) {
        // Repackages an event as a Message so its handling moves to mEventHandler's Looper thread;
        // a null reference or a missing handler drops the event.
        SWDataSource ds = (SWDataSource) dataSource_ref;
        if (ds == null) {
            return;
        }

        if (ds.mEventHandler != null) {
            Message m = ds.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            ds.mEventHandler.sendMessage(m);
        }
    }


    /**
     * what codes dispatched by EventHandler; events posted through postEventFromNative must use
     * these values to reach a listener.
     */
    private static final int PLAY_ONINFO = 204;

    private static final int PLAY_ONCONNECTED = 200;
    private static final int PLAY_ONRECONNECTING = 199;
    private static final int PLAY_ONDISCONNECTED = 201;
    private static final int PLAY_ONSCREENROTATION = 202;
    private static final int PLAY_ONSENSORINPUT = 203;



    /**
     * Null only when the constructing thread had no Looper and no main Looper existed.
     */
    private EventHandler mEventHandler = null;
}
