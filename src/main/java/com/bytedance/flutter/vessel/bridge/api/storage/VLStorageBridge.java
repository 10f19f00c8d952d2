/*
 * Forwards key-value storage operations from the bridge to the host storage service: set, get,
 * remove and clear. All four are async sub-methods that read their arguments from data and look
 * the service up in the registry. A missing service is reported through the callback as a
 * VesselRuntimeException. Otherwise the callback is handed to the host, which completes it. Values
 * and type names are passed through without checks.
 */
package com.bytedance.flutter.vessel.bridge.api.storage;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostStorageService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VLStorageBridge extends BridgeModule {
    @SubMethod(isAsync = true)
    public void setStorage(IBridgeContext bridgeContext, String group, JsonObject data, Calls.RCallBack<Boolean> callback) {
        // key is read before the service check, so a request without key throws here instead of
        // reaching the callback.
        String key = data.get("key").getAsString();
        // type falls back to "string" when data does not give one.
        String type = GsonUtils.getString(data, "type", "string");
        // value may be any JsonElement, or null when data has no data entry, and is passed on as
        // is.
        JsonElement value = data.get("data");

        IHostStorageService hostStorageService = VesselServiceRegistry.getService(IHostStorageService.class);
        if (hostStorageService == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }

        // The callback is typed Boolean, so the host answers with a Boolean flag or an error.
        hostStorageService.setStorage(key, value, type, callback);
    }

    @SubMethod(isAsync = true)
    public void getStorage(IBridgeContext bridgeContext, String group, JsonObject data, Calls.RCallBack<Object> callback) {
        // key and type are read the same way as in setStorage, with type again defaulting to
        // "string".
        String key = data.get("key").getAsString();
        String type = GsonUtils.getString(data, "type", "string");

        IHostStorageService hostStorageService = VesselServiceRegistry.getService(IHostStorageService.class);
        if (hostStorageService == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }

        // RCallBack<Object> lets the host return a value of any type.
        hostStorageService.getStorage(key, type, callback);
    }

    @SubMethod(isAsync = true)
    public void removeStorage(IBridgeContext bridgeContext, String group, JsonObject data, Calls.RCallBack<Boolean> callback) {
        // Only key is read here; no type is passed for removal.
        String key = data.get("key").getAsString();

        IHostStorageService hostStorageService = VesselServiceRegistry.getService(IHostStorageService.class);
        if (hostStorageService == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }

        hostStorageService.removeStorage(key, callback);
    }

    @SubMethod(isAsync = true)
    public void clearStorage(IBridgeContext bridgeContext, String group, JsonObject data, Calls.RCallBack<Boolean> callback) {
        // Nothing is read from data, so even an empty object is enough to clear.
        IHostStorageService hostStorageService = VesselServiceRegistry.getService(IHostStorageService.class);
        if (hostStorageService == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }

        hostStorageService.clearStorage(callback);
    }
}
