/*
 * After a page completes, injects a script into it that builds a global `result` object of phase
 * durations from window.performance.timing. It then evaluates `result` and reports the returned
 * JSON as the info of a "bw_js_window_performance_timing" event, with value "1" for a preloaded
 * page. The two evaluateJavascript calls form a pair: the second reads the variable the first
 * defines. Reporting happens later, inside the value callback, not in injectPerformanceApi itself.
 */
package com.bytedance.bytewebview.stat;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.bytewebview.events.ConfigProvider;
import com.bytedance.bytewebview.events.MonitorFacade;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.StatReporter;
import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONObject;

public class JsPerformanceTimingStat extends StatReporter {
    /**
     * push stores a key only when both timestamps are positive and the difference is not negative.
     * For example, push('dns', 1000, 1030) stores dns = 30, but a zero start leaves the key out
     * entirely.
     */
    private static final String PUSH_FUNCTION_SCRIPT =
            "var push = function(key, t1, t2) {if(t1 > 0 && t2 > 0) {var t = t2 - t1; if(t >= 0) {result[key] = t;}}};";

    /**
     * The end point for 'total' is the first non-zero value among loadEventEnd, loadEventStart,
     * domComplete and domLoading. Declaring result with var at top level makes it global in the
     * page, which is what lets the second evaluation read it.
     */
    private static final String INJECT_SCRIPT = "javascript:var result = {};" + PUSH_FUNCTION_SCRIPT
            + "var timing = window.performance && window.performance.timing;"
            + "push('total', timing.navigationStart, (timing.loadEventEnd || timing.loadEventStart || timing.domComplete || timing.domLoading));"
            + "push('dom_ready', timing.domInteractive, timing.domComplete);"
            + "push('redirect', timing.redirectStart, timing.redirectEnd);"
            + "push('app_cache', timing.fetchStart, timing.domainLookupStart);"
            + "push('dns', timing.domainLookupStart, timing.domainLookupEnd);"
            + "push('connect', timing.connectStart, timing.connectEnd);"
            + "push('request', timing.requestStart, timing.responseStart);"
            + "push('response', timing.responseStart, timing.responseEnd);"
            + "push('network', timing.requestStart, timing.responseEnd);"
            + "push('render',  timing.navigationStart, timing.domInteractive);";

    public JsPerformanceTimingStat(ConfigProvider srv) {
        super(srv);
    }

    @Override
    public void onPageCompleted(final PageMetrics metrics, WebView wv) {
        injectPerformanceApi(metrics, wv);
    }

    private void injectPerformanceApi(final PageMetrics metrics, WebView wv) {
        // evaluateJavascript exists only from KITKAT, so older platforms and a null view skip the
        // whole measurement.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || wv == null) {
            return;
        }
        try {
            // The null callback discards this call's value. Only the second call's value is used.
            wv.evaluateJavascript(INJECT_SCRIPT, null);
            wv.evaluateJavascript("javascript:result", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        // value is the JSON serialization of result. If result is not an object,
                        // for example the string "null", the constructor throws and the catch
                        // below logs it.
                        JSONObject info = new JSONObject(value);
                        JSONObject extra = new JSONObject();
                        extra.put("original_url", metrics.getInitialUrl());
                        extra.put("page_url", metrics.getCurrentUrl());
                        report("bw_js_window_performance_timing", metrics.isPreloaded() ? "1" : "0", null, info, extra);
                    } catch (Exception e) {
                        Logger2.error("bw_JsPerformanceTimingStat", "injectPerformanceApi, e = " + e);
                    }
                }
            });
        } catch (Exception e) {
            Logger2.error("bw_JsPerformanceTimingStat", "injectPerformanceApi" + e);
        }
    }

    public static boolean isReportEnabled() {
        return MonitorFacade.isServiceEnabled("bw_js_window_performance_timing");
    }

    @Override
    public String getServiceName() {
        return "bw_js_window_performance_timing";
    }
}
