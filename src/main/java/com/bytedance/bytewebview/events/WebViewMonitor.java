/*
 * Measures one WebView's page loads. The host forwards WebView callbacks here, each one updates
 * the current PageMetrics, and events fan out to the stat listeners created on the first load.
 * Nothing happens until setEnabled(true), and onLoadUrl starts each load by resetting the metrics
 * and scheduling a progress check on a Handler. The load's outcome (succeeded, timed out or
 * completed) is dispatched once per load through dispatchFinish. It is triggered by a page-finish
 * callback, an error on the current URL, the progress check, or the injected timing script.
 */
package com.bytedance.bytewebview.events;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.bytewebview.config.WebViewSupplier;
import com.bytedance.bytewebview.stat.BlankScreenStat;
import com.bytedance.bytewebview.stat.JsPerformanceTimingStat;
import com.bytedance.bytewebview.stat.LoadingTimeStat;
import com.bytedance.bytewebview.stat.PageLoadResultStat;
import com.bytedance.bytewebview.stat.PageStayTimeStat;
import com.bytedance.bytewebview.stat.ResLoadErrorStat;
import com.bytedance.bytewebview.stat.UsageStat;
import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.util.UrlUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewMonitor implements ConfigProvider {
    /**
     * The error kinds are negative, which keeps them apart from the zero that PageMetrics uses for
     * no error.
     */
    private static final int ERROR_GENERAL_ERROR = -1;
    private static final int ERROR_HTTP_ERROR = -2;
    private static final int ERROR_SSL_ERROR = -3;
    private static final int ERROR_LOAD_EVENT_INTERRUPT = -4;

    /**
     * Weak, so the pending timeout checker does not keep the WebView alive; the checker stops once
     * the reference is cleared.
     */
    private WeakReference<WebView> webViewRef;

    // 统计指标
    private final ArrayList<WebViewListener> listeners = new ArrayList<>();

    private PageMetrics metrics = new PageMetrics();
    private MonitorConfig config;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructed
     * the monitor, and the timeout checker runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Set by the first outcome dispatch of a load and cleared only by the next onLoadUrl.
     */
    private boolean reported;
    private boolean enabled = false;

    /**
     * The progress seen by the previous timeout check, and the number of consecutive checks
     * without a rise.
     */
    private int lastProgress;
    private int sameProgressCount;

    /**
     * @param webView 统计的webView
     */
    public WebViewMonitor(WebView webView) {
        webViewRef = new WeakReference<WebView>(webView);
    }

    private static boolean isInvalidUrl(String url) {
        if (UrlUtils.isHttpUrl(url)) {
            return false;
        }
        return "about:blank".equals(url)
                || (url != null && url.length() > 9 && url.substring(0, 10).equalsIgnoreCase("javascript"));
    }

    /**
     * Runs after an error callback has filled the error fields. When the failing URL equals the
     * current URL, the load ends: succeeded is set and listeners get onPageSucceeded if nothing
     * was reported yet. Otherwise it counts a retry and sends onLoadError with the failing URL.
     */
    private void checkLoadedUrl(WebView webView) {
        if (!enabled) return;
        if (metrics.errorCode == 0) {
            return;
        }
        if (TextUtils.equals(metrics.failingUrl, metrics.currentUrl)) {
            metrics.succeeded = true;
            finishPage(webView, true);
        } else {
            metrics.retryCount++;//重试
            for (WebViewListener listener : listeners) {
                if (listener.isEnable()) {
                    listener.onLoadError(metrics, webView, metrics.failingUrl);
                }
            }
        }
    }

    private void finishPage(WebView webView, boolean success) {
        if (!enabled) return;
        dispatchFinish(webView, success, false);
    }

    /**
     * Chooses the outcome. A set succeeded flag wins. Otherwise a call from onPageFinished
     * (success false, checkTimeout true) means a timeout, and any other call, such as finishPage's
     * (true, false), marks the load completed.
     */
    private void dispatchFinish(WebView webView, boolean success, boolean checkTimeout) {
        if (!enabled) return;
        if (reported) {// 不要重复调用结束
            return;
        }
        reported = true;
        if (metrics.succeeded) {// 加载成功
            for (WebViewListener listener : listeners) {
                if (listener.isEnable()) {
                    listener.onPageSucceeded(metrics, webView);
                }
            }
        } else if (!success && checkTimeout) {// 加载超时
            for (WebViewListener listener : listeners) {
                if (listener.isEnable()) {
                    listener.onPageTimeout(metrics, webView);
                }
            }
        } else {// 加载完成
            metrics.completed = true;
            for (WebViewListener listener : listeners) {
                if (listener.isEnable()) {
                    listener.onPageCompleted(metrics, webView);
                }
            }
        }
    }

    /**
     * Defines a global result whose dom_ready is domComplete minus domInteractive, taken from the
     * page's performance timing.
     */
    private static final String timingScript = "javascript:var result = {};" +
            "var timing = window.performance && window.performance.timing;" +
            "result.dom_ready = timing.domComplete - timing.domInteractive;";

    // 注入 JS 读取 performance.timing，判断页面是否加载完成
    private void injectTimingScript(final WebView webView) {
        if (!enabled) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && webView != null) {
            try {
                // The first call defines result and the second reads it back as JSON;
                // evaluateJavascript exists only from KITKAT on, hence the version check.
                webView.evaluateJavascript(timingScript, null);
                webView.evaluateJavascript("javascript:result", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            long domReady = new JSONObject(value).getLong("dom_ready");
                            if (WebViewSupplier.getInstance().isDebug()) {
                                Logger2.debug("bw_WebViewMonitor",
                                        "injectJsToTestPageFinish, domReady = " + domReady);
                            }
                            // A dom_ready of zero or less is recorded as an interrupted load event
                            // but still ends the load on the succeeded branch. A positive value
                            // ends it as completed, unless succeeded was already set.
                            if (domReady <= 0) {//大于0 页面完成，否则页面结束
                                metrics.errorCode = ERROR_LOAD_EVENT_INTERRUPT;
                                metrics.succeeded = true;
                            }
                            finishPage(webView, true);
                        } catch (JSONException e) {
                            Logger2.error("bw_WebViewMonitor", "injectJsToTestPageFinish, e = " + e);
                        }
                    }
                });
            } catch (Exception e) {
                Logger2.warn("bw_WebViewMonitor", "injectJsToTestPageFinish, e = " + e);
            }
        }
    }

    public final void onFirstVisible() {
        if (!enabled) return;
        // Only the first visible time of a load is kept.
        if (metrics.firstVisibleTime == 0) metrics.firstVisibleTime = SystemClock.uptimeMillis();
    }

    public final void onInterceptRequest(String url) {
        if (!enabled) return;
        metrics.requestCount++;
    }

    public final void onPageCommitVisible(WebView webView) {
        // Records even while the monitor is disabled, and overwrites the time on each call.
        metrics.commitTime = SystemClock.uptimeMillis();
    }

    public final void onPageFinished(WebView webView) {
        if (!enabled) return;
        metrics.finishTime = SystemClock.uptimeMillis();
        // Stops the progress checker; if no outcome was dispatched yet, the load ends as a timeout
        // unless succeeded is set.
        this.handler.removeCallbacks(timeoutChecker);
        if (!reported) {
            dispatchFinish(webView, false, true);
        }
        // onPageFinished reaches listeners on every call, after any outcome dispatch.
        for (WebViewListener listener : listeners) {
            if (listener.isEnable()) {
                listener.onPageFinished(metrics, webView);
            }
        }
    }

    public final void onPageVisibilityChanged(WebView webView, boolean visible) {
        if (!enabled) return;
        for (WebViewListener listener : listeners) {
            if (listener.isEnable()) {
                listener.onPageStateChanged(metrics, webView, visible);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setConfig(MonitorConfig config) {
        this.config = config;
    }

    @Override
    public MonitorConfig getConfig() {
        return this.config;
    }

    public PageMetrics getMetrics() {
        return metrics;
    }

    /**
     * Each stat joins only if its static isReportEnabled is true at the first load, and the list
     * is then reused for later loads.
     */
    private void addListeners() {
        if (LoadingTimeStat.isReportEnabled()) {
            listeners.add(new LoadingTimeStat(this));
        }

        if (PageLoadResultStat.isReportEnabled()) {
            listeners.add(new PageLoadResultStat(this));
        }

        if (ResLoadErrorStat.isReportEnabled()) {
            listeners.add(new ResLoadErrorStat(this));
        }

        if (BlankScreenStat.isReportEnabled()) {
            listeners.add(new BlankScreenStat(this));
        }

        if (JsPerformanceTimingStat.isReportEnabled()) {
            listeners.add(new JsPerformanceTimingStat(this));
        }

        if (PageStayTimeStat.isReportEnabled()) {
            listeners.add(new PageStayTimeStat(this));
        }

        if (UsageStat.isReportEnabled()) {
            listeners.add(new UsageStat());
        }
    }

    public final void onCustomResponse(String url) {
        if (!enabled) return;
        metrics.customResponseCount++;
    }

    public final void onLoadUrl(WebView webView, String url) {
        if (!enabled) return;
        if (isInvalidUrl(url)) {// 忽略 about:blank 与 javascript: 链接
            return;
        }
        if (metrics.loadStartTime == 0) { // 首次加载时注册监听
            addListeners();
        } else {
            Logger2.info("bw_WebViewMonitor", "onLoadUrl more than one time!");
            // A repeat load resets the outcome flag, the metrics and the progress-check state, so
            // the new load is measured from scratch. Listeners keep their instances and see the
            // new metrics through their callbacks.
            reported = false;
            metrics = new PageMetrics();
            lastProgress = 0;
            sameProgressCount = 0;
        }
        metrics.initialUrl = url;
        metrics.currentUrl = url;
        metrics.loadStartTime = SystemClock.uptimeMillis();
        for (WebViewListener listener : listeners) {
            if (listener.isEnable()) {
                listener.onPageStart(metrics, webView);
            }
        }
        // Removing first leaves only one pending checker, even when loads start in quick
        // succession.
        this.handler.removeCallbacks(this.timeoutChecker);
        this.handler.postDelayed(this.timeoutChecker, 3000L); // 3 秒后开始检查加载进度
    }

    public final void onOfflineHit(String url) {
        if (!enabled) return;
        metrics.offlineHitCount++;
    }

    public final void onPageUrlFinished(WebView webView, String url) {
        if (!enabled) return;
        // Only the first finish with a valid URL records the finish time and ends the load. The
        // progress checker is stopped on every call, even for an ignored URL such as about:blank.
        if (metrics.pageFinishTime == 0 && !isInvalidUrl(url)) {
            metrics.currentUrl = url;
            metrics.pageFinishTime = SystemClock.uptimeMillis();
            finishPage(webView, true);
        }
        this.handler.removeCallbacks(this.timeoutChecker);
    }

    public final void onContentLoaded(WebView webView, String url) {
        if (!enabled) return;
        metrics.currentUrl = url;
        if (metrics.contentLoadTime == 0)
            metrics.contentLoadTime = SystemClock.uptimeMillis();
    }

    public final void onPreloadHit(String url) {
        if (!enabled) return;
        metrics.preloadHitCount++;
    }

    public final void onProgressChanged(int newProgress) {
        if (!enabled) return;
        metrics.progress = newProgress;
    }

    /**
     * The SSL error's URL becomes the failing URL, so an SSL error on the loaded URL ends the
     * load, while one on another URL counts a retry.
     */
    public void onReceivedSslError(WebView webView, SslError error) {
        if (!enabled) return;
        if (error == null) return;
        metrics.errorCode = ERROR_SSL_ERROR;
        metrics.primaryError = error.getPrimaryError();
        metrics.failingUrl = error.getUrl();
        metrics.errorDetail = error.toString();
        checkLoadedUrl(webView);
    }

    public void onReceivedError(WebView webView, int errorCode, String failingUrl) {
        if (!enabled) return;
        if (!UrlUtils.isHttpUrl(failingUrl)) {// 忽略非 HTTP 协议
            return;
        }
        metrics.errorCode = ERROR_GENERAL_ERROR;
        metrics.primaryError = Integer.valueOf(errorCode);
        metrics.failingUrl = failingUrl;
        checkLoadedUrl(webView);
    }

    public void onReceivedResourceError(WebView webView, WebResourceRequest request, WebResourceError error) {
        if (!enabled) return;
        Uri requestUrl = request == null ? null : request.getUrl();
        if (requestUrl == null || !UrlUtils.isHttpUrl(requestUrl.toString())) return;
        metrics.errorCode = ERROR_GENERAL_ERROR;
        // A main-frame request sets succeeded before checkLoadedUrl, and a subresource request
        // clears it. Either value stays in place for any later outcome dispatch; a null error is
        // stored as primaryError 0.
        metrics.succeeded = request.isForMainFrame();
        metrics.failingUrl = requestUrl.toString();
        metrics.primaryError = error == null ? 0 : error.getErrorCode();
        checkLoadedUrl(webView);
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        if (!enabled) return;
        if (request == null || request.getUrl() == null) return;
        metrics.errorCode = ERROR_HTTP_ERROR;
        metrics.succeeded = request.isForMainFrame();
        metrics.failingUrl = request.getUrl().toString();
        // For example, a 404 response stores 404 as primaryError, and a null response stores 0.
        metrics.primaryError = response == null ? 0 : response.getStatusCode();
        checkLoadedUrl(webView);
    }

    /**
     * Polls load progress three seconds after onLoadUrl, then once a second. At 100 it ends the
     * load as completed, and any rise resets the stall count. After three checks in a row with no
     * rise it injects the timing script instead of waiting. Example: progress stuck at 0 counts
     * stalls at 3, 4 and 5 s and injects at 5 s; progress at 40 by 3 s and unchanged after that
     * injects at 6 s.
     */
    private final Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            WebView webView = null;
            if (webViewRef != null) {
                webView = webViewRef.get();
            }
            // A collected WebView stops the polling, since nothing is rescheduled.
            if (webView == null) return;
            if (metrics.progress == 100) {
                if (WebViewSupplier.getInstance().isDebug()) {
                    Logger2.debug("bw_WebViewMonitor", "mPageFinishedTimeOutChecker, progress is 100");
                }
                finishPage(webView, true);
            } else if (metrics.progress > lastProgress) {
                if (WebViewSupplier.getInstance().isDebug()) {
                    Logger2.debug("bw_WebViewMonitor", "mPageFinishedTimeOutChecker, progress is running, progress =" + metrics.progress);
                }
                lastProgress = metrics.progress;
                sameProgressCount = 0;
                handler.postDelayed(this, 1000);
            } else {
                sameProgressCount++;
                if (sameProgressCount < 3) {// 进度未变化不足三次时继续等待
                    if (WebViewSupplier.getInstance().isDebug()) {
                        Logger2.debug("bw_WebViewMonitor", "mPageFinishedTimeOutChecker, progress not going , progress ="
                                + metrics.progress + ", mCheckedSameProgressCount = " + sameProgressCount);
                    }
                    handler.postDelayed(this, 1000);
                } else {
                    if (WebViewSupplier.getInstance().isDebug()) {
                        Logger2.debug("bw_WebViewMonitor", "mPageFinishedTimeOutChecker, injectJsToTestPageFinish, progress = " + metrics.progress);
                    }
                    injectTimingScript(webView);
                }
            }
        }
    };
}
