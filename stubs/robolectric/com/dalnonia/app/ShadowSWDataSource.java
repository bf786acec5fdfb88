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
 * chosen video level, and streams no frames.
 */
@Implements(SWDataSource.class)
public class ShadowSWDataSource {

    /** The event code the native library posts when the stream is up (see SWDataSource.postEventFromNative). */
    private static final int ON_CONNECTED = 200;

    @RealObject
    private SWDataSource realDataSource;

    private int videoLevel = 2;

    @Implementation
    protected int native_start() {
        // posted the way the native library does; it reaches the listener on the looper
        ReflectionHelpers.callStaticMethod(SWDataSource.class, "postEventFromNative",
                ClassParameter.from(Object.class, realDataSource),
                ClassParameter.from(int.class, ON_CONNECTED),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, null));
        return 0;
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
