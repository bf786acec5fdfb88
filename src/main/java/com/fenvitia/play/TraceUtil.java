/*
 * Wraps android.os.Trace so callers need no API-level check of their own.
 */
package com.fenvitia.play;

import android.os.Build;
import android.os.Trace;

/**
 * Systrace sections around codec calls (no-ops before API 18).
 */
final class TraceUtil {
    private TraceUtil() {
    }

    static void beginSection(String sectionName) {
        // android.os.Trace first appeared in API 18.
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.beginSection(sectionName);
        }
    }

    static void endSection() {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }
    }
}
