/*
 * Sits between an inner web view and the outer wrapper view that holds it as parent, and installs
 * one view client and one chrome client on the inner view for page loading, errors and visibility.
 * Each callback first runs through the delegating base, which is fed by setWebViewClient and
 * setWebChromeClient. It then goes to a WebViewMonitor for page metrics, where the event matters
 * to it, and then to the client held by the outer wrapper. Resource requests that no client
 * answers fall through to an offline package and then a preload cache. bind must run first; until
 * then the monitor is null and its hooks are skipped.
 */
package com.bytedance.bytewebview.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.bytewebview.BaseWebChromeClient;
import com.bytedance.bytewebview.InnerWebView;
import com.bytedance.bytewebview.WebViewCallbacks;
import com.bytedance.bytewebview.config.WebViewSupplier;
import com.bytedance.bytewebview.events.MonitorConfig;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.WebViewMonitor;
import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.offline.OfflineManager;
import com.bytedance.news.preload.cache.CacheResource;
import com.bytedance.news.preload.cache.FetchListeners;
import com.bytedance.news.preload.cache.PreloadManager;

/**
 * bind registers this wrapper as the inner view's attach-state listener, so attaching and
 * detaching reach the monitor.
 */
public class WebClientWrapper implements View.OnAttachStateChangeListener {

  /**
   * Metrics collector for the bound inner view. It is null until bind and replaced on each bind,
   * and each call on it below is guarded by a null check.
   */
  private WebViewMonitor monitor;
  /**
   * Inner view set by bind. getWebView reads its parent, getPreloadResponse asks it whether to
   * intercept, and the client setters reinstall the wrappers on it.
   */
  private InnerWebView webView;

