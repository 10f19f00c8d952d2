/*
 * An abstract callback contract for browser-chrome events: page progress, title and icon, custom
 * full-screen views, new and closed windows, JavaScript dialogs, storage quotas, geolocation and
 * other permission prompts, console output and file choosing. Every method is abstract, including
 * the deprecated ones, so a concrete subclass must implement all of them. Page-level callbacks
 * receive this package's WebView rather than the platform view, while results still travel through
 * platform types such as JsResult, JsPromptResult and ValueCallback. The WebView container stores
 * one instance through setWebChromeClient and hands it back from getWebChromeClient.
 */
package com.bytedance.bytewebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

public abstract class BaseWebChromeClient {
    public abstract void onProgressChanged(WebView view, int newProgress);

    public abstract void onReceivedTitle(WebView view, String title);

    public abstract void onReceivedIcon(WebView view, Bitmap icon);

    public abstract void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);

    public abstract void onShowCustomView(View view, CustomViewCallback callback);

    @Deprecated
    public abstract void onShowCustomViewLegacy(View view, int requestedOrientation, CustomViewCallback callback);

    public abstract void onHideCustomView();

    public abstract boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    public abstract void onRequestFocus(WebView view);

    public abstract void onCloseWindow(WebView window);

    public abstract boolean onJsAlert(WebView view, String url, String message, JsResult result);

    public abstract boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    public abstract boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    public abstract boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

    @Deprecated
    public abstract void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                                 long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater);

    @Deprecated
    public abstract void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                                  WebStorage.QuotaUpdater quotaUpdater);

    public abstract void onGeolocationPermissionsShowPrompt(String origin,
                                                            GeolocationPermissions.Callback callback);

    public abstract void onGeolocationPermissionsHidePrompt();

    public abstract void onPermissionRequest(PermissionRequest request);

    public abstract void onPermissionRequestCanceled(PermissionRequest request);

    @Deprecated
    public abstract boolean onJsTimeout();

    @Deprecated
    public abstract void onConsoleMessage(String message, int lineNumber, String sourceID);

    public abstract boolean onConsoleMessage(ConsoleMessage consoleMessage);

    /**
     * The callback is the platform ValueCallback of Uri arrays, but the parameter object is this
     * package's own FileChooserParams type.
     */
    public abstract boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams);

    /**
     * Declares no members, so it only gives the file-chooser parameter a type; being abstract, it
     * can be created only through a subclass.
     */
    public abstract static class FileChooserParams {
    }

    /**
     * An empty interface, so a callback passed to either custom-view method exposes no methods
     * through this type.
     */
    public interface CustomViewCallback {
    }
}
