/*
 * Reads and sets the keep-screen-on flag of the window of the activity that hosts the bridge view.
 * Both sub methods need the view's context to be an Activity and return an error result otherwise.
 * isEnabled tests the flag bit, and the setter uses it to change the window only when the state
 * differs.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

public class VLScreenBridge extends BridgeModule {

    /**
     * This is a bit test on the window flags. For example, flags of 0x81 share the 0x80
     * keep-screen-on bit, so the result is true.
     */
    private boolean isEnabled(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @SubMethod
    public Single<IBridgeResult> isKeepScreenOn(
            IBridgeContext context,
            String method,
            JsonObject params
    ) {
        // The activity comes from the context of the bridge view. A context that is not an
        // Activity gives an error result.
        Context containerContext = context.getView().getContext();
        if (!(containerContext instanceof Activity)) {
            return BridgeResult.createSingleErrorBridgeResult("Context is not an Activity");
        }
        Activity activity = (Activity) containerContext;
        if (activity == null) {
            return BridgeResult.createSingleErrorBridgeResult("main activity is released");
        }
        // The flag state is wrapped in JsonPrimitive as the payload.
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(isEnabled(activity)));
    }

    /**
     * The flag belongs to the activity window, so it stays set for every view in that window until
     * it is cleared.
     */
    @SubMethod
    public Single<IBridgeResult> setKeepScreenOn(
            IBridgeContext context,
            String method,
            JsonObject params
    ) {
        Context containerContext = context.getView().getContext();
        if (!(containerContext instanceof Activity)) {
            return BridgeResult.createSingleErrorBridgeResult("Context is not an Activity");
        }
        Activity activity = (Activity) containerContext;
        // The request must carry a boolean enable, and it is read before the activity check below.
        boolean enable = params.get("enable").getAsBoolean();
        if (activity == null) {
            return BridgeResult.createSingleErrorBridgeResult("main activity is released");
        }
        // The current state is read first, so a call that asks for the state already set does
        // nothing to the window.
        boolean keepScreenOn = isEnabled(activity);
        if (enable) {
            if (!keepScreenOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            if (keepScreenOn) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        // The new state is not echoed back, so callers use isKeepScreenOn to read it.
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }
}
