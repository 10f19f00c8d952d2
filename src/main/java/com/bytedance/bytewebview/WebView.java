/*
 * Wraps one platform WebView inside a FrameLayout, creating it through the supplier and forwarding
 * content, scroll, settings and listener calls to it, most of them guarded by a null check that
 * returns a default. Many view callbacks simply call the superclass. Detach pauses the inner view
 * and turns off JavaScript, and the next attach resumes it with the recorded setting, linked by
 * two fields. The layout listener and setLayoutParams keep the inner view sized to the container.
 * Metrics, interception and monitor config apply only when the inner view is an InnerWebView, and
 * the client setters only store their argument.
 */
package com.bytedance.bytewebview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.autofill.AutofillValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.textclassifier.TextClassifier;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.bytewebview.config.WebViewSupplier;
import com.bytedance.bytewebview.events.MonitorConfig;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.util.ReflectionUtils;

import java.lang.reflect.Method;

/**
 * Listens to its own layout changes (registered in init) and supplies the default
 * ScrollTouchCallbacks bodies.
 */
public class WebView extends FrameLayout implements ScrollTouchCallbacks, View.OnLayoutChangeListener {
    /**
     * The single child; only attachWebView replaces it. Most forwarders check it for null and
     * return a default, but scrollBy, scrollTo, getScaleX, getScaleY, setBackgroundColor,
     * setOnLongClickListener and the canScroll methods call it directly and so need it set.
     */
    private android.webkit.WebView webView;
    /**
     * Wrapper around the inner view's settings, rebuilt by attachWebView so it matches the current
     * child, and returned by getSettings.
     */
    private WebSettings settings;
    /**
     * Both client fields are only stored by their setters and returned by their getters; this
     * class does not install them on the inner view.
     */
    private WebViewCallbacks pageClient;
    private BaseWebChromeClient chromeClient;
    /**
     * Returned by getInnerWebChromeClient only when the inner view is not an InnerWebView and the
     * API level is below 26.
     */
    private WebChromeClient innerChromeClient;
    /**
     * Returned by getInnerWebViewClient under the same conditions as the chrome client field
     * above.
     */
    private WebViewClient innerWebViewClient;

    // Set when the inner WebView was paused on detach and must be resumed on the next attach.
    private boolean needResume;

    // JavaScript setting of the inner WebView recorded when it was last paused.
    private boolean javaScriptEnabledBeforePause;

    /**
     * Each constructor runs init right after the FrameLayout constructor, so an inner view is
     * attached before any public method can be reached.
     */
    public WebView(Context context) {
        super(context);
        init();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Taken before the inner view is created, so the recorded init start time includes that
        // creation.
        long t0 = SystemClock.uptimeMillis();
        android.webkit.WebView webView = WebViewSupplier.getInstance().createDefaultWebView(getContext());
        // Attaching also builds the settings wrapper; the wrapper is then registered with the
        // supplier's recycler.
        attachWebView(webView);
        WebViewSupplier.getInstance().getRecycler().track(this);

        if (webView instanceof InnerWebView) {
            InnerWebView inner = (InnerWebView) webView;
            inner.setEnableIntercept(true);
            PageMetrics metrics = inner.getStatInfo();
            // When no metrics object is available, no start time is recorded.
            if (metrics != null) {
                metrics.setInitStartTime(t0);
            }
        }
        addOnLayoutChangeListener(this);
    }

    /**
     * Restores the JavaScript setting the view had before the detach that paused it.
     */
    private void resumeWebView(android.webkit.WebView webView) {
        webView.onResume();
        // Uses the value pauseWebView stored; this method runs only from onAttachedToWindow after
        // a detach has set needResume.
        webView.getSettings().setJavaScriptEnabled(javaScriptEnabledBeforePause);
    }

    private void pauseWebView(android.webkit.WebView webView) {
        webView.onPause();
        // The flag must be read before it is cleared; reading it afterwards would always record
        // false, and the next resume would leave scripts off.
        javaScriptEnabledBeforePause = webView.getSettings().getJavaScriptEnabled();
        webView.getSettings().setJavaScriptEnabled(false);
    }

    public void autofill(SparseArray<AutofillValue> values) {
        super.autofill(values);
    }

    public boolean canScrollHorizontally(int direction) {
        return webView.canScrollHorizontally(direction);
    }

