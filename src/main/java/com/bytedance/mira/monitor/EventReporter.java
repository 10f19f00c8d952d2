/*
 * Sends numbered framework steps to MiraReporter: plain steps get an empty detail, and errors get
 * the throwable text plus any extra JSON, also logged with the stack trace.
 */
package com.bytedance.mira.monitor;

import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.log.MiraReporter;

import org.json.JSONObject;

/**
 * Reports a numbered framework step (e.g. "3_fail_1") through MiraReporter.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String event) {
        MiraReporter.report(event, "");
    }

    public static void reportError(String event, Throwable e, JSONObject extra) {
        MiraLogger.e("mira/report", event, e);
        MiraReporter.report(event, String.valueOf(e) + (extra == null ? "" : " " + extra));
    }
}
