/*
 * Every override checks the delegate field on each call and, when it is set, passes the same
 * arguments to the same-named overload on the delegate; otherwise it calls the WebChromeClient
 * base method. Nothing is logged, changed or combined on the way, so the WebView sees exactly what
 * the chosen handler returns. When a delegate is present, super is not called, so the delegate
 * replaces the default rather than adding to it.
 */
package com.bytedance.bytewebview.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions.Callback;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebStorage.QuotaUpdater;
import android.webkit.WebView;

/**
 * A WebChromeClient that hands each callback to the delegate set with setDelegate, or to the
 * platform default while none is set.
 */
public class DelegatingWebChromeClient extends WebChromeClient {
    /**
     * Null until setDelegate is called. Because each callback checks it anew, a replacement takes
     * effect from the next callback, and setting null brings back the base behaviour.
     */
    private WebChromeClient delegate;

    public void setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    /**
     * The progress value goes through untouched, so the delegate sees the platform's 0 to 100
     * range.
     */
    @Override
    public void onProgressChanged(WebView a0, int a1) {
        if (delegate != null) {
            delegate.onProgressChanged(a0, a1);
        } else {
            super.onProgressChanged(a0, a1);
        }
    }

    @Override
    public void onReceivedTitle(WebView a0, String a1) {
        if (delegate != null) {
            delegate.onReceivedTitle(a0, a1);
        } else {
            super.onReceivedTitle(a0, a1);
        }
    }

    @Override
    public void onReceivedIcon(WebView a0, Bitmap a1) {
        if (delegate != null) {
            delegate.onReceivedIcon(a0, a1);
        } else {
            super.onReceivedIcon(a0, a1);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView a0, String a1, boolean a2) {
        if (delegate != null) {
            delegate.onReceivedTouchIconUrl(a0, a1, a2);
        } else {
            super.onReceivedTouchIconUrl(a0, a1, a2);
        }
    }

    /**
     * The two onShowCustomView overloads are forwarded separately, so a delegate that overrides
     * only one of them leaves the other to its own base class.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onShowCustomView(View a0, CustomViewCallback a1) {
        if (delegate != null) {
            delegate.onShowCustomView(a0, a1);
        } else {
            super.onShowCustomView(a0, a1);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShowCustomView(View a0, int a1, CustomViewCallback a2) {
        if (delegate != null) {
            delegate.onShowCustomView(a0, a1, a2);
        } else {
            super.onShowCustomView(a0, a1, a2);
        }
    }

    @Override
    public void onHideCustomView() {
        if (delegate != null) {
            delegate.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    /**
     * The boolean tells the WebView whether a new window will be supplied through the Message;
     * with no delegate the base method returns false, so no window opens.
     */
    @Override
    public boolean onCreateWindow(WebView a0, boolean a1, boolean a2, Message a3) {
        return delegate != null ? delegate.onCreateWindow(a0, a1, a2, a3) : super.onCreateWindow(a0, a1, a2, a3);
    }

    @Override
    public void onRequestFocus(WebView a0) {
        if (delegate != null) {
            delegate.onRequestFocus(a0);
        } else {
            super.onRequestFocus(a0);
        }
    }

    @Override
    public void onCloseWindow(WebView a0) {
        if (delegate != null) {
            delegate.onCloseWindow(a0);
        } else {
            super.onCloseWindow(a0);
        }
    }

    /**
     * For the JavaScript dialogs below, returning true means the handler has taken the JsResult
     * and must confirm or cancel it; false, the base answer, lets the WebView show its own dialog.
     */
    @Override
    public boolean onJsAlert(WebView a0, String a1, String a2, JsResult a3) {
        return delegate != null ? delegate.onJsAlert(a0, a1, a2, a3) : super.onJsAlert(a0, a1, a2, a3);
    }

    @Override
    public boolean onJsConfirm(WebView a0, String a1, String a2, JsResult a3) {
        return delegate != null ? delegate.onJsConfirm(a0, a1, a2, a3) : super.onJsConfirm(a0, a1, a2, a3);
    }

    @Override
    public boolean onJsPrompt(WebView a0, String a1, String a2, String a3, JsPromptResult a4) {
        return delegate != null ? delegate.onJsPrompt(a0, a1, a2, a3, a4) : super.onJsPrompt(a0, a1, a2, a3, a4);
    }

    @Override
    public boolean onJsBeforeUnload(WebView a0, String a1, String a2, JsResult a3) {
        return delegate != null ? delegate.onJsBeforeUnload(a0, a1, a2, a3) : super.onJsBeforeUnload(a0, a1, a2, a3);
    }

    /**
     * The three long values are passed in order without checks, so any quota arithmetic is left to
     * the delegate or to the base method.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onExceededDatabaseQuota(String a0, String a1, long a2, long a3, long a4, QuotaUpdater a5) {
        if (delegate != null) {
            delegate.onExceededDatabaseQuota(a0, a1, a2, a3, a4, a5);
        } else {
            super.onExceededDatabaseQuota(a0, a1, a2, a3, a4, a5);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String a0, Callback a1) {
        if (delegate != null) {
            delegate.onGeolocationPermissionsShowPrompt(a0, a1);
        } else {
            super.onGeolocationPermissionsShowPrompt(a0, a1);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (delegate != null) {
            delegate.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * A delegate that takes the request must grant or deny the PermissionRequest itself; the base
     * method denies it.
     */
    @Override
    public void onPermissionRequest(PermissionRequest a0) {
        if (delegate != null) {
            delegate.onPermissionRequest(a0);
        } else {
            super.onPermissionRequest(a0);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest a0) {
        if (delegate != null) {
            delegate.onPermissionRequestCanceled(a0);
        } else {
            super.onPermissionRequestCanceled(a0);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onJsTimeout() {
        return delegate != null ? delegate.onJsTimeout() : super.onJsTimeout();
    }

    /**
     * The string form and the ConsoleMessage form of onConsoleMessage are each forwarded to their
     * own overload on the delegate, never to one another here.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onConsoleMessage(String a0, int a1, String a2) {
        if (delegate != null) {
            delegate.onConsoleMessage(a0, a1, a2);
        } else {
            super.onConsoleMessage(a0, a1, a2);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onConsoleMessage(ConsoleMessage a0) {
        return delegate != null ? delegate.onConsoleMessage(a0) : super.onConsoleMessage(a0);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate != null ? delegate.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    /**
     * Returning true commits the handler to calling the ValueCallback, passing null when nothing
     * is picked; the base method returns false, so with no delegate the WebView opens no file
     * chooser.
     */
    @Override
    public boolean onShowFileChooser(WebView a0, ValueCallback<Uri[]> a1, FileChooserParams a2) {
        return delegate != null ? delegate.onShowFileChooser(a0, a1, a2) : super.onShowFileChooser(a0, a1, a2);
    }
}
