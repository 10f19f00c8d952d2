/*
 * For each load-error callback, reports a "bw_res_load_error" event. The page and failing URLs go
 * in the extra object, and the primary error is passed in the third argument. The metrics' error
 * code becomes the event value string.
 */
package com.bytedance.bytewebview.stat;

import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.bytewebview.events.ConfigProvider;
import com.bytedance.bytewebview.events.MonitorFacade;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.StatReporter;
import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONObject;

public class ResLoadErrorStat extends StatReporter {
    public ResLoadErrorStat(ConfigProvider srv) {
        super(srv);
    }

    @Override
    public void onLoadError(PageMetrics metrics, WebView wv, String url) {
        reportResLoadError(metrics, wv, url);
    }

    public static boolean isReportEnabled() {
        return MonitorFacade.isServiceEnabled("bw_res_load_error");
    }

    private void reportResLoadError(final PageMetrics metrics, WebView wv, String url) {
        try {
            JSONObject info = new JSONObject();
            JSONObject extra = new JSONObject();
            extra.put("original_url", metrics.getInitialUrl());
            extra.put("page_url", metrics.getCurrentUrl());
            // error_url comes from the callback argument, not from PageMetrics.
            extra.put("error_url", url);
            if (!TextUtils.isEmpty(metrics.getErrorDetail())) {
                // The message is added only when it is non-empty.
                extra.put("error_msg", metrics.getErrorDetail());
            }
            info.put("error_code", metrics.getPrimaryError());
            // The error code is sent as a decimal string, for example -2 becomes "-2".
            report("bw_res_load_error", String.valueOf(metrics.getErrorCode()), info, null, extra);
        } catch (Exception e) {
            Logger2.error("ResLoadErrorStat", "reportResLoadError, e = " + e);
        }
    }

    @Override
    public String getServiceName() {
        return "bw_res_load_error";
    }
}
