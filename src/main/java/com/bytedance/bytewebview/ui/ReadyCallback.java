/*
 * Called by ByteWebFragment once its WebView is set up, before the URL loads.
 */
package com.bytedance.bytewebview.ui;

public interface ReadyCallback {

    void onReady();

}
