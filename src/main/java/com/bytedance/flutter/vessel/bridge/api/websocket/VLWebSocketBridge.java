/*
 * Bridges WebSocket connect, disconnect, status and send calls to the host's
 * IHostWebSocketService. It also keeps a process-wide map from each socket id to the view whose
 * bridge opened it: connect records the view under the id the host returns, getView looks it up,
 * and disconnect removes it. Every sub-method returns an error result when the host registers no
 * such service, and otherwise reports the host's answer as a success value.
 */
package com.bytedance.flutter.vessel.bridge.api.websocket;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

import java.lang.ref.WeakReference;

public class VLWebSocketBridge extends BridgeModule {
    /**
     * Created lazily in connect and shared by all instances because it is static. Weak references
     * mean an entry never keeps a view from being garbage-collected.
     */
    private static SparseArray<WeakReference<View>> sViewSparseArray;

    /**
     * Returns null in three cases: no socket has been connected yet, the id has no entry, or the
     * referenced view has already been collected.
     */
    public static View getView(int socketId){
        if (sViewSparseArray == null) return null;
        WeakReference<View> viewWeakReference = sViewSparseArray.get(socketId);
        if (viewWeakReference != null && viewWeakReference.get() != null){
            return viewWeakReference.get();
        }
        return null;
    }

    @SubMethod
    public Single<IBridgeResult> connect(IBridgeContext context, String method, JsonObject params) {
        IHostWebSocketService service = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }

        // returned as the socket id when connecting fails
        int socketId = -9999;
        // Any throwable from the host call or the map update is only printed. The caller still
        // receives a success result, carrying -9999 if connect itself threw.
        try {
            socketId = service.connect(params.getAsJsonObject("config"));
            if (sViewSparseArray == null){
                sViewSparseArray = new SparseArray<>();
            }
            // A repeated socket id replaces the earlier view reference for that id.
            sViewSparseArray.put(socketId,new WeakReference<>(context.getView()));
        }catch (Throwable t) {
            t.printStackTrace();
        }

        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(socketId));
    }

    @SubMethod
    public Single<IBridgeResult> disconnect(IBridgeContext context, String method, JsonObject params) {
        IHostWebSocketService service = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }

        // socketId must be present and numeric; otherwise get returns null or getAsInt throws
        // before the host is reached.
        int socketId = params.get("socketId").getAsInt();
        service.disconnect(socketId);
        if (sViewSparseArray != null){
            // After this, getView returns null for the id. Deleting an id that was never mapped
            // does nothing.
            sViewSparseArray.delete(socketId);
        }
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> isConnected(IBridgeContext context, String method, JsonObject params) {
        IHostWebSocketService service = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }

        int socketId = params.get("socketId").getAsInt();
        boolean isConnected = service.isConnected(socketId);
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(isConnected));
    }

    @SubMethod
    public Single<IBridgeResult> sendPayload(IBridgeContext context, String method, JsonObject params) {
        IHostWebSocketService service = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }

        int socketId = params.get("socketId").getAsInt();
        // A failed send is reported as a success result carrying false, not as an error result.
        boolean isSuccess = service.sendPayload(socketId, params.getAsJsonObject("payload"));
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(isSuccess));
    }
}
