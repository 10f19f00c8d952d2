// Stand-in for the AppLog SDK's event queue (com.bytedance.applog.report.EventLogger). No AppLog
// engine or event server here: onEvent drops the page record (nothing is uploaded).
package com.bytedance.applog.report;

import com.bytedance.applog.model.PageRecord;

public class EventLogger {
    public static void onEvent(PageRecord record) {
    }
}
