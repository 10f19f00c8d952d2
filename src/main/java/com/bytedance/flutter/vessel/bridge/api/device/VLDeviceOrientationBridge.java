/*
 * Sets the screen orientation of the activity that hosts the bridge view. call reads the
 * orientation string and requires the view's context to be an Activity. It maps one of seven names
 * to an ActivityInfo constant and applies it with setRequestedOrientation. Success returns a JSON
 * null payload.
 */
package com.bytedance.flutter.vessel.bridge.api.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.flutter.vessel.transbridge.BridgeMethod;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class VLDeviceOrientationBridge extends BridgeMethod {

    /**
     * The lint check against locking an activity's orientation is silenced, because fixing the
     * orientation is the job of this method.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public Single<IBridgeResult> call(IBridgeContext context, String method, JsonObject params) {
        // orientation is null when the key is missing or holds JSON null. getAsString turns a
        // number such as 1 into 1, which matches no case below.
        String orientation = params.has("orientation") && !params.get("orientation").isJsonNull()
                ? params.get("orientation").getAsString() : null;
        // The activity is taken from the context of the bridge view (the Flutter view, made with
        // its activity; the window's decor views have a context of their own).
        Context containerContext = context.getView().getContext();


        // The context check runs before the orientation check, so a non-Activity context reports
        // this error even when orientation is missing.
        if (!(containerContext instanceof Activity)) {
            return BridgeResult.createSingleErrorBridgeResult("Context is not an Activity");
        }
        Activity activity = (Activity) containerContext;

        if (TextUtils.isEmpty(orientation) || activity == null) {
            return BridgeResult.createSingleErrorBridgeResult("invalid param: orientation is empty or main activity is released");
        }

        // A string outside the seven cases leaves the orientation unchanged and still returns
        // success.
        switch (orientation) {
            case "landscape": {
                // The fixed modes ignore the sensor and hold the screen in one direction until
                // another call changes it.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
            case "portrait": {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            }
            case "reversePortrait": {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            }
            case "reverseLandscape": {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            }
            case "auto": {
                // From API 18 the user variants are used, which follow the sensor but respect the
                // user's rotation lock. Older versions fall back to the sensor variants, which
                // follow the sensor regardless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
                break;
            }
            case "landscapeAuto": {
                // The same API 18 split applies, limited to the two landscape directions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            }
            case "portraitAuto": {
                // The same API 18 split applies, limited to the two portrait directions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            }
        }

        // The payload is JsonNull, so the caller learns only that the request was accepted.
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }
}
