/*
 * Lets Flutter ask the host to show an ErrorInformationDialog with a title and log text. The
 * dialog is built on the host activity's UI thread, and the bridge returns success as soon as that
 * task is queued, before the dialog appears.
 */
package com.bytedance.flutter.vessel.bridge.extension.error;

import android.app.Activity;

import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridge.utils.BridgeJson;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLErrorTraceBridge extends BridgeModule {
    @SubMethod
    public Single<IBridgeResult> showExceptionDialog(IBridgeContext context, String method, JsonObject params) {
        final String title = BridgeJson.optString(params, "title", null);
        final String log = BridgeJson.optString(params, "log", null);

        // optString falls back to null, so a missing title or log rejects the call without
        // touching any UI.
        if (title == null || log == null) {
            return BridgeResult.createSingleErrorBridgeResult("object or log is null");
        } else {
            // The dialog is attached to the activity that hosts the bridge's view, found through
            // BridgeHost.
            final Activity activity = BridgeHost.get(context.getView()).getHostActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing a dialog on a finishing activity fails in Android, so the task
                    // quietly does nothing in that case.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    } else {
                        new ErrorInformationDialog(activity, title, log).show();
                    }
                }
            });
            // Success carries null and is returned whether or not the dialog ends up shown.
            return BridgeResult.createSingleSuccessBridgeResult(null);
        }
    }
}
