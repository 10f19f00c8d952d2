/*
 * Each override tests the delegate field on every call and, when it is set, passes the same
 * arguments to the same-named overload on the delegate, returning its value unchanged; with no
 * delegate it falls back to the WebViewClient base method. The older and newer overloads of
 * shouldOverrideUrlLoading, shouldInterceptRequest and onReceivedError are forwarded one to one,
 * never to each other, so the delegate receives exactly the form the WebView used. Because the
 * check happens per call, swapping or clearing the delegate redirects later callbacks while a page
 * is still loading.
 */
package com.bytedance.bytewebview.client;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that hands each callback to the delegate set with setDelegate, or to the platform
 * default while none is set.
 */
public class DelegatingWebViewClient extends WebViewClient {
    /**
     * Null until setDelegate runs, and again whenever null is passed; while it is null, every
     * callback uses the WebViewClient base behaviour.
     */
    private WebViewClient delegate;

    public void setDelegate(WebViewClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Returning true stops the WebView from loading the URL itself; the base method returns false,
     * so with no delegate navigation proceeds in the WebView.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView a0, String a1) {
        return delegate != null ? delegate.shouldOverrideUrlLoading(a0, a1) : super.shouldOverrideUrlLoading(a0, a1);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView a0, WebResourceRequest a1) {
        return delegate != null ? delegate.shouldOverrideUrlLoading(a0, a1) : super.shouldOverrideUrlLoading(a0, a1);
    }

    @Override
    public void onPageStarted(WebView a0, String a1, Bitmap a2) {
        if (delegate != null) {
            delegate.onPageStarted(a0, a1, a2);
        } else {
            super.onPageStarted(a0, a1, a2);
        }
    }

    @Override
    public void onPageFinished(WebView a0, String a1) {
        if (delegate != null) {
            delegate.onPageFinished(a0, a1);
        } else {
            super.onPageFinished(a0, a1);
        }
    }

    @Override
    public void onLoadResource(WebView a0, String a1) {
        if (delegate != null) {
            delegate.onLoadResource(a0, a1);
        } else {
            super.onLoadResource(a0, a1);
        }
    }

    @Override
    public void onPageCommitVisible(WebView a0, String a1) {
        if (delegate != null) {
            delegate.onPageCommitVisible(a0, a1);
        } else {
            super.onPageCommitVisible(a0, a1);
        }
    }

    /**
     * A non-null WebResourceResponse replaces the network load for that request; the base method
     * returns null, so without a delegate each resource is fetched normally.
     */
    @Override
    @SuppressWarnings("deprecation")
    public WebResourceResponse shouldInterceptRequest(WebView a0, String a1) {
        return delegate != null ? delegate.shouldInterceptRequest(a0, a1) : super.shouldInterceptRequest(a0, a1);
    }

