/*
 * A WebView that lets a parent implementing ScrollTouchCallbacks handle touch, scroll, over-scroll
 * and drawing first, falling back to the base WebView only when the parent does not consume the
 * event. While enableIntercept is true, page loads and window focus changes are reported to a
 * WebClientWrapper bound in each constructor, and client setters hand clients to that wrapper
 * instead of the platform. Because the setters read the flag at call time, setEnableIntercept
 * should be called before setting clients; clients set earlier stay registered directly on the
 * base WebView. A static counter records every construction.
 */
package com.bytedance.bytewebview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.bytedance.bytewebview.client.WebClientWrapper;
import com.bytedance.bytewebview.events.MonitorConfig;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.WebViewMonitor;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 支持页面监控的 WebView, 触摸与滚动事件会先交给父容器处理.
 */
public class InnerWebView extends android.webkit.WebView {

    /**
     * Only incremented in init, so it is a running total of constructions and does not drop when
     * views go away.
     */
    private static final AtomicInteger instanceCount = new AtomicInteger(0);
    /**
     * Bound to this view in init; receives load reports, focus changes and, while intercepting,
     * the clients.
     */
    private final WebClientWrapper hook = new WebClientWrapper();
    /**
     * The last client given to setWebChromeClient or created by getWebChromeClientCompat;
     * setChromeClientDirect does not update it.
     */
    private WebChromeClient chromeClient;
    private WebViewClient viewClient;
    private MonitorConfig monitorConfig;
    /**
     * Protected, so subclasses can change it directly, but that skips the hook.setVisible call
     * made by setEnableIntercept.
     */
    protected boolean enableIntercept = false;

    public InnerWebView(Context context) {
        super(context);
        init();
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InnerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        hook.bind(this);
        instanceCount.incrementAndGet();
    }

    /**
     * Looked up on every callback rather than cached, so the view follows reparenting; returns
     * null when the parent lacks the interface.
     */
    private ScrollTouchCallbacks getParentWeb() {
        ViewParent parent = getParent();
        return parent instanceof ScrollTouchCallbacks ? (ScrollTouchCallbacks) parent : null;
    }

    public static int getsInstanceCount() {
        return instanceCount.get();
    }

    public void setChromeClientDirect(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    public void setViewClientDirect(WebViewClient viewClient) {
        super.setWebViewClient(viewClient);
    }

    /**
     * Returns true for any url, including null.
     */
    public boolean shouldIntercept(String url) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ScrollTouchCallbacks parent = getParentWeb();
        // If the parent's interceptTouch returns true, the WebView never sees the event and true
        // is returned; otherwise the base result is returned.
        boolean consume = parent != null && parent.interceptTouch(ev);
        return !consume ? super.dispatchTouchEvent(ev) : consume;
    }

    @Override
    public void draw(Canvas canvas) {
        // The page is drawn first so the parent's drawContent paints on top of it.
        super.draw(canvas);
        ScrollTouchCallbacks parent = getParentWeb();
        if (parent != null) {
            parent.drawContent(canvas);
        }
    }

    public boolean getEnableIntercept() {
        return enableIntercept;
    }

    public MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public PageMetrics getStatInfo() {
        return hook.getWebInfo();
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return super.getWebChromeClient();
    }

    public WebChromeClient getWebChromeClientCompat() {
        // A client installed through setChromeClientDirect is not recorded here, so this creates a
        // plain client and installs it through the override, replacing the direct one.
        if (chromeClient == null) {
            chromeClient = new WebChromeClient();
            setWebChromeClient(chromeClient);
        }
        return chromeClient;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return super.getWebViewClient();
    }

    public WebViewClient getWebViewClientCompat() {
        // Same lazy default as the chrome client, installed through the overriding setter so it
        // reaches the wrapper when intercepting.
        if (viewClient == null) {
            viewClient = new WebViewClient();
            setWebViewClient(viewClient);
        }
        return viewClient;
    }

    public WebViewMonitor getWebViewMonitor() {
        return hook.getMonitor();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (enableIntercept) {
            // The wrapper gets the literal "data" as url; the base-URL variant below sends
            // "dataWithBaseURL:" plus the base, which becomes "dataWithBaseURL:null" when baseUrl
            // is null.
            hook.onLoadUrl(this, "data");
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(
            String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (enableIntercept) {
            hook.onLoadUrl(this, "dataWithBaseURL:" + baseUrl);
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        if (enableIntercept) {
            hook.onLoadUrl(this, url);
        }
        super.loadUrl(url);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ScrollTouchCallbacks parent = getParentWeb();
        // Interception is decided by the parent's genericMotionCompat; a true result stops the
        // base WebView from intercepting.
        boolean consume = parent != null && parent.genericMotionCompat(ev);
        return !consume ? super.onInterceptTouchEvent(ev) : consume;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The base handles the over-scroll first, then the parent is told the same values.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        ScrollTouchCallbacks parent = getParentWeb();
        if (parent != null) {
            parent.overScrolledCompat(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollTouchCallbacks parent = getParentWeb();
        if (parent != null) {
            parent.scrollChangedCompat(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ScrollTouchCallbacks parent = getParentWeb();
        boolean consume = parent != null && parent.touchEventCompat(ev);
        return !consume ? super.onTouchEvent(ev) : consume;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (enableIntercept) {
            hook.onWindowFocusChanged(this, hasWindowFocus);
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected boolean overScrollBy(
            int deltaX, int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent
    ) {
        ScrollTouchCallbacks parent = getParentWeb();
        // The parent may take the whole over-scroll; when it returns true the base overScrollBy
        // does not run.
        boolean consume = parent != null && parent.overScrollByCompat(
                deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent
        );
        return !consume ? super.overScrollBy(
                deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent
        ) : consume;
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (enableIntercept) {
            hook.onLoadUrl(this, url);
        }
        super.postUrl(url, postData);
    }

    @Override
    public void reload() {
        if (enableIntercept) {
            // Reports the current getUrl(), which can be null before anything has loaded.
            hook.onLoadUrl(this, getUrl());
        }
        super.reload();
    }

    public void setEnableIntercept(boolean flag) {
        enableIntercept = flag;
        // The wrapper is told the same flag so its visibility tracks interception.
        hook.setVisible(enableIntercept);
    }

    public void setMonitorConfig(MonitorConfig monitorConfig) {
        this.monitorConfig = monitorConfig;
        hook.setMonitorConfig(this.monitorConfig);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Recorded before branching so the Compat getter returns this client in either mode; while
        // intercepting, the platform does not receive it from this method.
        chromeClient = client;
        if (enableIntercept) {
            hook.setWebChromeClient(client);
        } else {
            super.setWebChromeClient(client);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        viewClient = client;
        if (enableIntercept) {
            hook.setWebViewClient(client);
        } else {
            super.setWebViewClient(client);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // This header-carrying overload reports only the url; the headers go only to the base
        // call.
        if (enableIntercept) {
            hook.onLoadUrl(this, url);
        }
        super.loadUrl(url, additionalHttpHeaders);
    }
}
