/*
 * Static entry points that gate SDK work on a runtime existing for the given Context. uploadData
 * and initialize return early when SdkRuntime.getRuntime yields null. uploadData also checks a
 * process feature flag before handing data to SdkStats, and initialize passes its config to
 * CoreLoader.
 */
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.CoreLoader;
import com.bytedance.lynx.webview.internal.InitConfig;
import com.bytedance.lynx.webview.internal.ProcessFeatureIndex;
import com.bytedance.lynx.webview.internal.SdkRuntime;
import com.bytedance.lynx.webview.internal.SdkStats;
import com.bytedance.lynx.webview.internal.UploadData;

public class WebViewUtils {
    public static int getCoreVersion() {
        return SdkRuntime.getInstance().getVersion();
    }


    public static void uploadData(Context context, UploadData data) {
        if (SdkRuntime.getRuntime(context) == null) {
            return;
        }

        // The ENABLE_UPLOAD_DATA key is read with true as the fallback argument, and a false
        // result skips the upload.
        if (!SdkRuntime.getInstance().getBoolean(ProcessFeatureIndex.ENABLE_UPLOAD_DATA.value(), true)) {
            return;
        }

        SdkStats.upload(data);
    }

    public static void initialize(Context context, InitConfig config) {

        if (SdkRuntime.getRuntime(context) == null) {
            return;
        }

        CoreLoader.load(config);

    }
}
