/*
 * Forwards tracking events from the bridge to the host's IHostTrackService, looked up in
 * VesselServiceRegistry on each call. send reads a fixed set of fields and gives defaults to the
 * optional ones, while sendV3 takes only an event name and a free-form map. Both return an error
 * result when the service is missing or when parsing or the host call throws, and a JSON-null
 * success otherwise.
 */
package com.bytedance.flutter.vessel.bridge.api.monitor;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.Map;

public class VLTrackBridge extends BridgeModule {
  @SubMethod
  public Single<IBridgeResult> send(IBridgeContext ctx, String name, JsonObject args) {
    IHostTrackService service = VesselServiceRegistry.getService(IHostTrackService.class);
    if (service == null) {
      return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
    }

    try {
      String event = args.get("event").getAsString();
      // For optional fields, a missing key or JSON null gives null for category and label and 0
      // for value and extValue. For example, args {"event":"click"} is sent as ("click", null,
      // null, 0, 0, null).
      String category = !GsonUtils.isNull(args.get("category")) ? args.get("category").getAsString() : null;
      String label = !GsonUtils.isNull(args.get("label")) ? args.get("label").getAsString() : null;
      long value = !GsonUtils.isNull(args.get("value")) ? args.get("value").getAsLong() : 0L;
      long extValue = !GsonUtils.isNull(args.get("extValue")) ? args.get("extValue").getAsLong() : 0L;
      // extMap must be a JSON object when present; any other type makes getAsJsonObject throw,
      // which the catch turns into an error result.
      Map<String, String> extMap = !GsonUtils.isNull(args.get("extMap"))
        ? GsonUtils.fromJsonToMap(args.get("extMap").getAsJsonObject())
        : null;

      service.sendEvent(event, category, label, value, extValue, extMap);
      return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    } catch (Throwable ex) {
      return BridgeResult.createSingleErrorBridgeResult(ex.getMessage());
    }
  }

  @SubMethod
  public Single<IBridgeResult> sendV3(IBridgeContext ctx, String name, JsonObject args) {
    IHostTrackService service = VesselServiceRegistry.getService(IHostTrackService.class);
    if (service == null) {
      return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
    }
    try {
      String event = args.get("event").getAsString();
      JsonElement extMapElement = args.get("extMap");
      // Unlike send, the map is converted with fromJson into a raw Map, so its key and value types
      // are unchecked.
      Map extMap = !GsonUtils.isNull(extMapElement)
        ? GsonUtils.fromJson(extMapElement, Map.class)
        : null;
      service.sendEventV3(event, extMap);
      return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    } catch (Throwable ex) {
      return BridgeResult.createSingleErrorBridgeResult(ex.getMessage());
    }
  }
}
