/*
 * Measures how long a page stays resumed: a resume stamps the start time, and a pause reports the
 * elapsed time as "bw_page_stay_time" with value "0". Zeroing the stamp after each pause means
 * repeated pauses without a resume in between report nothing. Spans shorter than 500 ms are logged
 * and dropped.
 */
package com.bytedance.bytewebview.stat;

import android.os.SystemClock;
import android.webkit.WebView;

import com.bytedance.bytewebview.events.ConfigProvider;
import com.bytedance.bytewebview.events.MonitorFacade;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.StatReporter;
import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONObject;

public class PageStayTimeStat extends StatReporter {
    public PageStayTimeStat(ConfigProvider srv) {
        super(srv);
    }

    /**
     * The field initializer stamps construction time, so a pause before any resume measures from
     * when the listener was created.
     */
    private long pageStartTime = SystemClock.uptimeMillis();

    @Override
    public void onPageStateChanged(PageMetrics metrics, WebView wv, boolean resumed) {
        if (resumed) {
            pageStartTime = SystemClock.uptimeMillis();
        } else {
            // A zero start means the span was already reported or ended, so a second pause in a
            // row is skipped.
            if (pageStartTime > 0) {
                long time = SystemClock.uptimeMillis() - pageStartTime;
                reportPageStayTime(metrics, time);
            }
            pageStartTime = 0;
        }
    }

    public static boolean isReportEnabled() {
        return MonitorFacade.isServiceEnabled("bw_page_stay_time");
    }

    private void reportPageStayTime(final PageMetrics metrics, long time) {
        // For example, a 420 ms span only logs a warning, while 500 ms is reported.
        if (time < 500) {
            Logger2.warn("bw_PageStayTimeStat", "monitorPageStayTime, too short! time = " + time);
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("stay_time", time);
            JSONObject extra = new JSONObject();
            extra.put("original_url", metrics.getInitialUrl());
            extra.put("page_url", metrics.getCurrentUrl());
            report("bw_page_stay_time", "0", null, info, extra);
        } catch (Exception e) {
            Logger2.error("bw_PageStayTimeStat", "monitorPageStayTime, e = " + e);
        }
    }

    @Override
    public String getServiceName() {
        return "bw_page_stay_time";
    }
}
