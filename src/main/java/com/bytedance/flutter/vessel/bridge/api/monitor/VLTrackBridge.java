package com.bytedance.flutter.vessel.bridge.api.monitor;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;

import io.reactivex.l;

import java.util.Map;

/**
 * A missing IHostTrackService, or any Throwable while reading arguments or sending, becomes an
 * error result.
 */
public class VLTrackBridge extends BridgeModule {
  @SubMethod
  public l<IBridgeResult> send(IBridgeContext ctx, String name, k args) {
    IHostTrackService service = VesselServiceRegistry.getService(IHostTrackService.class);
    if (service == null) {
      return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
    }

    try {
      String event = args.r("event").h();
      // Optional fields fall back when GsonUtils.isNull is true: text fields become null and value
      // and extValue become 0. So the host cannot tell an explicit 0 from an absent value.
      String category = !GsonUtils.isNull(args.r("category")) ? args.r("category").h() : null;
      String label = !GsonUtils.isNull(args.r("label")) ? args.r("label").h() : null;
      long value = !GsonUtils.isNull(args.r("value")) ? args.r("value").g() : 0L;
      long extValue = !GsonUtils.isNull(args.r("extValue")) ? args.r("extValue").g() : 0L;
      // extMap goes through fromJsonToMap into a String-to-String map.
      Map<String, String> extMap = !GsonUtils.isNull(args.r("extMap"))
        ? GsonUtils.fromJsonToMap(args.r("extMap").e())
        : null;

      service.sendEvent(event, category, label, value, extValue, extMap);
      return BridgeResult.createSingleSuccessBridgeResult(j.a);
    } catch (Throwable ex) {
      return BridgeResult.createSingleErrorBridgeResult(ex.getMessage());
    }
  }

  @SubMethod
  public l<IBridgeResult> sendV3(IBridgeContext ctx, String name, k args) {
    IHostTrackService service = VesselServiceRegistry.getService(IHostTrackService.class);
    if (service == null) {
      return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
    }
    try {
      String event = args.r("event").h();
      // Unlike send, only event is read as a required field. extMap is converted with raw
      // Map.class, so its value types are not constrained here.
      i extMapElement = args.r("extMap");
      Map extMap = !GsonUtils.isNull(extMapElement)
        ? GsonUtils.fromJson(extMapElement, Map.class)
        : null;
      service.sendEventV3(event, extMap);
      return BridgeResult.createSingleSuccessBridgeResult(j.a);
    } catch (Throwable ex) {
      return BridgeResult.createSingleErrorBridgeResult(ex.getMessage());
    }
  }
}
