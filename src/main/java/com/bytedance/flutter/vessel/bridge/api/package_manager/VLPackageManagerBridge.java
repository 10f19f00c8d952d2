/*
 * Builds a package description for the requested packageName by reaching into the kernel app
 * manager through reflection, so this module holds no compile-time reference to those classes. It
 * gets the manager object from the static getInstance and asks it for the app. It then reads eight
 * fields off that app and fills the other keys of a fixed set with empty strings. The map becomes
 * a JsonObject for the success result. Any exception on the way, including a missing class, field
 * or app, becomes an error result carrying the exception message.
 */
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
    public Single<IBridgeResult> getPackageInfo(IBridgeContext iBridgeContext, String method, JsonObject jsonObject) {
        try {
            Map<String, Object> map = new HashMap<>();
            // A missing packageName key makes get return null, so getAsString throws and the catch
            // turns that into an error result.
            String packageName = jsonObject.get("packageName").getAsString();
            if (packageName == null) {
                return null;
            }

            // Look up the kernel app for the package and read its fields via reflection
            Class kernelAppManagerClass = Class.forName("com.bytedance.flutter.dynamicart.manage.KernelAppManager");
            // invoke(null) works only because getInstance is static. Any reflective failure lands
            // in the catch.
            Method getInstance = kernelAppManagerClass.getDeclaredMethod("getInstance");
            Object kernelAppManager = getInstance.invoke(null);
            // getMethod, unlike getDeclaredMethod, finds only public methods, including inherited
            // ones.
            Method getKernelApp = kernelAppManagerClass.getMethod("getKernelApp", String.class);
            // If kernelApp is null, the Field.get calls below throw NullPointerException on these
            // instance fields and end in the catch.
            Object kernelApp = getKernelApp.invoke(kernelAppManager, packageName);

            // Fields are looked up with getDeclaredField on KernelApp itself, so a field declared
            // only in a superclass raises NoSuchFieldException.
            Class kernelAppClass = Class.forName("com.bytedance.flutter.dynamicart.manage.KernelApp");
            Field pluginId = kernelAppClass.getDeclaredField("pluginId");
            Field pluginName = kernelAppClass.getDeclaredField("pluginName");
            Field pluginVersion = kernelAppClass.getDeclaredField("pluginVersion");
            Field priority = kernelAppClass.getDeclaredField("priority");
            Field md5 = kernelAppClass.getDeclaredField("md5");
            Field minAppVersion = kernelAppClass.getDeclaredField("minAppVersion");
            Field maxAppVersion = kernelAppClass.getDeclaredField("maxAppVersion");
            Field extra = kernelAppClass.getDeclaredField("extra");

            // setAccessible lets Field.get read private or protected fields.
            pluginId.setAccessible(true);
            pluginName.setAccessible(true);
            pluginVersion.setAccessible(true);
            priority.setAccessible(true);
            md5.setAccessible(true);
            minAppVersion.setAccessible(true);
            maxAppVersion.setAccessible(true);
            extra.setAccessible(true);

            // Field.get returns primitive fields boxed, so they serialize as JSON numbers or
            // booleans.
            map.put("id", pluginId.get(kernelApp));
            map.put("name", pluginName.get(kernelApp));
            // Keys with no source here are still sent as empty strings, so every success result
            // has the same sixteen keys.
            map.put("cn_name", "");
            map.put("version", pluginVersion.get(kernelApp));
            map.put("priority", priority.get(kernelApp));
            map.put("package_type", "");
            map.put("offline", "");
            map.put("url", "");
            map.put("md5", md5.get(kernelApp));
            map.put("wifionly", "");
            map.put("async_load", "");
            map.put("min_app_version", minAppVersion.get(kernelApp));
            map.put("max_app_version", maxAppVersion.get(kernelApp));
            map.put("min_os_version", "");
            map.put("max_os_version", "");
            map.put("extra", extra.get(kernelApp));
            // Converting the map to a JsonElement and then to a JsonObject gives the result Gson
            // JSON rather than a Map.
            return BridgeResult.createSingleSuccessBridgeResult(GsonUtils.fromJson(GsonUtils.toJsonElement(map), JsonObject.class));
        } catch (Throwable e) {
            // Catching Throwable also covers reflective errors such as ClassNotFoundException and
            // InvocationTargetException, and turns them into error results instead of letting them
            // propagate.
            return BridgeResult.createSingleErrorBridgeResult(e.getMessage());
        }
    }
}
