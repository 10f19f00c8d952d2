/*
 * Declares a callback that creates an Android WebView for a given context and use-case string.
 */
package com.bytedance.bytewebview.provider;

import android.content.Context;
import android.webkit.WebView;

public interface WebViewFactory {
    WebView createWebView(Context context, String useCase);
}
