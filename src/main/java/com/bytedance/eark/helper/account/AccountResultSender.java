/*
 * Turns account responses into replies on a Flutter MethodChannel. sendAccountResult always ends
 * in result.error: the error code becomes the code string, and requestType and any captcha image
 * go into a details map. sendSessionResult always replies with success and reads the session key
 * and user id from the session service on each call.
 */
package com.bytedance.eark.helper.account;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.eark.helper.App;
import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.api.result.ChangeResult;
import com.bytedance.sdk.account.helper.AccountSdkHelper;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

final class AccountResultSender {
    /**
     * Example: errorCode 1105 with domain 3 gives error code "1105" and details {domain: "3",
     * retryTime: 0}, plus captchaImageData when given. Both callers pass 0 for retryTime.
     */
    private static void sendError(MethodChannel.Result result, int errorCode, String description, int domain, String captchaImageData, int retryTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("domain", String.valueOf(domain));
        // The captcha text is Base64-decoded without padding and sent as bytes. Text that is not
        // valid Base64 makes Base64.decode throw IllegalArgumentException.
        if (captchaImageData != null && !TextUtils.isEmpty(captchaImageData)) {
            map.put("captchaImageData", Base64.decode(captchaImageData, Base64.NO_PADDING));
        }
        map.put("retryTime", retryTime);
        result.error(String.valueOf(errorCode), description, map);
    }

    /**
     * Even a response that carries no error is reported through result.error. Only the captcha
     * lookup differs between the branches.
     */
    static void sendAccountResult(MethodChannel.Result result, BaseResponse baseApiResponse) {
        if (baseApiResponse instanceof ModelResponse) {
            String captchaImageData = null;
            // The captcha is read only when needsVerify() is true on a ModelResponse.
            if(baseApiResponse.needsVerify()){
                // optString returns "" when the key is missing, and sendError then skips the
                // captcha entry.
                captchaImageData = ((ModelResponse<?>) baseApiResponse).payload.rawData.optString("captcha");
            }
            sendError(result, baseApiResponse.errorCode, baseApiResponse.errorMessage, baseApiResponse.requestType, captchaImageData, 0);
        } else if (baseApiResponse != null) {
            sendError(result, baseApiResponse.errorCode, baseApiResponse.errorMessage, baseApiResponse.requestType, null, 0);
        } else {
            // With a null response, Dart receives error code "0", the message "response is null."
            // and domain "0".
            sendError(result, 0, "response is null.", 0, null, 0);
        }
    }

    /**
     * Always reports success with the current session key and user id; a ticket is added only for
     * ChangeResult responses.
     */
    static void sendSessionResult(MethodChannel.Result result, BaseResponse baseApiResponse) {
        Map<String, Object> sessionInfoMap = new HashMap<>();
        sessionInfoMap.put("success", true);
        sessionInfoMap.put("sessionKey", AccountSdkHelper.getSessionService(App.sApp).getSessionKey());
        sessionInfoMap.put("userID", AccountSdkHelper.getSessionService(App.sApp).getUserId());
        if (baseApiResponse instanceof ChangeResult) {
            sessionInfoMap.put("ticket", ((ChangeResult) baseApiResponse).ticket);
        }
        result.success(sessionInfoMap);
    }
}
