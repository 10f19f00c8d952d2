// Stand-in for the TTWebView SDK's per-process feature keys (absent, no registry).
package com.bytedance.lynx.webview.internal;

public enum ProcessFeatureIndex {
    ENABLE_UPLOAD_DATA;

    public int value() {
        return ordinal();
    }
}
