// Stand-in for the TTWebView app info holder (com.bytedance.lynx.webview.internal.AppInfo).
package com.bytedance.lynx.webview.internal;

public class AppInfo {
    private String appId, channel, updateVersionCode, deviceId;

    public void setAppId(String v) { appId = v; }
    public void setChannel(String v) { channel = v; }
    public void setUpdateVersionCode(String v) { updateVersionCode = v; }
    public void setDeviceId(String v) { deviceId = v; }
}
