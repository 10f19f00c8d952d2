package com.bytedance.eark.helper.account;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.eark.helper.App;
import com.bytedance.sdk.account.api.response.b;
import com.bytedance.sdk.account.e.j.c;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts account SDK responses into Flutter MethodChannel replies.
 */
final class AccountResultSender {
    /**
     * domain is sent as a string and retryTime as an int; captcha text is Base64-decoded to bytes,
     * and invalid Base64 throws IllegalArgumentException here.
     */
    private static void sendError(MethodChannel.Result result, int errorCode, String description, int domain, String captchaImageData, int retryTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("domain", String.valueOf(domain));
        if (captchaImageData != null && !TextUtils.isEmpty(captchaImageData)) {
            map.put("captchaImageData", Base64.decode(captchaImageData, Base64.NO_PADDING));
        }
        map.put("retryTime", retryTime);
        result.error(String.valueOf(errorCode), description, map);
    }

    /**
     * Always replies through result.error; a null response gives code "0" and domain "0".
     */
    static void sendAccountResult(MethodChannel.Result result, b baseApiResponse) {
        if (baseApiResponse instanceof com.bytedance.sdk.account.e.g.d_2) {
            String captchaImageData = null;
            // The captcha is read only when a() is true on a d_2 response.
            if(baseApiResponse.a()){
                captchaImageData = ((com.bytedance.sdk.account.e.g.d_2) baseApiResponse).h.e.optString("captcha");
            }
            sendError(result, baseApiResponse.c, baseApiResponse.d, baseApiResponse.g, captchaImageData, 0);
        } else if (baseApiResponse != null) {
            sendError(result, baseApiResponse.c, baseApiResponse.d, baseApiResponse.g, null, 0);
        } else {
            sendError(result, 0, "response is null.", 0, null, 0);
        }
    }

    /**
     * Always reports success with the current session key and user id; a ticket is added only for
     * c responses.
     */
    static void sendSessionResult(MethodChannel.Result result, b baseApiResponse) {
        Map<String, Object> sessionInfoMap = new HashMap<>();
        sessionInfoMap.put("success", true);
        sessionInfoMap.put("sessionKey", com.bytedance.sdk.account.g.d_2.e(App.instance).getSessionKey());
        sessionInfoMap.put("userID", com.bytedance.sdk.account.g.d_2.e(App.instance).getUserId());
        if (baseApiResponse instanceof c) {
            sessionInfoMap.put("ticket", ((c) baseApiResponse).h);
        }
        result.success(sessionInfoMap);
    }
}