  /**
   * A single instance stays on the inner view; setWebViewClient only swaps its delegate, so the
   * monitoring and forwarding below keep running. Void callbacks call super first and then forward
   * to the outer callbacks object, passing the outer wrapper view rather than the engine's inner
   * view.
   */
  private final DelegatingWebViewClient webViewClient = new DelegatingWebViewClient() {

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
      super.doUpdateVisitedHistory(webView, url, isReload);
      // Resolved afresh on each callback from the inner view's parent, so a client set on the
      // outer view later is picked up without rebinding. It is null when the inner view is not
      // inside a wrapper.
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.doUpdateVisitedHistory(WebClientWrapper.this.getWebView(), url, isReload);
      }
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
      super.onFormResubmission(webView, dontResend, resend);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onFormResubmission(WebClientWrapper.this.getWebView(), dontResend, resend);
      }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
      super.onLoadResource(webView, url);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onLoadResource(WebClientWrapper.this.getWebView(), url);
      }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
      super.onPageCommitVisible(webView, url);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onPageCommitVisible(WebClientWrapper.this.getWebView(), url);
      }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
      // The monitor receives the engine's own view, while the outer client below receives the
      // wrapper.
      if (monitor != null) {
        monitor.onPageUrlFinished(webView, url);
      }
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onPageFinished(WebClientWrapper.this.getWebView(), url);
      }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      // Unlike the other void callbacks, the monitor and the outer client hear of the start before
      // super runs.
      if (monitor != null) {
        monitor.onContentLoaded(webView, url);
      }
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onPageStarted(WebClientWrapper.this.getWebView(), url, favicon);
      }
      super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
      super.onReceivedClientCertRequest(webView, clientCertRequest);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onReceivedClientCertRequest(WebClientWrapper.this.getWebView(), clientCertRequest);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (monitor != null) {
        // The legacy error form gives the monitor only the code and the failing URL; the
        // description goes only to the outer client.
        monitor.onReceivedError(view, errorCode, failingUrl);
      }
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onReceivedError(WebClientWrapper.this.getWebView(), errorCode, description, failingUrl);
      }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
        WebResourceError error) {
      super.onReceivedError(view, request, error);
      if (monitor != null) {
        // The request-based error form goes to the monitor as a resource error and to the outer
        // callbacks as onReceivedRequestError.
        monitor.onReceivedResourceError(view, request, error);
      }
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onReceivedRequestError(WebClientWrapper.this.getWebView(), request, error);
      }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler,
        String host, String realm) {
      super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onReceivedHttpAuthRequest(WebClientWrapper.this.getWebView(), httpAuthHandler, host, realm);
      }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
        WebResourceResponse webResourceResponse) {
      super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
      // HTTP error responses go to the monitor with both request and response, ahead of the outer
      // client.
      if (monitor != null) {
        monitor.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
      }
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onReceivedHttpError(WebClientWrapper.this.getWebView(), webResourceRequest, webResourceResponse);
      }
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
      super.onReceivedLoginRequest(webView, realm, account, args);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onReceivedLoginRequest(WebClientWrapper.this.getWebView(), realm, account, args);
      }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
        SslError sslError) {
      super.onReceivedSslError(webView, sslErrorHandler, sslError);
      // Logged only when the supplier is in debug mode. This method neither proceeds nor cancels
      // the handler itself; that is left to super and the outer client.
      if (WebViewSupplier.getInstance().isDebug()) {
        Logger2.debug(
            "bw_ByteWebClientWrapper",
            "byte_webview_onReceivedSslError   ");
      }
      if (monitor != null) {
        monitor.onReceivedSslError(webView, sslError);
      }
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onReceivedSslError(WebClientWrapper.this.getWebView(), sslErrorHandler, sslError);
      }
    }

    @Override
    public boolean onRenderProcessGone(WebView webView,
        RenderProcessGoneDetail renderProcessGoneDetail) {
      // Boolean callbacks short-circuit: the outer client is asked only when super returns false,
      // so a true from the base hides the event from it. Example: super false and outer true gives
      // true; with no wrapper parent, super's false is returned.
      boolean ret = super.onRenderProcessGone(webView, renderProcessGoneDetail);
      if (!ret) {
        WebViewCallbacks webViewClient = getWebViewClient();
        if (webViewClient != null) {
          ret = webViewClient.onRenderProcessGone(WebClientWrapper.this.getWebView(), renderProcessGoneDetail);
        }
      }
      return ret;
    }

    @Override
    public void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int threatType,
        SafeBrowsingResponse safeBrowsingResponse) {
      super.onSafeBrowsingHit(webView, webResourceRequest, threatType, safeBrowsingResponse);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onSafeBrowsingHit(WebClientWrapper.this.getWebView(), webResourceRequest, threatType, safeBrowsingResponse);
      }
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
      super.onScaleChanged(webView, oldScale, newScale);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onScaleChanged(WebClientWrapper.this.getWebView(), oldScale, newScale);
      }
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
      super.onTooManyRedirects(webView, cancelMsg, continueMsg);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onFormResubmissionLegacy(WebClientWrapper.this.getWebView(), cancelMsg, continueMsg);
      }
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
      super.onUnhandledKeyEvent(webView, keyEvent);
      WebViewCallbacks webViewClient = getWebViewClient();
      if (webViewClient != null) {
        webViewClient.onUnhandledKeyEvent(WebClientWrapper.this.getWebView(), keyEvent);
      }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      if (WebViewSupplier.getInstance().isDebug()) {
        Logger2.debug(
            "bw_ByteWebClientWrapper",
            "byte_webview_shouldInterceptRequest   url = " + url);
      }
      if (monitor != null) {
        // Each intercepted URL is counted before any lookup, whether or not a response is then
        // found.
        monitor.onInterceptRequest(url);
      }
      // Lookup order is the delegate, then the outer client, then the offline/preload lookup; the
      // first non-null response wins. onCustomResponse is reported only for responses from the delegate
      // or the outer client. Preload hits report through getPreloadResponse instead.
      WebResourceResponse response = super.shouldInterceptRequest(view, url);
      if (response == null) {
        WebViewCallbacks webViewClient = getWebViewClient();
        if (webViewClient != null) {
          response = webViewClient.shouldInterceptRequest(WebClientWrapper.this.getWebView(), url);
        }
      }
      if (response != null) {
        if (monitor != null) {
          monitor.onCustomResponse(url);
        }
      } else {
        // Example: the base and the outer client both return null, and the inner view allows
        // interception for the URL. There is no offline entry but the preload cache has it, so the
        // cached response is returned and onPreloadHit fires instead of onCustomResponse.
        response = getPreloadResponse(url);
      }
      return response;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
      boolean ret = super.shouldOverrideKeyEvent(webView, keyEvent);
      if (!ret) {
        WebViewCallbacks webViewClient = getWebViewClient();
        if (webViewClient != null) {
          ret = webViewClient.shouldOverrideKeyEvent(WebClientWrapper.this.getWebView(), keyEvent);
        }
      }
      return ret;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      // Returning true stops the engine from loading the URL; either the base or, when it
      // declines, the outer client can claim it.
      boolean ret = super.shouldOverrideUrlLoading(webView, url);
      if (!ret) {
        WebViewCallbacks webViewClient = getWebViewClient();
        if (webViewClient != null) {
          ret = webViewClient.shouldOverrideUrlLoading(WebClientWrapper.this.getWebView(), url);
        }
      }
      return ret;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      boolean ret = super.shouldOverrideUrlLoading(view, request);
      if (!ret) {
        WebViewCallbacks webViewClient = getWebViewClient();
        if (webViewClient != null) {
          ret = webViewClient.shouldOverrideUrlLoading(WebClientWrapper.this.getWebView(), request);
        }
      }
      return ret;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      // The URL string is derived once for logging, the monitor and the preload lookup. A null
      // request, or one without a URI, leaves it null, and that null is still passed to
      // onInterceptRequest and getPreloadResponse.
      String url = null;
      if (request != null && request.getUrl() != null) {
        url = request.getUrl().toString();
      }
      if (WebViewSupplier.getInstance().isDebug()) {
        Logger2.debug(
            "bw_ByteWebClientWrapper",
            "byte_webview_shouldInterceptRequest url = " + url);
      }
      if (monitor != null) {
        monitor.onInterceptRequest(url);
      }
      // Same three-step lookup as the string variant, but the base and the outer client receive
      // the full request object.
      WebResourceResponse response = super.shouldInterceptRequest(view, request);
      if (response == null) {
        WebViewCallbacks webViewClient = getWebViewClient();
        if (webViewClient != null) {
          response = webViewClient.shouldInterceptRequest(WebClientWrapper.this.getWebView(), request);
        }
      }
      if (response != null) {
        if (monitor != null) {
          monitor.onCustomResponse(url);
        }
      } else {
        response = getPreloadResponse(url);
      }
      return response;
    }
  };

  // Tries the offline package first, then the preload cache.
  private WebResourceResponse getPreloadResponse(String url) {
    // The inner view decides per URL whether local lookups apply; when it refuses, null is
    // returned and the engine loads the resource normally.
    if (!webView.shouldIntercept(url)) {
      return null;
    }
    // An offline package hit is returned at once and reported as onOfflineHit; the preload cache
    // is then not consulted.
    WebResourceResponse response = OfflineManager.getInstance().shouldInterceptRequest(url);
    if (response != null) {
      if (monitor != null) {
        monitor.onOfflineHit(url);
      }
      return response;
    } else {
      // The cache is read through WebViewSupplier, but only while a PreloadManager instance
      // exists. Without one, every URL missing from the offline package yields null.
      if (PreloadManager.getInstance() != null) {
        CacheResource resource = WebViewSupplier.getInstance().getPreloadCache(url);
        if (resource != null) {
          if (monitor != null) {
            monitor.onPreloadHit(url);
          }
          // The URL is recorded with FetchListeners before the cached resource is turned into a
          // response.
          FetchListeners.addUrl(url);
          return WebViewSupplier.getInstance().getResourceResponse(resource);
        }
      }
    }
    return null;
  }

  /**
   * The outer wrapper is found as the inner view's direct parent rather than stored, so it always
   * matches the current view tree. Any other parent yields null, and forwarding to outer clients
   * is then skipped.
   */
  private com.bytedance.bytewebview.WebView getWebView() {
    ViewParent parent = webView.getParent();
    if (parent instanceof com.bytedance.bytewebview.WebView) {
      return (com.bytedance.bytewebview.WebView) parent;
    }
    return null;
  }

  /**
   * Chrome-side counterpart of getWebViewClient. It returns null when there is no wrapper parent,
   * or whatever the wrapper holds as its chrome client.
   */
  private BaseWebChromeClient getChromeClient() {
    com.bytedance.bytewebview.WebView webView = getWebView();
    if (webView != null) {
      return webView.getWebChromeClient();
    }
    return null;
  }

  /**
   * Installed once on the inner view, like the view client. Boolean callbacks ask the outer chrome
   * client only after super declines; void ones call super and then forward.
   */
  private final DelegatingWebChromeClient webChromeClient = new DelegatingWebChromeClient() {
    @Override
    public View getVideoLoadingProgressView() {
      // Answered by the base alone; the outer chrome client is never asked for a progress view.
      return super.getVideoLoadingProgressView();
    }

    @Override
    public void onCloseWindow(WebView webView) {
      super.onCloseWindow(webView);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onCloseWindow(WebClientWrapper.this.getWebView());
      }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      // The structured console message carries no view reference, so it is passed on unchanged.
      boolean ret = super.onConsoleMessage(consoleMessage);
      if (!ret) {
        BaseWebChromeClient chromeClient = getChromeClient();
        if (chromeClient != null) {
          ret = chromeClient.onConsoleMessage(consoleMessage);
        }
      }
      return ret;
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      // True means a handler took resultMsg and will supply the new window; the outer client is
      // asked only when the base declines.
      boolean ret = super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
      if (!ret) {
        BaseWebChromeClient chromeClient = getChromeClient();
        if (chromeClient != null) {
          ret = chromeClient.onCreateWindow(WebClientWrapper.this.getWebView(), isDialog, isUserGesture, resultMsg);
        }
      }
      return ret;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota,
        WebStorage.QuotaUpdater quotaUpdater) {
      super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
      }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
      super.onGeolocationPermissionsHidePrompt();
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onGeolocationPermissionsHidePrompt();
      }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
        GeolocationPermissions.Callback callback) {
      super.onGeolocationPermissionsShowPrompt(origin, callback);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
      }
    }

    @Override
    public void onHideCustomView() {
      super.onHideCustomView();
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onHideCustomView();
      }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
      boolean ret = super.onJsAlert(webView, url, message, jsResult);
      if (!ret) {
        BaseWebChromeClient chromeClient = getChromeClient();
        if (chromeClient != null) {
          ret = chromeClient.onJsAlert(WebClientWrapper.this.getWebView(), url, message, jsResult);
        }
      }
      return ret;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
      boolean ret = super.onJsBeforeUnload(webView, url, message, jsResult);
      if (!ret) {
        BaseWebChromeClient chromeClient = getChromeClient();
        if (chromeClient != null) {
          ret = chromeClient.onJsBeforeUnload(WebClientWrapper.this.getWebView(), url, message, jsResult);
        }
      }
      return ret;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
      boolean ret = super.onJsConfirm(webView, url, message, jsResult);
      if (!ret) {
        BaseWebChromeClient chromeClient = getChromeClient();
        if (chromeClient != null) {
          ret = chromeClient.onJsConfirm(WebClientWrapper.this.getWebView(), url, message, jsResult);
        }
      }
      return ret;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue,
        JsPromptResult jsPromptResult) {
      boolean ret = super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
      if (!ret) {
        BaseWebChromeClient chromeClient = getChromeClient();
        if (chromeClient != null) {
          // Returns the outer client's answer directly, which gives the same result as assigning
          // it to ret as the other dialog callbacks do.
          return chromeClient.onJsPrompt(WebClientWrapper.this.getWebView(), url, message, defaultValue, jsPromptResult);
        }
      }
      return ret;
    }

    @Override
    public boolean onJsTimeout() {
      boolean ret = super.onJsTimeout();
      if (ret) {
        BaseWebChromeClient chromeClient = getChromeClient();
        if (chromeClient != null) {
          ret = chromeClient.onJsTimeout();
        }
      }
      return ret;
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
      super.onPermissionRequest(permissionRequest);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onPermissionRequest(permissionRequest);
      }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
      super.onPermissionRequestCanceled(permissionRequest);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onPermissionRequestCanceled(permissionRequest);
      }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
      super.onProgressChanged(webView, newProgress);
      if (monitor != null) {
        // Progress values reach the monitor before the outer chrome client.
        monitor.onProgressChanged(newProgress);
      }
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onProgressChanged(WebClientWrapper.this.getWebView(), newProgress);
      }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
      super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
      }
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
      super.onReceivedIcon(webView, bitmap);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onReceivedIcon(WebClientWrapper.this.getWebView(), bitmap);
      }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
      super.onReceivedTitle(webView, title);
      if (monitor != null) {
        // Receiving a title is the monitor's first-visible signal; the title text itself is not
        // given to the monitor.
        monitor.onFirstVisible();
      }
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onReceivedTitle(WebClientWrapper.this.getWebView(), title);
      }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
      super.onReceivedTouchIconUrl(webView, url, precomposed);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onReceivedTouchIconUrl(WebClientWrapper.this.getWebView(), url, precomposed);
      }
    }

    @Override
    public void onRequestFocus(WebView webView) {
      super.onRequestFocus(webView);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onRequestFocus(WebClientWrapper.this.getWebView());
      }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
      super.onShowCustomView(view, customViewCallback);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onShowCustomView(view, new BaseWebChromeClient.CustomViewCallback() {
        });
      }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
        WebChromeClient.FileChooserParams fileChooserParams) {
      boolean ret = super.onShowFileChooser(webView, valueCallback, fileChooserParams);
      if (!ret) {
        BaseWebChromeClient chromeClient = getChromeClient();
        if (chromeClient != null) {
          ret = chromeClient.onShowFileChooser(WebClientWrapper.this.getWebView(), valueCallback, new BaseWebChromeClient.FileChooserParams() {
          });
        }
      }
      return ret;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
      super.onConsoleMessage(message, lineNumber, sourceID);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        // The legacy three-argument console callback reaches the outer client in the same form.
        chromeClient.onConsoleMessage(message, lineNumber, sourceID);
      }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation,
        WebChromeClient.CustomViewCallback customViewCallback) {
      super.onShowCustomView(view, requestedOrientation, customViewCallback);
      BaseWebChromeClient chromeClient = getChromeClient();
      if (chromeClient != null) {
        chromeClient.onShowCustomViewLegacy(view, requestedOrientation, new BaseWebChromeClient.CustomViewCallback() {
        });
      }
    }
  };

  /**
   * Looked up on each call, like getChromeClient, so a change to the outer view's client takes
   * effect at once.
   */
  private WebViewCallbacks getWebViewClient() {
    com.bytedance.bytewebview.WebView webView = getWebView();
    if (webView != null) {
      return webView.getWebViewClient();
    }
    return null;
  }

  /**
   * Installs the wrapper clients and attach listener on the inner view. Each call creates a new
   * monitor, so config set through setMonitorConfig before a rebind is not carried over. Until
   * bind runs, webView and monitor are null.
   */
  public void bind(InnerWebView webView) {
    webView.setViewClientDirect(webViewClient);
    webView.setChromeClientDirect(webChromeClient);
    webView.addOnAttachStateChangeListener(this);
    monitor = new WebViewMonitor(webView);

    this.webView = webView;
  }

  /**
   * Returns null before bind. Afterwards the metrics come from the current monitor, which each
   * bind replaces.
   */
  public PageMetrics getWebInfo() {
    if (monitor != null) {
      return monitor.getMetrics();
    }
    return null;
  }

  /**
   * Null before bind.
   */
  public WebViewMonitor getMonitor() {
    return monitor;
  }

  public void onLoadUrl(WebView webView, String originUrl) {
    // A null original URL is ignored entirely: it is neither given to the monitor nor logged.
    if (originUrl != null) {
      if (monitor != null) {
        monitor.onLoadUrl(webView, originUrl);
      }
      if (WebViewSupplier.getInstance().isDebug()) {
        Logger2.debug("bw_ByteWebClientWrapper",
          "load url, page_original_url = " + originUrl);
      }
    }
  }

  public void onWindowFocusChanged(WebView webView, boolean focus) {
    if (monitor != null) {
      // Window focus is passed as the page visibility flag: gaining focus reports visible, and
      // losing it reports hidden.
      monitor.onPageVisibilityChanged(webView, focus);
    }
  }

  public void setMonitorConfig(MonitorConfig config) {
    // Dropped silently when called before bind.
    if (monitor != null) {
      monitor.setConfig(config);
    }
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    // Attaching to a window is reported to the monitor as onPageCommitVisible.
    if (monitor != null) {
      monitor.onPageCommitVisible((WebView) v);
    }
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    if (monitor != null) {
      // Detaching from a window is reported to the monitor as the page finishing.
      monitor.onPageFinished((WebView) v);
    }
  }

  public void setVisible(boolean visible) {
    if (monitor != null) {
      // The visible flag turns the monitor's collection on or off; before bind it has no effect.
      monitor.setEnabled(visible);
    }
  }

  public void setWebChromeClient(WebChromeClient chromeClient) {
    // Reinstalls the wrapper's own chrome client on the inner view, not the argument, and then
    // makes the argument its delegate, so interception continues. Before bind only the delegate is
    // stored, and bind later installs the same wrapper.
    if (webView != null) {
      webView.setChromeClientDirect(webChromeClient);
    }
    webChromeClient.setDelegate(chromeClient);
  }

  public void setWebViewClient(WebViewClient client) {
    // Same pattern as setWebChromeClient: the wrapper stays installed and the given client becomes
    // the base's delegate, consulted first in each callback.
    if (webView != null) {
      webView.setViewClientDirect(webViewClient);
    }
    webViewClient.setDelegate(client);
  }
}
