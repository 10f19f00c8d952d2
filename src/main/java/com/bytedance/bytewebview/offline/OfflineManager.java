/*
 * Serves WebView resource requests from an offline engine held in a process-wide singleton. The
 * engine is built lazily from the OfflineConfig given to setConfig. The first getOfflineEngine
 * call that finds a usable config builds and caches the engine, so later setConfig calls don't
 * replace it. shouldInterceptRequest asks that engine for a response to a URL. It returns null
 * when offline is disabled, no engine can be built, or the URL is empty, and logs the response's
 * MIME type in debug mode.
 */
package com.bytedance.bytewebview.offline;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bytedance.bytewebview.config.WebViewSupplier;
import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.ies.weboffline.a;

public class OfflineManager {
    private boolean offlineEnabled = true;
    private OfflineConfig config;
    private a offlineEngine;

    public static OfflineManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The host's offline config; the engine is built from the first usable one.
     */
    public void setConfig(OfflineConfig config) {
        this.config = config;
    }

    public a getOfflineEngine() {
        // Builds only when patterns is non-null and url is non-empty; otherwise returns null and
        // retries on the next call.
        if (offlineEngine == null && config != null && config.patterns != null && !TextUtils.isEmpty(config.url)) {
            a engine = a.e(config.url);
            engine.r(config.patterns);
            engine.t(new GeckoUrlFilter());
            engine.s(true);
            offlineEngine = engine;
        }
        return offlineEngine;
    }

    public WebResourceResponse shouldInterceptRequest(String url) {
        if (!offlineEnabled) {
            if (WebViewSupplier.getInstance().isDebug()) {
                Logger2.debug("shouldInterceptRequest", "offlineEnable is false!");
            }
            return null;
        }

        WebResourceResponse response = null;
        a engine = getOfflineEngine();
        if (engine != null && !TextUtils.isEmpty(url)) {
            response = engine.v(url);
        }
        // Stays null when there is no response, so the debug log then prints "null".
        String mimeType = null;
        if (response != null) {
            mimeType = response.getMimeType();
        }
        if (WebViewSupplier.getInstance().isDebug()) {
            Logger2.debug("shouldInterceptRequest", "[mimeType: " + mimeType + "] [url: " + url + "]");
        }
        return response;
    }

    private OfflineManager() {

    }

    /**
     * Holder idiom: the instance is created when this class first loads, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final OfflineManager instance = new OfflineManager();
    }
}
