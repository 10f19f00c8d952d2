package com.bytedance.flutter.vessel.bridge.api.log;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.j;
import com.google.gson.k;

import io.reactivex.l;

/**
 * Each log level differs only in which host method it calls. Service lookup, argument reading and
 * error reporting all happen once, in printInternal.
 */
public class VLALogBridge extends BridgeModule {
  /**
   * Lets each level supply its host call while printInternal keeps the shared checks.
   */
  interface Callback {
    void onCall(IHostAlogService service, String tag, String msg);
  }

  /**
   * If no host log service is registered, this returns an error result. No exception ever escapes
   * to the bridge caller.
   */
  private l<IBridgeResult> printInternal(k args, Callback consumer) {
    IHostAlogService service = VesselServiceRegistry.getService(IHostAlogService.class);
    if (service == null) {
      return BridgeResult.createSingleErrorBridgeResult("Interface method not found");
    }

    // A Throwable from reading tag or message, or from the host call, becomes an error result with
    // its message. Java allows that message to be null.
    try {
      String tag = args.r("tag").h();
      String msg = args.r("message").h();
      consumer.onCall(service, tag, msg);
    } catch (Throwable ex) {
      return BridgeResult.createSingleErrorBridgeResult(ex.getMessage());
    }

    return BridgeResult.createSingleSuccessBridgeResult(j.a);
  }


  @SubMethod
  public l<IBridgeResult> debug(IBridgeContext ctx, String name, k args) {
    return printInternal(args, (service, tag, msg) -> service.debug(tag, msg));
  }

  @SubMethod
  public l<IBridgeResult> error(IBridgeContext ctx, String name, k args) {
    return printInternal(args, (service, tag, msg) -> service.error(tag, msg));
  }

  @SubMethod
  public l<IBridgeResult> info(IBridgeContext ctx, String name, k args) {
    return printInternal(args, (service, tag, msg) -> service.info(tag, msg));
  }

  @SubMethod
  public l<IBridgeResult> verbose(IBridgeContext ctx, String name, k args) {
    return printInternal(args, (service, tag, msg) -> service.verbose(tag, msg));
  }

  @SubMethod
  public l<IBridgeResult> warn(IBridgeContext ctx, String name, k args) {
    return printInternal(args, (service, tag, msg) -> service.warn(tag, msg));
  }
}
