// Stand-in for the TTWebView SDK's upload data (absent, no registry; type only).
package com.bytedance.lynx.webview.internal;

public class UploadData {
}
