package com.fenvitia.play;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the cloud-play code: to logcat, and also appended to a file when init was given one.
 */
public class SWLog {
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_NONE = 4;

    /**
     * Until init runs, every level is written to logcat and nothing goes to a file.
     */
    private static int sLevel = LEVEL_DEBUG;
    private static Writer sWriter = null;
    private static final Object sLock = new Object();

    private SWLog() {
    }

    /**
     * @param level       lowest level written (LEVEL_DEBUG writes everything, LEVEL_NONE nothing)
     * @param logFilePath file the lines are appended to, or null for logcat only
     */
    public static void init(int level, String logFilePath) {
        synchronized (sLock) {
            sLevel = level;
            // Any previous file is closed first. If the new file fails to open, logging goes to
            // logcat only.
            closeWriter();
            if (logFilePath != null) {
                try {
                    sWriter = new FileWriter(logFilePath, true);
                } catch (IOException e) {
                    Log.e("SWLog", "can't open " + logFilePath + ": " + e);
                }
            }
        }
    }

    /**
     * Version of the native stream library.
     */
    public static native String version();

    public static void d(String tag, String msg) {
        if (sLevel <= LEVEL_DEBUG) {
            Log.d(tag, msg);
            write("D", tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLevel <= LEVEL_INFO) {
            Log.i(tag, msg);
            write("I", tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLevel <= LEVEL_ERROR) {
            Log.e(tag, msg);
            write("E", tag, msg);
        }
    }

    private static void write(String level, String tag, String msg) {
        synchronized (sLock) {
            if (sWriter == null) {
                return;
            }
            try {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                sWriter.write(time + " " + level + "/" + tag + ": " + msg + "\n");
                // Flushed on every line, so the file holds everything logged before a crash.
                sWriter.flush();
            } catch (IOException e) {
                // After a write error no file is used until the next init, while logcat output
                // goes on.
                closeWriter();
            }
        }
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException e) {
                // nothing more to do with a broken log file
            }
            sWriter = null;
        }
    }
}
