/*
 * Reports a "bw_page_load_result" event from three callbacks, each with a different value. Success
 * sends the metrics' error code, completion sends 1 and timeout sends 0. When the error code is
 * not 1, a JSON object with the elapsed load time is added. Negative codes also add the primary
 * error and, if present, the error message. URLs always go in the extra object.
 */
package com.bytedance.bytewebview.stat;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.bytewebview.events.ConfigProvider;
import com.bytedance.bytewebview.events.MonitorFacade;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.StatReporter;
import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONObject;

public class PageLoadResultStat extends StatReporter {
    public PageLoadResultStat(ConfigProvider srv) {
        super(srv);
    }

    @Override
    public void onPageSucceeded(final PageMetrics metrics, WebView wv) {
        // The event value here is the error code itself, not a fixed number.
        reportPageLoadResult(metrics, wv, metrics.getErrorCode());
    }

    @Override
    public void onPageCompleted(final PageMetrics metrics, WebView wv) {
        reportPageLoadResult(metrics, wv, 1);
    }

    @Override
    public void onPageTimeout(final PageMetrics metrics, WebView wv) {
        reportPageLoadResult(metrics, wv, 0);
    }

    public static boolean isReportEnabled() {
        return MonitorFacade.isServiceEnabled("bw_page_load_result");
    }

    private void reportPageLoadResult(PageMetrics metrics, WebView wv, int result) {
        JSONObject info = null;
        try {
            JSONObject extra = new JSONObject();
            extra.put("original_url", metrics.getInitialUrl());
            extra.put("page_url", metrics.getCurrentUrl());
            if (metrics.getErrorCode() != 1) {
                // page_load_time is measured up to the moment of reporting, not to a stored finish
                // stamp. For example, load start 5000 and now 7300 give 2300.
                info = new JSONObject();
                // 页面加载时间
                long pageLoadTime = SystemClock.uptimeMillis() - metrics.getLoadStartTime();
                info.put("page_load_time", pageLoadTime);
                // Only negative codes carry error details. Other codes that are not 1 get just the
                // load time.
                if (metrics.getErrorCode() < 0) {
                    info.put("error_code", metrics.getPrimaryError());
                    if (!TextUtils.isEmpty(metrics.getErrorDetail())) {
                        extra.put("error_msg", metrics.getErrorDetail());
                    }
                }
            }
            // The third argument is null when the error code is 1, and the info slot is always
            // null.
            report("bw_page_load_result", String.valueOf(result), info, null, extra);
        } catch (Exception e) {
            Logger2.error("bw_PageLoadResultStat", "reportPageLoadResult, e = " + e);
        }
    }

    @Override
    public String getServiceName() {
        return "bw_page_load_result";
    }
}
