/*
 * Declares an abstract set of page-lifecycle, request, error, input and security callbacks that
 * take the library's own WebView type instead of the platform one. Their signatures follow the
 * android.webkit WebViewClient hooks. A concrete subclass must implement every method, since none
 * has a body. Several callbacks come in pairs: URL override and request interception each have a
 * String-URL form and a WebResourceRequest form, and there are two form-resubmission methods with
 * identical parameters.
 */
package com.bytedance.bytewebview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public abstract class WebViewCallbacks {
    /**
     * The boolean result lets the implementation report whether it took over loading the given
     * URL; the WebResourceRequest overload below carries the same decision for API 21 and up.
     */
    public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    public abstract void doUpdateVisitedHistory(WebView view, String url, boolean isReload);

    public abstract void onPageFinished(WebView view, String url);

    public abstract void onPageCommitVisible(WebView view, String url);

    public abstract void onLoadResource(WebView view, String url);

    public abstract void onPageStarted(WebView view, String url, Bitmap favicon);

    @Deprecated
    public abstract void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public abstract void onReceivedLoginRequest(WebView view, String realm, String account, String args);

    @Deprecated
    public abstract WebResourceResponse shouldInterceptRequest(WebView view, String url);

    public abstract void onScaleChanged(WebView view, float oldScale, float newScale);

    public abstract boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

    public abstract void onUnhandledKeyEvent(WebView view, KeyEvent event);

    public abstract void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler, String host, String realm);

    public abstract void onReceivedSslError(WebView view,   SslErrorHandler handler, SslError error);

    public abstract void onFormResubmission(WebView view, Message dontResend, Message resend);

    // 以下为5.0新增
    @TargetApi(value = 21)
    public abstract boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    @TargetApi(value = 21)
    public abstract WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    @TargetApi(value = 21)
    public abstract void onReceivedClientCertRequest(WebView view, ClientCertRequest clientCertRequest);

    // 以下为6.0新增
    @TargetApi(value = 23)
    public abstract void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error);

    @Deprecated
    public abstract void onFormResubmissionLegacy(WebView view, Message dontResend, Message resend);


    @TargetApi(value = 27)
    public abstract void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback);

    public abstract boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);

    public abstract void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

}
