package com.fenvitia.play.log;

import android.app.Application;
import android.util.Log;

import com.brivitor.uploadlog.HandleLog;
import com.brivitor.uploadlog.bean.LogInfoBean;

/**
 * Event log of the cloud-play session, sent through the upload-log module (HandleLog). init fills
 * in the device facts once; the session's values are set with setLogBeanParams; each
 * sendLogToServer posts the whole record with its event code (1001 start, 1002 first frame, 1003
 * disconnect, 1004 video level, 1010 stream start, 1011 release).
 */
public class HandleUploadLog {
    private static final String TAG = "HandleUploadLog";
    /**
     * Created eagerly, so every caller shares one record whether or not init has run.
     */
    private static final HandleUploadLog instance = new HandleUploadLog();

    /** session values removed again by stop() */
    private static final String[] SESSION_KEYS = {"padCode", "sessionId", "videoMode", "packageName", "showVideo",
            "code", "errorCode", "errorMsg", "extra", "time"};

    private HandleLog mHandleLog = null;
    private boolean mUpload = false;
    private boolean mIsDebug = false;

    private HandleUploadLog() {
    }

    public static HandleUploadLog getInstance() {
        return instance;
    }

    /**
     * @param sdkVersion  version of the cloud-play SDK
     * @param packageName the host app's package
     * @param upload      whether records are sent (false: only kept, and logged in debug mode)
     */
    public synchronized void init(Application app, String sdkVersion, String packageName, boolean upload) {
        mUpload = upload;
        // A second init keeps the existing HandleLog, so the session values already set survive;
        // only the upload flag and the two device facts are rewritten.
        if (mHandleLog == null) {
            mHandleLog = new HandleLog();
        }
        LogInfoBean bean = mHandleLog.getLogInfoBean();
        bean.setParam("sdkVersion", sdkVersion);
        bean.setParam("hostPackage", packageName);
        mHandleLog.setCommonLogInfo(app);
    }

    /**
     * In debug mode every record is also written to logcat.
     */
    public synchronized void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public synchronized void setLogBeanParams(String key, String value) {
        // Values set before init are dropped, not kept for later.
        if (mHandleLog != null) {
            mHandleLog.getLogInfoBean().setParam(key, value);
        }
    }

    public void sendLogToServer(int code, String extra) {
        sendLogToServer(code, null, null, extra);
    }

    /**
     * Sends the record with this event; nothing happens before init.
     */
    public synchronized void sendLogToServer(int code, String errorCode, String errorMsg, String extra) {
        if (mHandleLog == null) {
            return;
        }
        LogInfoBean bean = mHandleLog.getLogInfoBean();
        bean.setParam("code", String.valueOf(code));
        // All four keys are written on every event; the short form passes null for the two error
        // fields.
        bean.setParam("errorCode", errorCode);
        bean.setParam("errorMsg", errorMsg);
        bean.setParam("extra", extra);
        bean.setParam("time", String.valueOf(System.currentTimeMillis()));
        // With upload off, the record is only rendered to a string, which debug mode then logs.
        String record = mUpload ? mHandleLog.uploadLog() : bean.toString();
        if (mIsDebug) {
            Log.d(TAG, record);
        }
    }

    /**
     * Ends the session: its values are cleared, the device facts are kept for the next one.
     */
    public synchronized void stop() {
        if (mHandleLog == null) {
            return;
        }
        LogInfoBean bean = mHandleLog.getLogInfoBean();
        // The device facts and the common info from init are not in SESSION_KEYS, so they outlast
        // stop().
        for (String key : SESSION_KEYS) {
            bean.setParam(key, null);
        }
    }
}
