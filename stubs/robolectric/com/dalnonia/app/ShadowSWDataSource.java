// Stand-in for the native peer of com.fenvitia.play.SWDataSource (the cloud-play stream library libbrivitor_sw), which is not part of this build.
package com.dalnonia.app;

import com.fenvitia.play.SWDataSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A Robolectric shadow, registered in robolectric.properties. That file instruments
 * com.fenvitia.play, so System.loadLibrary is skipped and the native methods this shadow leaves out
 * answer 0 (null for SWLog.version). The peer "connects" as soon as the stream is started, keeps the
 * chosen video level, and, from a thread of its own as the native library does, reports a 1280x720
 * H.264 video stream and sends it small frames at 25 a second until the stream is stopped.
 */
@Implements(SWDataSource.class)
public class ShadowSWDataSource {

    /** The event code the native library posts when the stream is up (see SWDataSource.postEventFromNative). */
    private static final int ON_CONNECTED = 200;
    /**
     * How long the stream takes to come up after native_start (SWPlayer makes the handler its stream
     * callbacks post to once native_start has returned), and the time between two frames.
     */
    private static final int CONNECT_MS = 200;
    private static final int FRAME_MS = 40;
    /** A frame type of SWDataSource._incomingVideo: 2 a key frame, 3 any other. */
    private static final int KEY_FRAME = 2;
    private static final int FRAME = 3;

    @RealObject
    private SWDataSource realDataSource;

    private int videoLevel = 2;
    private volatile Thread streamer;

    @Implementation
    protected int native_start() {
        // posted the way the native library does; it reaches the listener on the looper
        ReflectionHelpers.callStaticMethod(SWDataSource.class, "postEventFromNative",
                ClassParameter.from(Object.class, realDataSource),
                ClassParameter.from(int.class, ON_CONNECTED),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, null));
        streamer = new Thread(this::stream, "brivitor_sw-stream");
        streamer.setDaemon(true);
        streamer.start();
        return 0;
    }

    /** Reports the stream (size, SPS and PPS), then sends a key frame each second and plain frames between. */
    private void stream() {
        try {
            Thread.sleep(CONNECT_MS);
            ReflectionHelpers.callInstanceMethod(realDataSource, "_onVideoStreamChanged",
                    ClassParameter.from(int.class, 1280),
                    ClassParameter.from(int.class, 720),
                    ClassParameter.from(byte[].class, new byte[]{0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x1f}),
                    ClassParameter.from(byte[].class, new byte[]{0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80}));
            for (int frame = 0; streamer == Thread.currentThread(); frame++) {
                boolean key = frame % 25 == 0;
                ReflectionHelpers.callInstanceMethod(realDataSource, "_incomingVideo",
                        ClassParameter.from(int.class, key ? KEY_FRAME : FRAME),
                        ClassParameter.from(byte[].class, new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) 0x88}));
                Thread.sleep(FRAME_MS);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /** Ends the stream: no frame is sent once this returns. */
    @Implementation
    protected void native_stop() {
        Thread thread = streamer;
        streamer = null;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Implementation
    protected int native_setVideoLevel(int level) {
        videoLevel = level;
        return 0;
    }

    @Implementation
    protected int native_getVideoLevel() {
        return videoLevel;
    }
}
