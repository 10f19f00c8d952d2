/*
 * Forwards log messages from the bridge to the host's log service at five levels: debug, error,
 * info, verbose and warn. Each level's sub-method hands printInternal a lambda naming the matching
 * service call. printInternal looks up the service, reads the "tag" and "message" arguments, runs
 * the lambda and turns the outcome into a Single bridge result: an error if the service is absent
 * or any step throws, otherwise a success carrying JSON null.
 */
package com.bytedance.flutter.vessel.bridge.api.log;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLALogBridge extends BridgeModule {
  /**
   * Keeps printInternal independent of the level: it parses the arguments once, and the caller
   * supplies only which service method receives them.
   */
  interface Callback {
    void onCall(IHostAlogService service, String tag, String msg);
  }

  private Single<IBridgeResult> printInternal(JsonObject args, Callback consumer) {
    IHostAlogService service = VesselServiceRegistry.getService(IHostAlogService.class);
    if (service == null) {
      return BridgeResult.createSingleErrorBridgeResult("Interface method not found");
    }

    // A missing "tag" or "message" makes args.get return null and getAsString throw, and a
    // JsonNull value also throws. Those failures, and any exception from the host logger, land in
    // the catch below and become an error result instead of escaping the bridge.
    try {
      String tag = args.get("tag").getAsString();
      String msg = args.get("message").getAsString();
      consumer.onCall(service, tag, msg);
    } catch (Throwable ex) {
      return BridgeResult.createSingleErrorBridgeResult(ex.getMessage());
    }

    return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
  }


  @SubMethod
  public Single<IBridgeResult> debug(IBridgeContext ctx, String name, JsonObject args) {
    return printInternal(args, (service, tag, msg) -> service.debug(tag, msg));
  }

  @SubMethod
  public Single<IBridgeResult> error(IBridgeContext ctx, String name, JsonObject args) {
    return printInternal(args, (service, tag, msg) -> service.error(tag, msg));
  }

  @SubMethod
  public Single<IBridgeResult> info(IBridgeContext ctx, String name, JsonObject args) {
    return printInternal(args, (service, tag, msg) -> service.info(tag, msg));
  }

  @SubMethod
  public Single<IBridgeResult> verbose(IBridgeContext ctx, String name, JsonObject args) {
    return printInternal(args, (service, tag, msg) -> service.verbose(tag, msg));
  }

  @SubMethod
  public Single<IBridgeResult> warn(IBridgeContext ctx, String name, JsonObject args) {
    return printInternal(args, (service, tag, msg) -> service.warn(tag, msg));
  }
}
