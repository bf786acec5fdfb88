package com.dalnonia.app;

import com.fenvitia.play.SWDataSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the native peer of SWDataSource (the cloud-play stream library libbrivitor_sw, which
 * is not part of this build). robolectric.properties instruments com.fenvitia.play, so
 * System.loadLibrary is skipped and the native methods this shadow leaves out answer 0. The peer
 * "connects" as soon as the stream is started, keeps the chosen video level, and streams no frames.
 */
@Implements(SWDataSource.class)
public class ShadowSWDataSource {

    /** Event codes the native library posts (see SWDataSource.postEventFromNative). */
    public static final int ON_CONNECTED = 200;
    public static final int ON_DISCONNECTED = 201;
    public static final int ON_INFO = 204;

    @RealObject
    private SWDataSource realDataSource;

    private int videoLevel = 2;
    private boolean started;

    @Implementation
    protected int native_start() {
        started = true;
        post(realDataSource, ON_CONNECTED, 0, 0, null);
        return 0;
    }

    @Implementation
    protected void native_stop() {
        started = false;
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

    public boolean isStarted() {
        return started;
    }

    /** Posts an event the way the native library does; it reaches the listener on the looper. */
    public static void post(SWDataSource dataSource, int what, int arg1, int arg2, Object obj) {
        ReflectionHelpers.callStaticMethod(SWDataSource.class, "postEventFromNative",
                ClassParameter.from(Object.class, dataSource),
                ClassParameter.from(int.class, what),
                ClassParameter.from(int.class, arg1),
                ClassParameter.from(int.class, arg2),
                ClassParameter.from(Object.class, obj));
    }
}
