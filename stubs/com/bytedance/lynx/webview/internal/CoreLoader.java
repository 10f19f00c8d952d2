// Stand-in for the TTWebView SDK's core loader (absent, no registry; a web engine): there is no
// core to load, so it only records the last config it was given.
package com.bytedance.lynx.webview.internal;

public class CoreLoader {
    private static InitConfig lastConfig;

    public static void load(InitConfig config) {
        lastConfig = config;
    }

    public static InitConfig lastConfig() {
        return lastConfig;
    }
}
