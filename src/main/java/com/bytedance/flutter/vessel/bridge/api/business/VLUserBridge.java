/*
 * Exposes the host's user account functions to the bridge through three sub methods. Each one
 * first looks up IHostUserService and stops when it is missing. getUserInfo and isLogin answer at
 * once with a Single, success or error result. login is asynchronous and leaves the host to finish
 * the callback, so only it needs the host activity.
 */
package com.bytedance.flutter.vessel.bridge.api.business;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.business.IHostUserService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLUserBridge extends BridgeModule {

    // 获取用户信息
    @SubMethod
    public Single<IBridgeResult> getUserInfo(
            IBridgeContext context,
            String method,
            JsonObject params
    ) {
        IHostUserService service = VesselServiceRegistry.getService(IHostUserService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // object2Map turns the host's user info into a map, which becomes the success payload of
        // the Single.
        return BridgeResult.createSingleSuccessBridgeResult(service.getUserInfo().object2Map());
    }

    @SubMethod
    public Single<IBridgeResult> isLogin(
            IBridgeContext context,
            String method,
            JsonObject params
    ) {
        IHostUserService service = VesselServiceRegistry.getService(IHostUserService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // The request params go to the host whole, and the boolean it returns is the success
        // payload.
        boolean isLogin = service.isLogin(params);
        return BridgeResult.createSingleSuccessBridgeResult(isLogin);
    }

    /**
     * Unlike the two methods above, a missing service here is reported through the callback rather
     * than as a returned error result.
     */
    @SubMethod(isAsync = true)
    public void login(
            IBridgeContext context,
            String method,
            JsonObject params,
            Calls.RCallBack<String> callback
    ) {
        IHostUserService service = VesselServiceRegistry.getService(IHostUserService.class);
        if (service == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }

        // The host activity is taken from the bridge view, so the host can show its login screen
        // on top of it.
        service.login(BridgeHost.getHostActivity(context.getView()), callback);
    }
}
