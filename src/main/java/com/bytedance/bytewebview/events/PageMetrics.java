/*
 * Mutable record of one page load, written field by field by WebViewMonitor within this package
 * and read by listeners through the public getters. Times are SystemClock.uptimeMillis values, and
 * a zero time or count means the event has not happened yet. Several writers set a time only while
 * it is still zero, so those fields keep the first occurrence. WebViewMonitor swaps in a fresh
 * instance when a later load starts.
 */
package com.bytedance.bytewebview.events;

/**
 * 基础监控指标
 */
public class PageMetrics {
    boolean fromCache;
    boolean preloaded;
    boolean succeeded;
    boolean completed;
    boolean interrupted;
    //基础指标
    String initialUrl;
    String currentUrl;
    long loadStartTime;
    long commitTime;
    long contentLoadTime;
    long firstVisibleTime;
    long pageFinishTime;
    long navigationTime;
    long initStartTime;
    int progress;
    //资源信息
    int preloadHitCount;
    int offlineHitCount;
    //失败重试次数
    int retryCount;
    int requestCount;
    int customResponseCount;
    long finishTime;
    /**
     * Holds the WebView error code, the SslError primary error, or the HTTP status, depending on
     * which error callback wrote it; it stays null until an error arrives.
     */
    Integer primaryError;
    String errorDetail;
    /**
     * Zero means no error, and the monitor's negative constants tell the error kinds apart.
     */
    int errorCode;
    String failingUrl;

    /**
     * Package-private, so only code in the events package creates instances.
     */
    PageMetrics() {
    }

    public long getCommitTime() {
        return commitTime;
    }

    public int getCustomResponseCount() {
        return customResponseCount;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public Integer getPrimaryError() {
        return primaryError;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailingUrl() {
        return failingUrl;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public int getOfflineHitCount() {
        return offlineHitCount;
    }

    public String getInitialUrl() {
        return initialUrl;
    }

    public long getPageFinishTime() {
        return pageFinishTime;
    }

    public long getContentLoadTime() {
        return contentLoadTime;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getPreloadHitCount() {
        return preloadHitCount;
    }

    public long getFirstVisibleTime() {
        return firstVisibleTime;
    }

    public long getNavigationTime() {
        return navigationTime;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setNavigationTime(long navigationTime) {
        this.navigationTime = navigationTime;
    }

    public void setInitStartTime(long initStartTime) {
        this.initStartTime = initStartTime;
    }
}
