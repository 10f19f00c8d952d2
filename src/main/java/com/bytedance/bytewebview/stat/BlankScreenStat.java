/*
 * Runs a blank-screen check on the WebView each time a page finishes, times how long the check
 * takes, and reports one "bw_blank_screen" event. The event value is "1" when
 * BlankDetectUtils.detectStatus returns 1 and "0" otherwise. URL and error fields from PageMetrics
 * go into the extra object only for a blank result. The status object carries the load outcome,
 * and the info object carries detection cost, the result and the commit-to-finish time.
 */
package com.bytedance.bytewebview.stat;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.bytewebview.blankdetect.BlankDetectUtils;
import com.bytedance.bytewebview.events.ConfigProvider;
import com.bytedance.bytewebview.events.MonitorFacade;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.StatReporter;
import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONObject;

public class BlankScreenStat extends StatReporter {
    public BlankScreenStat(ConfigProvider srv) {
        super(srv);
    }

    @Override
    public void onPageFinished(final PageMetrics metrics, WebView wv) {
        reportBlankScreen(metrics, wv);
    }

    private void reportBlankScreen(final PageMetrics metrics, WebView wv) {
        // Detection runs on the calling thread between two uptime readings, so detect_duration is
        // its cost in milliseconds. It is outside the try, so an exception thrown by the check is
        // not caught here.
        long startTime = SystemClock.uptimeMillis();
        boolean result = BlankDetectUtils.detectStatus(wv) == 1;
        long detectDuration = SystemClock.uptimeMillis() - startTime;
        JSONObject extraInfo = null;
        try {
            if (result) {
                extraInfo = new JSONObject();
                extraInfo.put("original_url", metrics.getInitialUrl());
                extraInfo.put("page_url", metrics.getCurrentUrl());
                if (!TextUtils.isEmpty(metrics.getFailingUrl())) {
                    extraInfo.put("error_url", metrics.getFailingUrl());
                }
                extraInfo.put("error_type", metrics.getErrorCode());
                extraInfo.put("error_code", metrics.getPrimaryError());
                extraInfo.put("load_res_err_times", metrics.getRetryCount());
            }
            JSONObject status = new JSONObject();
            // Succeeded pages report their error code, completed pages report 1, and any other
            // page reports 0.
            status.put("load_status", metrics.isSucceeded() ? metrics.getErrorCode()
                    : (metrics.isCompleted() ? 1 : 0));
            JSONObject info = new JSONObject();
            info.put("detect_duration", detectDuration);
            info.put("detect_result", result ? 1 : 0);
            // Only a positive difference is kept. For example, commit 1000 and finish 1800 give
            // 800, while 0 or a negative value is left out.
            long duration = metrics.getFinishTime() - metrics.getCommitTime();
            if (duration > 0) {
                info.put("attach_detach_time", duration);
            }
            report("bw_blank_screen", result ? "1" : "0", status, info, extraInfo);
        } catch (Exception e) {
            Logger2.error("bw_BlankScreenStat", "detectBlankScreen e = " + e);
        }
    }

    public static boolean isReportEnabled() {
        return MonitorFacade.isServiceEnabled("bw_blank_screen");
    }

    @Override
    public String getServiceName() {
        return "bw_blank_screen";
    }
}
