/*
 * Process-wide singleton that hands out inner WebViews through a host-supplied factory and
 * forwards preload-cache lookups and responses to PreloadManager. It also owns the shared
 * WebViewRecycler, whose cleanup thread starts when the singleton is first created. It exposes the
 * debug flag that the monitoring code checks before writing debug output.
 */
package com.bytedance.bytewebview.config;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.bytewebview.provider.WebViewFactory;
import com.bytedance.news.preload.cache.PreloadManager;
import com.bytedance.news.preload.cache.CacheResource;

/**
 * WebView 创建、预加载缓存与 Debug 开关
 */
public class WebViewSupplier {

    private WebViewSupplier() {
    }

    /**
     * The JVM initializes the nested holder only on the first getInstance call, so the instance,
     * and the recycler thread with it, is created once and only on first use.
     */
    private static class Holder {
        private static final WebViewSupplier INSTANCE = new WebViewSupplier();
    }

    public static WebViewSupplier getInstance() {
        return Holder.INSTANCE;
    }

    private boolean debugEnabled = false;

    private WebViewRecycler recycler = new WebViewRecycler(true);

    private WebViewFactory factory;

    /**
     * The host's factory for the inner WebViews; set it before the first container is created.
     */
    public void setFactory(WebViewFactory factory) {
        this.factory = factory;
    }

    public WebViewRecycler getRecycler() {
        return recycler;
    }

    @Deprecated
    public boolean isDebug() {
        return isDebugEnabled();
    }

    public CacheResource getPreloadCache(String url) {
        return PreloadManager.getInstance().getSource(url);
    }

    @Deprecated
    public WebView createDefaultWebView(Context context) {
        return createWebView(context, "ByteWebView_InnerWebView");
    }

    /**
     * Throws NullPointerException if setFactory has not been called yet.
     */
    public WebView createWebView(Context context, String name) {
        return factory.createWebView(context, name);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public WebResourceResponse getResourceResponse(CacheResource prefetchResource) {
        return PreloadManager.getInstance().getWebResponse(prefetchResource);
    }
}
