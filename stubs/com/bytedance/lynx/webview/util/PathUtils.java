// Stand-in for the TTWebView SDK's path helper (absent, no registry): download folders under the
// runtime context's files dir; getDownloadDir ends with a separator, as its callers append to it.
package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.internal.SdkRuntime;

import java.io.File;

public class PathUtils {
    public static String getDownloadDir(String name) {
        File dir = new File(SdkRuntime.getInstance().getContext().getFilesDir(), "webview_download" + File.separator + name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDownloadFile(String name, String md5) {
        return getDownloadDir(name) + md5 + ".zip";
    }
}
