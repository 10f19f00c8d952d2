/*
 * Opens and closes android.os.Trace sections only while the debug trace switch is on and the
 * device runs API 18 or later, where Trace exists.
 */
package com.bytedance.apm6.util;

import android.os.Build;
import android.os.Trace;

public class TraceUtil {
    public static void beginTrace(String name) {
        if (ApmDebug.isTraceEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(name);
        }
    }

    /**
     * Must pair with an earlier beginTrace on the same thread, since Trace closes the section
     * begun most recently.
     */
    public static void endTrace() {
        if (ApmDebug.isTraceEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }
}