    @Override
    @SuppressWarnings("deprecation")
    public WebResourceResponse shouldInterceptRequest(WebView a0, WebResourceRequest a1) {
        return delegate != null ? delegate.shouldInterceptRequest(a0, a1) : super.shouldInterceptRequest(a0, a1);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onTooManyRedirects(WebView a0, Message a1, Message a2) {
        if (delegate != null) {
            delegate.onTooManyRedirects(a0, a1, a2);
        } else {
            super.onTooManyRedirects(a0, a1, a2);
        }
    }

    /**
     * The int form carries an error code, a description and the failing URL, while the request
     * form names the request. A delegate must override whichever form it wants, since this class
     * does not translate between them.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView a0, int a1, String a2, String a3) {
        if (delegate != null) {
            delegate.onReceivedError(a0, a1, a2, a3);
        } else {
            super.onReceivedError(a0, a1, a2, a3);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView a0, WebResourceRequest a1, WebResourceError a2) {
        if (delegate != null) {
            delegate.onReceivedError(a0, a1, a2);
        } else {
            super.onReceivedError(a0, a1, a2);
        }
    }

    @Override
    public void onReceivedHttpError(WebView a0, WebResourceRequest a1, WebResourceResponse a2) {
        if (delegate != null) {
            delegate.onReceivedHttpError(a0, a1, a2);
        } else {
            super.onReceivedHttpError(a0, a1, a2);
        }
    }

    /**
     * The first Message declines the resubmission and the second performs it; the base method
     * sends the first, so with no delegate the form is not sent again.
     */
    @Override
    public void onFormResubmission(WebView a0, Message a1, Message a2) {
        if (delegate != null) {
            delegate.onFormResubmission(a0, a1, a2);
        } else {
            super.onFormResubmission(a0, a1, a2);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView a0, String a1, boolean a2) {
        if (delegate != null) {
            delegate.doUpdateVisitedHistory(a0, a1, a2);
        } else {
            super.doUpdateVisitedHistory(a0, a1, a2);
        }
    }

    /**
     * A delegate that takes the SSL error decides it by calling proceed or cancel on the handler;
     * the base method cancels, so with no delegate the load stops.
     */
    @Override
    public void onReceivedSslError(WebView a0, SslErrorHandler a1, SslError a2) {
        if (delegate != null) {
            delegate.onReceivedSslError(a0, a1, a2);
        } else {
            super.onReceivedSslError(a0, a1, a2);
        }
    }

    /**
     * The base method cancels the ClientCertRequest, so without a delegate no client certificate
     * is offered.
     */
    @Override
    public void onReceivedClientCertRequest(WebView a0, ClientCertRequest a1) {
        if (delegate != null) {
            delegate.onReceivedClientCertRequest(a0, a1);
        } else {
            super.onReceivedClientCertRequest(a0, a1);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView a0, HttpAuthHandler a1, String a2, String a3) {
        if (delegate != null) {
            delegate.onReceivedHttpAuthRequest(a0, a1, a2, a3);
        } else {
            super.onReceivedHttpAuthRequest(a0, a1, a2, a3);
        }
    }

    /**
     * Returning true keeps the key event from the WebView so the app can handle it; the base
     * method returns false.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView a0, KeyEvent a1) {
        return delegate != null ? delegate.shouldOverrideKeyEvent(a0, a1) : super.shouldOverrideKeyEvent(a0, a1);
    }

    @Override
    public void onUnhandledKeyEvent(WebView a0, KeyEvent a1) {
        if (delegate != null) {
            delegate.onUnhandledKeyEvent(a0, a1);
        } else {
            super.onUnhandledKeyEvent(a0, a1);
        }
    }

    @Override
    public void onScaleChanged(WebView a0, float a1, float a2) {
        if (delegate != null) {
            delegate.onScaleChanged(a0, a1, a2);
        } else {
            super.onScaleChanged(a0, a1, a2);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView a0, String a1, String a2, String a3) {
        if (delegate != null) {
            delegate.onReceivedLoginRequest(a0, a1, a2, a3);
        } else {
            super.onReceivedLoginRequest(a0, a1, a2, a3);
        }
    }

    /**
     * The result tells the WebView whether the app has dealt with the lost renderer; the base
     * method returns false, which lets the platform end the app's process.
     */
    @Override
    public boolean onRenderProcessGone(WebView a0, RenderProcessGoneDetail a1) {
        return delegate != null ? delegate.onRenderProcessGone(a0, a1) : super.onRenderProcessGone(a0, a1);
    }

    /**
     * The int is the threat type; the base method answers the SafeBrowsingResponse by showing the
     * platform interstitial.
     */
    @Override
    public void onSafeBrowsingHit(WebView a0, WebResourceRequest a1, int a2, SafeBrowsingResponse a3) {
        if (delegate != null) {
            delegate.onSafeBrowsingHit(a0, a1, a2, a3);
        } else {
            super.onSafeBrowsingHit(a0, a1, a2, a3);
        }
    }
}
