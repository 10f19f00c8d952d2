/*
 * Opens the host's code scanner for the bridge. openScanCode looks up IHostScanCodeService and
 * reports an error through the callback when the host registered none. Otherwise it hands over the
 * host activity and the callback, and the host later answers the callback.
 */
package com.bytedance.flutter.vessel.bridge.api.business;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.business.IHostScanCodeService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public class VLScanCodeBridge extends BridgeModule {

    @SubMethod(isAsync = true)
    public void openScanCode(
            IBridgeContext context,
            String method,
            JsonObject params,
            Calls.RCallBack<String> callback
    ) {

        IHostScanCodeService service = VesselServiceRegistry.getService(IHostScanCodeService.class);
        if (service == null) {
            callback.onError(new VesselRuntimeException("The host does not implement the interface"));
            return;
        }

        // The request params are not read, so no options reach the host scanner.
        service.openScanCode(BridgeHost.getHostActivity(context.getView()), callback);
    }
}
