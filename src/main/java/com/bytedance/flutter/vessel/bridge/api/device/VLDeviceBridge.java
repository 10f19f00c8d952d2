/*
 * Builds a JSON object of device and screen facts and returns it at once as a success result. The
 * values come from DeviceUtils and the application context held by VesselManager. The request
 * params and the bridge view are not used, and no path in the method returns an error.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import android.content.Context;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLDeviceBridge extends BridgeModule {

    // 获取系统信息
    @SubMethod
    public Single<IBridgeResult> getSystemInfo(
            IBridgeContext context,
            String method,
            JsonObject params
    ) {
        // The keys put into this object form the fields the caller receives.
        JsonObject systemInfo = new JsonObject();
        Context appContext = VesselManager.getInstance().getContext();
        systemInfo.addProperty("brand", DeviceUtils.getManufacturer());
        systemInfo.addProperty("model", DeviceUtils.getModel());
        // 16dp 换算成 px 再除以 16，得到像素密度
        systemInfo.addProperty("devicePixelRatio", DeviceUtils.dp2px(16.0F) / 16.0F);
        // Screen sizes are measured through the application context, not the calling view. For
        // example, if dp2px(16) gives 48, the ratio above is 3.0.
        systemInfo.addProperty("screenWidth", DeviceUtils.getScreenWidth(appContext));
        systemInfo.addProperty("screenHeight", DeviceUtils.getScreenHeight(appContext));
        systemInfo.addProperty("wifiEnabled", DeviceUtils.getWifiEnabled(appContext));
        systemInfo.addProperty("platform", "android");
        // The version name and version code are joined with no separator. For example, a name of 9
        // and a code of 28 give the string 928.
        StringBuilder builder = new StringBuilder();
        builder.append(DeviceUtils.getSDKVersionName());
        builder.append(DeviceUtils.getSDKVersionCode());
        systemInfo.addProperty("system", builder.toString());
        systemInfo.addProperty("statusBarHeight", DeviceUtils.getStatusBarHeight());

        return BridgeResult.createSingleSuccessBridgeResult(systemInfo);
    }

}
