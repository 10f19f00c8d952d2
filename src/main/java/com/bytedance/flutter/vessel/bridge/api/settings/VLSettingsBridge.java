/*
 * Reads host settings for the bridge. One call returns the whole settings value as a JSON
 * primitive. The other looks up a single setting by name, with an optional isFreeze flag. Both go
 * through the registered host settings service and return an error result when it is absent. A
 * single setting is passed back only when it is a String, Number or Boolean; any other type
 * becomes an error.
 */
package com.bytedance.flutter.vessel.bridge.api.settings;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridge.utils.BridgeJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

public class VLSettingsBridge extends BridgeModule {

    @SubMethod
    public Single<IBridgeResult> getAllSettings(IBridgeContext context, String type, JsonObject data) {
        IHostSettingsService hostSettingsService = VesselServiceRegistry.getService(IHostSettingsService.class);
        if (hostSettingsService == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings service is null");
        }

        // The value is wrapped in a JsonPrimitive, so the caller receives one primitive, not a
        // JSON object.
        JsonElement result = new JsonPrimitive(hostSettingsService.getAllSettings());
        return BridgeResult.createSingleSuccessBridgeResult(result);
    }

    @SubMethod
    public Single<IBridgeResult> getSettings(IBridgeContext context, String type, JsonObject data) {
        // name defaults to null so its absence can be detected below, and isFreeze defaults to
        // false when not given.
        String name = BridgeJson.optString(data, "name", null);
        boolean isFreeze = BridgeJson.optBoolean(data, "isFreeze", false);

        // The name is checked before the service lookup, so a request without a name fails the
        // same way whether or not a host service exists.
        if (name == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings key is null");
        }

        IHostSettingsService hostSettingsService = VesselServiceRegistry.getService(IHostSettingsService.class);
        if (hostSettingsService == null) {
            return BridgeResult.createSingleErrorBridgeResult("settings service is null");
        }

        JsonPrimitive result;
        Object settings = hostSettingsService.getSettings(data.get("name").getAsString(), isFreeze);
        // Each branch picks the JsonPrimitive constructor for the runtime type. For example, an
        // Integer 5 becomes the JSON number 5 and a Boolean true stays true.
        if (settings instanceof String) {
            result = new JsonPrimitive((String) settings);
        } else if (settings instanceof Number) {
            result = new JsonPrimitive((Number) settings);
        } else if (settings instanceof Boolean) {
            result = new JsonPrimitive((Boolean) settings);
        } else {
            // A null from the host fails every instanceof check and ends here too, as do maps,
            // lists or other objects.
            return BridgeResult.createSingleErrorBridgeResult("UnSupported result type");
        }

        return BridgeResult.createSingleSuccessBridgeResult(result);
    }
}