    public boolean canScrollVertically(int direction) {
        return webView.canScrollVertically(direction);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean shouldDelayChildPressedState() {
        return super.shouldDelayChildPressedState();
    }

    public CharSequence getAccessibilityClassName() {
        return super.getAccessibilityClassName();
    }

    public WebChromeClient getInnerWebChromeClient() {
        if (webView == null) {
            return null;
        }
        // Lookup order: an InnerWebView's own compat getter first, then the platform getter, then
        // the stored field.
        if (webView instanceof InnerWebView) {
            return ((InnerWebView) webView).getWebChromeClientCompat();
        }
        // The platform getWebChromeClient exists only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return webView.getWebChromeClient();
        }
        return innerChromeClient;
    }

    public WebViewClient getInnerWebViewClient() {
        if (webView == null) {
            return null;
        }
        if (webView instanceof InnerWebView) {
            return ((InnerWebView) webView).getWebViewClientCompat();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return webView.getWebViewClient();
        }
        return innerWebViewClient;
    }

    // The scroll metrics below are read from the inner WebView's protected methods via reflection.
    protected int computeHorizontalScrollExtent() {
        // findMethod locates the method by name on the inner view, setAccessible is needed because
        // it is protected, and the boxed Integer result is unboxed. Any exception from lookup or
        // call is logged and turned into -1, so callers must treat -1 as no value rather than a
        // size; the other five methods below work the same way.
        try {
            Method method = ReflectionUtils.findMethod(webView, "computeHorizontalScrollExtent");
            method.setAccessible(true);
            return (int) method.invoke(webView);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int computeHorizontalScrollOffset() {
        try {
            Method method = ReflectionUtils.findMethod(webView, "computeHorizontalScrollOffset");
            method.setAccessible(true);
            return (int) method.invoke(webView);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int computeHorizontalScrollRange() {
        try {
            Method method = ReflectionUtils.findMethod(webView, "computeHorizontalScrollRange");
            method.setAccessible(true);
            return (int) method.invoke(webView);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void computeScroll() {
        if (webView != null)
            webView.computeScroll();
    }

    protected int computeVerticalScrollExtent() {
        try {
            Method method = ReflectionUtils.findMethod(webView, "computeVerticalScrollExtent");
            method.setAccessible(true);
            return (int) method.invoke(webView);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int computeVerticalScrollOffset() {
        try {
            Method method = ReflectionUtils.findMethod(webView, "computeVerticalScrollOffset");
            method.setAccessible(true);
            return (int) method.invoke(webView);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int computeVerticalScrollRange() {
        try {
            Method method = ReflectionUtils.findMethod(webView, "computeVerticalScrollRange");
            method.setAccessible(true);
            return (int) method.invoke(webView);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public Handler getHandler() {
        return super.getHandler();
    }

    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return super.getAccessibilityNodeProvider();
    }

    public WebView.HitTestResultWrapper getHitTestResult() {
        if (webView != null) {
            // Builds a new wrapper on every call; null only when no inner view exists.
            return new WebView.HitTestResultWrapper(webView.getHitTestResult());
        }
        return null;
    }

    public int getContentHeight() {
        if (webView != null) {
            return webView.getContentHeight();
        }
        return 0;
    }

    /**
     * Reads the inner view's scroll, which can differ from the container's own getScrollX, because
     * scrollBy and scrollTo move only the inner view.
     */
    public int getWebScrollX() {
        if (webView != null) {
            return webView.getScrollX();
        }
        return 0;
    }

    public int getWebScrollY() {
        if (webView != null) {
            return webView.getScrollY();
        }
        return 0;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach needResume is false and nothing happens; after a detach the view is
        // resumed once and the flag cleared, so a second attach does not resume again.
        if (needResume) {
            resumeWebView(webView);
            needResume = false;
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Pauses the view and marks it for resume, so a detach followed by an attach ends with the
     * inner view running and JavaScript set as it was before the detach.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With no inner view nothing is paused and needResume is left unchanged.
        if (webView != null) {
            pauseWebView(webView);
            needResume = true;
        }
    }

    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public boolean onHoverEvent(MotionEvent event) {
        return super.onHoverEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    public void onProvideAutofillVirtualStructure(ViewStructure structure, int flags) {
        super.onProvideAutofillVirtualStructure(structure, flags);
    }

    public void onProvideVirtualStructure(ViewStructure structure) {
        super.onProvideVirtualStructure(structure);
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Keeps the inner WebView sized to this container whenever its bounds change.
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        int width = right - left;
        // Only a size change counts: moving from (0,0,100,200) to (50,0,150,200) keeps 100 by 200
        // and does nothing, while (0,0,100,200) to (0,0,300,200) writes width 300 and height 200
        // into the inner view's params.
        if (oldBottom - oldTop != height || oldRight - oldLeft != width) {
            android.webkit.WebView view = getWebView();
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // An inner view without layout params is left untouched.
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    // Setting the changed params back makes the inner view request a new layout;
                    // mutating the object alone would not.
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void scrollBy(final int x, final int y) {
        // Scrolls the inner view, not this container, so the container's own scroll position stays
        // unchanged.
        webView.scrollBy(x, y);
    }

    public void scrollTo(final int x, final int y) {
        webView.scrollTo(x, y);
    }

    /**
     * Each boolean hook here returns false and each void hook is empty.
     */
    public boolean touchEventCompat(MotionEvent event) {
        return false;
    }

    public void overScrolledCompat(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

    }

    public boolean genericMotionCompat(MotionEvent event) {
        return false;
    }

    public void scrollChangedCompat(int l, int t, int oldl, int oldt) {

    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public boolean interceptTouch(MotionEvent event) {
        return false;
    }

    public boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    public void drawContent(Canvas canvas) {

    }

    public float getScaleX() {
        return webView.getScaleX();
    }

    public float getScaleY() {
        return webView.getScaleY();
    }

    public void setBackgroundColor(final int color) {
        // Colors only the inner view; the container's own background is left unchanged.
        webView.setBackgroundColor(color);
    }

    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        if (null != webView) {
            webView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener goes to the inner view only; no long-click listener is set on this
        // container.
        webView.setOnLongClickListener(l);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The container takes the given params, but the inner view is always reset to MATCH_PARENT
        // in both directions whatever size was requested; onLayoutChange later writes pixel sizes
        // into those params when the size changes.
        super.setLayoutParams(params);
        if (null != webView) {
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        if (null != webView) {
            webView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public boolean performLongClick() {
        return super.performLongClick();
    }

    public void setScrollBarStyle(int style) {
        if (null != webView) {
            webView.setScrollBarStyle(style);
        }
    }

    public void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
    }

    public void setOverScrollMode(int mode) {
        if (null != webView) {
            webView.setOverScrollMode(mode);
        }
    }

    @Deprecated
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        if (null != webView) {
            webView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Deprecated
    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (null != webView) {
            webView.setVerticalScrollbarOverlay(overlay);
        }
    }

    public SslCertificate getCertificate() {
        if (null != webView) {
            return webView.getCertificate();
        }
        return null;
    }

    public void setCertificate(SslCertificate certificate) {
        if (null != webView) {
            webView.setCertificate(certificate);
        }
    }

    public WebSettings getSettings() {
        // attachWebView already fills the cache, so the lazy branch runs only if it is null while
        // an inner view exists; null is returned only with neither.
        if (null != settings) {
            return settings;
        }

        if (null != webView) {
            settings = new WebSettings(webView.getSettings());
            return settings;
        }

        return null;
    }

    public void setDownloadListener(DownloadListener listener) {
        if (null != webView) {
            webView.setDownloadListener(listener);
        }
    }

    public void setWebChromeClient(BaseWebChromeClient client) {
        // Stores only; read back through getWebChromeClient.
        chromeClient = client;
    }

    public void setWebViewClient(WebViewCallbacks client) {
        // Stores only; read back through getWebViewClient.
        pageClient = client;
    }

    public void setInnerWebChromeClient(WebChromeClient client) {
        innerChromeClient = client;
    }

    public void setInnerWebViewClient(WebViewClient client) {
        innerWebViewClient = client;
    }

    public float getScale() {
        if (null != webView) {
            return webView.getScale();
        }
        // With no inner view the scale is reported as 1, meaning unscaled.
        return 1;
    }

    public void setInitialScale(int scaleInPercent) {
        if (null != webView) {
            webView.setInitialScale(scaleInPercent);
        }
    }

    public void loadUrl(String url) {
        if (null != webView) {
            webView.loadUrl(url);
        }
    }

    public void setNetworkAvailable(boolean networkUp) {
        if (null != webView) {
            webView.setNetworkAvailable(networkUp);
        }
    }

    public String getTitle() {
        if (null != webView) {
            return webView.getTitle();
        }
        return null;
    }

    public String getUrl() {
        if (null != webView) {
            return webView.getUrl();
        }
        return null;
    }

    public String getOriginalUrl() {
        if (null != webView) {
            return webView.getOriginalUrl();
        }
        return null;
    }

    public int getProgress() {
        if (null != webView) {
            return webView.getProgress();
        }
        return 0;
    }

    public void setTextClassifier(TextClassifier textClassifier) {
        if (null != webView) {
            webView.setTextClassifier(textClassifier);
        }
    }

    public TextClassifier getTextClassifier() {
        if (null != webView) {
            return webView.getTextClassifier();
        }
        return null;
    }

    public void setFindListener(FindResultListener listener) {
        if (null != webView) {
            // Adapts the platform FindListener to this package's interface and replaces any
            // previous adapter; with no inner view the listener is dropped.
            webView.setFindListener(new android.webkit.WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                    listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            });
        }
    }

    public void setPictureListener(PictureListener listener) {
        if (null != webView) {
            // Same adapter pattern as setFindListener: the platform view and picture are passed on
            // unchanged.
            webView.setPictureListener(new android.webkit.WebView.PictureListener() {
                @Override
                public void onNewPicture(android.webkit.WebView view, Picture picture) {
                    listener.onNewPicture(view, picture);
                }
            });
        }
    }

    public boolean getRendererPriorityWaivedWhenNotVisible() {
        if (null != webView) {
            return webView.getRendererPriorityWaivedWhenNotVisible();
        }
        return false;
    }

    public int getRendererRequestedPriority() {
        if (null != webView) {
            return webView.getRendererRequestedPriority();
        }
        return 0;
    }

    public void setMapTrackballToArrowKeys(boolean setMap) {
        if (null != webView) {
            webView.setMapTrackballToArrowKeys(setMap);
        }
    }

    public interface FindResultListener {
        /**
         * Same parameters as the platform FindListener; setFindListener forwards them unchanged.
         */
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    @Deprecated
    public interface PictureListener {
        @Deprecated
        void onNewPicture(android.webkit.WebView view, Picture picture);
    }

    /**
     * Created by getHitTestResult from the inner view's result.
     */
    public static class HitTestResultWrapper {
        public HitTestResultWrapper(android.webkit.WebView.HitTestResult result) {
        }
    }

    /**
     * The argument must be non-null, since its settings are read before it is added. The old child
     * is removed with removeViewInLayout, which skips the layout request that removeView makes,
     * and the new one is added with default params. Clients, needResume and the recorded
     * JavaScript flag carry over to the new view.
     */
    public void attachWebView(android.webkit.WebView webView) {
        if (this.webView != null) {
            // Removing the previous child first keeps the container holding a single inner view.
            removeViewInLayout(this.webView);
        }
        this.webView = webView;
        settings = new WebSettings(webView.getSettings());
        addView(webView);
    }

    /**
     * InnerWebView-only features: for any other inner view these getters return null and the
     * setters do nothing.
     */
    public PageMetrics getStatInfo() {
        if (webView instanceof InnerWebView) {
            return ((InnerWebView) webView).getStatInfo();
        }
        return null;
    }

    public void setEnableIntercept(boolean intercept) {
        if (webView instanceof InnerWebView) {
            ((InnerWebView) webView).setEnableIntercept(intercept);
        }
    }

    public void setMonitorConfig(MonitorConfig config) {
        if (webView instanceof InnerWebView) {
            ((InnerWebView) webView).setMonitorConfig(config);
        }
    }

    public MonitorConfig getMonitorConfig() {
        if (webView instanceof InnerWebView) {
            return ((InnerWebView) webView).getMonitorConfig();
        }
        return null;
    }

    /**
     * Calls made directly on the returned view bypass this wrapper's null checks and forwarding.
     */
    public android.webkit.WebView getWebView() {
        return webView;
    }

    public WebViewCallbacks getWebViewClient() {
        return pageClient;
    }

    public BaseWebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    public Bitmap getFavicon() {
        if (null != webView) {
            return webView.getFavicon();
        }
        return null;
    }


    public android.view.View findFocus() {
        return super.findFocus();
    }
}
