// Stand-in for the TTWebView SDK's process helper (absent, no registry): the main process is the
// one named like the package.
package com.bytedance.lynx.webview.util;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }
}
