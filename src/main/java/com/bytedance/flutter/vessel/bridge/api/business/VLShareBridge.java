/*
 * Shows the host's share panel for the bridge. showSharePanel fails the callback when no
 * IHostShareService is registered. Otherwise it passes the host activity and the request params to
 * the host, which answers the callback.
 */
package com.bytedance.flutter.vessel.bridge.api.business;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.business.IHostShareService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public class VLShareBridge extends BridgeModule {

    /***
     * 显示分享面板
     * **/
    @SubMethod(isAsync = true)
    public void showSharePanel(
            IBridgeContext context,
            String method,
            JsonObject params,
            Calls.RCallBack<String> callback
    ) {
        IHostShareService service = VesselServiceRegistry.getService(IHostShareService.class);
        if (service == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }
        // The params object is handed over whole and unparsed, so its fields are checked only by
        // the host.
        service.showSharePanel(BridgeHost.getHostActivity(context.getView()), params, callback);
    }

}
