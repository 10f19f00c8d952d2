/*
 * Starts a payment through the pay session manager from a JSON request, handing it a WX API handle
 * when the request names a WX app id. The outcome reaches the caller either as a result map with
 * "code" and "result", or as a VesselRuntimeException whose message is a JSON object with "code"
 * and "info". Input checks run first, then the handle is created once and reused, then the session
 * is started.
 */
package com.bytedance.flutter.services;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostPayService;
import com.bytedance.flutter.vessel.host.api.business.PayCallbackEvent;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel_extra.pay.PayCallback;
import com.bytedance.flutter.vessel_extra.pay.PayException;
import com.bytedance.flutter.vessel_extra.pay.PayLauncher;
import com.bytedance.flutter.vessel_extra.pay.PaySessionManager;
import com.bytedance.flutter.vessel_extra.pay.UnsupportedPayException;
import com.bytedance.flutter.vessel_extra.pay.WXNotInstalledException;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayServiceImpl implements IHostPayService {

    /**
     * Created on the first pay call whose params carry a non-empty wxAppId and kept for later
     * calls on this instance; while no call has supplied an id it stays null, and null is what
     * startSession receives.
     */
    private IWXAPI wxApi;

    @Override
    public void pay(Activity activity, JsonObject params, JsonElement config, final Calls.RCallBack<Map> callback) {
        // A null activity and null params both give code -1, although the message names only the
        // activity.
        if (activity == null || params == null) {
            callback.onError(buildError(-1, "Activity is null"));
            return;
        }

        // Only the "data" element is forwarded, as its JSON text; a missing key gives -2, but an
        // explicit JSON null is a JsonNull object, not Java null, so it passes this check.
        JsonElement appData = params.get("data");
        if (appData == null) {
            callback.onError(buildError(-2, "data is null"));
            return;
        }

        // Once the handle exists, the wxAppId of later requests is ignored.
        if (wxApi == null) {
            String wxAppId = GsonUtils.getString(params, "wxAppId", "");
            if (!StringUtils.isEmpty(wxAppId)) {
                wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
            }
        }

        try {
            PayLauncher payLauncher = PaySessionManager.getInstance().startSession(activity, wxApi, appData.toString(), new PayCallback() {
                @Override
                public void onPayResult(int errCode, String msg) {
                    // The callback gets the result before the message-bus post, and any Throwable
                    // from either step, including a missing message-bus class, is swallowed.
                    try {
                        Map<String, Object> result = new HashMap<>();
                        result.put("code", errCode);
                        result.put("result", msg);
                        callback.onResult(result);

                        // Also post the result on the message bus, if that class is present
                        PayCallbackEvent event = new PayCallbackEvent(errCode);
                        Class messageBusClass = Class.forName("com.ss.android.messagebus.a");
                        ReflectUtils.invokeMethod(messageBusClass, "post", event);
                    } catch (Throwable throwable) {
                        // ignore
                    }
                }
            });

            // startSession returns null for a request it cannot read; that is answered as an error.
            if (payLauncher != null) {
                payLauncher.start();
            } else {
                callback.onError(buildError(-2, "data is invalid"));
            }
        } catch (WXNotInstalledException e) {
            // Error codes: -3 when WX is not installed, -5 for an unsupported payment with the
            // exception text, -4 for another PayException with its resource id as text.
            callback.onError(buildError(-3, "WX is not install"));
        } catch (UnsupportedPayException e) {
            callback.onError(buildError(-5, e.toString()));
        } catch (PayException e) {
            callback.onError(buildError(-4, String.valueOf(e.getErrResId())));
        }
    }

    /**
     * For example, buildError(-2, "data is null") yields an exception whose message is
     * {"code":-2,"info":"data is null"}.
     */
    VesselRuntimeException buildError(int code, String res) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("info", res);
        return new VesselRuntimeException(err.toString());
    }

}
