/*
 * Callbacks a page-load listener receives from WebViewMonitor, each carrying the shared
 * PageMetrics and the WebView. The monitor checks isEnable before every call, so a disabled
 * listener receives nothing.
 */
package com.bytedance.bytewebview.events;

import android.webkit.WebView;

/**
 * WebView 生命周期监听
 */
public interface WebViewListener {
    /**
     * No-op base, so subclasses override only the events they need; getServiceName stays abstract
     * and isEnable defaults to true.
     */
    abstract class Adapter implements WebViewListener {

        @Override
        public void onPageStart(PageMetrics metrics, WebView view) {
        }

        @Override
        public void onPageFinished(PageMetrics metrics, WebView view) {
        }

        @Override
        public void onPageStateChanged(PageMetrics metrics, WebView view, boolean visible) {
        }

        @Override
        public void onPageSucceeded(PageMetrics metrics, WebView view) {
        }

        @Override
        public void onPageTimeout(PageMetrics metrics, WebView view) {
        }

        @Override
        public void onPageCompleted(PageMetrics metrics, WebView view) {
        }

        @Override
        public void onLoadError(PageMetrics metrics, WebView view, String failingUrl) {
        }

        @Override
        public boolean isEnable() {
            return true;
        }
    }

    void onPageStart(PageMetrics metrics, WebView view);

    /**
     * At most one of onPageSucceeded, onPageTimeout and onPageCompleted fires per load, because
     * the monitor marks the outcome as reported.
     */
    void onPageSucceeded(PageMetrics metrics, WebView view);

    void onPageTimeout(PageMetrics metrics, WebView view);

    void onPageCompleted(PageMetrics metrics, WebView view);

    void onPageFinished(PageMetrics metrics, WebView view);

    void onLoadError(PageMetrics metrics, WebView view, String failingUrl);

    void onPageStateChanged(PageMetrics metrics, WebView view, boolean visible);

    String getServiceName();

    boolean isEnable();
}
