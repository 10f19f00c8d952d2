/*
 * On each page-finished callback for a completed page, turns PageMetrics timestamps into phase
 * durations and request counters into hit rates. It reports them as the info of a
 * "bw_page_load_time" event. The event value is a decimal string of bit flags built from the
 * preload, cache and interruption state. Phases whose timestamps are unset or out of order are
 * simply omitted.
 */
package com.bytedance.bytewebview.stat;

import android.webkit.WebView;

import com.bytedance.bytewebview.events.ConfigProvider;
import com.bytedance.bytewebview.events.MonitorFacade;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.StatReporter;
import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingTimeStat extends StatReporter {
    public LoadingTimeStat(ConfigProvider srv) {
        super(srv);
    }

    @Override
    public void onPageFinished(final PageMetrics metrics, WebView wv) {
        if (metrics.isCompleted()) {
            reportLoadingTime(metrics, wv);
        }
    }

    /**
     * Bit 1 means preloaded, bit 2 means not served from cache, and bit 4 means interrupted. For
     * example, a preloaded page loaded from the network and not interrupted gives 1 | 2 = 3.
     */
    private int buildStatusFlags(PageMetrics metrics) {
        int flags = 0;
        if (metrics.isPreloaded()) {
            flags |= 1;
        }
        if (!metrics.isFromCache()) {
            flags |= 2;
        }
        if (metrics.isInterrupted()) {
            flags |= 4;
        }
        return flags;
    }

    public static boolean isReportEnabled() {
        return MonitorFacade.isServiceEnabled("bw_page_load_time");
    }

    private void reportLoadingTime(final PageMetrics metrics, WebView wv) {
        try {
            JSONObject info = new JSONObject();
            // Several phases share a starting stamp: content load time to first visible, and
            // content load time to page finish. Each phase goes through putPhaseDuration's checks
            // independently.
            putPhaseDuration(info, "load_started_time", metrics.getLoadStartTime(), metrics.getContentLoadTime());
            putPhaseDuration(info, "started_receivedtitle_time", metrics.getContentLoadTime(), metrics.getFirstVisibleTime());
            putPhaseDuration(info, "started_finished_time", metrics.getContentLoadTime(), metrics.getPageFinishTime());
            putPhaseDuration(info, "attached_finished_time", metrics.getCommitTime(), metrics.getPageFinishTime());
            putPhaseDuration(info, "user_experience_time", metrics.getNavigationTime(), metrics.getPageFinishTime());
            // Avoids dividing by zero; the three rates are left out when no request was seen.
            // Each is a count over the request count, e.g. 3 / 12 = 0.25.
            if (metrics.getRequestCount() > 0) {
                float offlineRate = ((float) metrics.getOfflineHitCount()) / metrics.getRequestCount();
                float preloadRate = ((float) metrics.getPreloadHitCount()) / metrics.getRequestCount();
                float customerRate = ((float) metrics.getCustomResponseCount()) / metrics.getRequestCount();
                info.put("offline_res_rate", offlineRate);
                info.put("preload_res_rate", preloadRate);
                info.put("customer_res_rate", customerRate);
            }
            JSONObject extra = new JSONObject();
            extra.put("original_url", metrics.getInitialUrl());
            extra.put("page_url", metrics.getCurrentUrl());
            // The flags int is sent as its decimal string, so 3 becomes "3".
            report("bw_page_load_time", String.valueOf(buildStatusFlags(metrics)), null, info, extra);
        } catch (Exception e) {
            Logger2.error("bw_LoadingTimeStat", "reportLoadingTime, e = " + e);
        }
    }

    /**
     * Treats a non-positive timestamp as unset and keeps only strictly positive durations. For
     * example, start 1200 and end 1500 store 300, while start 1500 and end 1500 store nothing.
     */
    private void putPhaseDuration(JSONObject info, String key, long startTime, long endTime) throws
            JSONException {
        if (startTime > 0 && endTime > 0) {
            long duration = endTime - startTime;
            if (duration > 0) {
                info.put(key, duration);
            }
        }
    }

    @Override
    public String getServiceName() {
        return "bw_page_load_time";
    }
}
