// Stand-in for the APM monitor facade com.bytedance.framwork.core.monitor.b (obfuscated
// MonitorUtils): a monitorCommonLog, b monitorDuration, c monitorEvent, d monitorPerformance,
// e monitorStatusAndDuration, f monitorStatusRate. No APM server here: each report is written to
// logcat only.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

public class b {
    private static final String TAG = "ApmMonitor";

    private static void log(String kind, String name, Object... parts) {
        StringBuilder sb = new StringBuilder(kind).append(' ').append(name);
        for (Object part : parts) {
            sb.append(' ').append(part);
        }
        Log.i(TAG, sb.toString());
    }

    public static void a(String logType, JSONObject log) {
        log("commonLog", logType, log);
    }

    public static void b(String serviceName, JSONObject duration, JSONObject extra) {
        log("duration", serviceName, duration, extra);
    }

    public static void c(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        log("event", serviceName, category, metric, extra);
    }

    public static void d(String type, String status, JSONObject category, JSONObject metric, JSONObject extra) {
        log("performance", type, status, category, metric, extra);
    }

    public static void e(String serviceName, int status, JSONObject duration, JSONObject extra) {
        log("statusAndDuration", serviceName, status, duration, extra);
    }

    public static void f(String serviceName, int status, JSONObject extra) {
        log("statusRate", serviceName, status, extra);
    }
}
