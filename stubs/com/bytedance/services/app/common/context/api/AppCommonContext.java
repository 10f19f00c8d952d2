// Stand-in for the host app-context interface (com.bytedance.services.app.common.context.api.AppCommonContext)
// that SDKs read the app's identity from.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext {
    Context getContext();
    int getUpdateVersionCode();
    String getAppName();
    String getChannel();
    String getVersion();
    int getVersionCode();
    int getAid();
    String getSdkAppId();
    String getManifestVersion();
    int getManifestVersionCode();
    String getAbClient();
    String getAbFeature();
    String getAbVersion();
    String getAbGroup();
    long getAbFlag();
    String getFeedbackAppKey();
    String getDeviceId();
    String getTweakedChannel();
    String getStringAppName();
}
