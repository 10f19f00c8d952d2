// Stand-in for the TTWebView SDK's core init config (absent, no registry; type only).
package com.bytedance.lynx.webview.internal;

public class InitConfig {
}
