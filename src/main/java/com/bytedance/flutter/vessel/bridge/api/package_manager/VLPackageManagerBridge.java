package com.bytedance.flutter.vessel.bridge.api.package_manager;

import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class VLPackageManagerBridge extends BridgeModule {

    @SubMethod
    public Single<IBridgeResult> getPackageInfo(IBridgeContext iBridgeContext, String s, JsonObject jsonObject) {
        try {
            Map<String, Object> map = new HashMap<>();
            // A missing packageName makes get return null, so this throws; the catch below turns
            // that into an error result.
            String packageName = jsonObject.get("packageName").getAsString();
            if (packageName == null) {
                return null;
            }

            // Look up the kernel app for the package and read its fields via reflection
            Class ke = Class.forName("com.bytedance.flutter.dynamicart.manage.KernelAppManager");
            // getInstance is static, so it is invoked with a null receiver.
            Method getInstance = ke.getDeclaredMethod("getInstance");
            Object KernelAppManagerIns = getInstance.invoke(null);
            Method getKernelApp = ke.getMethod("getKernelApp", String.class);
            // If ka is null, the Field.get calls below throw NullPointerException on these
            // instance fields and end in the catch.
            Object ka = getKernelApp.invoke(KernelAppManagerIns, packageName);

            Class k = Class.forName("com.bytedance.flutter.dynamicart.manage.KernelApp");
            Field pluginId = k.getDeclaredField("pluginId");
            Field pluginName = k.getDeclaredField("pluginName");
            Field pluginVersion = k.getDeclaredField("pluginVersion");
            Field priority = k.getDeclaredField("priority");
            Field md5 = k.getDeclaredField("md5");
            Field minAppVersion = k.getDeclaredField("minAppVersion");
            Field maxAppVersion = k.getDeclaredField("maxAppVersion");
            Field extra = k.getDeclaredField("extra");

            // getDeclaredField does not grant access; without setAccessible, get throws on
            // non-public fields.
            pluginId.setAccessible(true);
            pluginName.setAccessible(true);
            pluginVersion.setAccessible(true);
            priority.setAccessible(true);
            md5.setAccessible(true);
            minAppVersion.setAccessible(true);
            maxAppVersion.setAccessible(true);
            extra.setAccessible(true);

            // Every key is always present. Keys with no KernelApp field get an empty string, so
            // the caller sees the same shape each time.
            map.put("id", pluginId.get(ka));
            map.put("name", pluginName.get(ka));
            map.put("cn_name", "");
            map.put("version", pluginVersion.get(ka));
            map.put("priority", priority.get(ka));
            map.put("package_type", "");
            map.put("offline", "");
            map.put("url", "");
            map.put("md5", md5.get(ka));
            map.put("wifionly", "");
            map.put("async_load", "");
            map.put("min_app_version", minAppVersion.get(ka));
            map.put("max_app_version", maxAppVersion.get(ka));
            map.put("min_os_version", "");
            map.put("max_os_version", "");
            map.put("extra", extra.get(ka));
            // The map goes through Gson to become a JsonObject, the type the success result needs.
            return BridgeResult.createSingleSuccessBridgeResult(GsonUtils.fromJson(GsonUtils.toJsonElement(map), JsonObject.class));
        } catch (Throwable e) {
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }
}
