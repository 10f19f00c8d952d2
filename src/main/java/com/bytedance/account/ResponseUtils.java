package com.bytedance.account;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.account.api.response.d_2;
import com.bytedance.sdk.account.api.response.f_2;
import com.bytedance.sdk.account.j.a.j;
import com.bytedance.sdk.account.j.a.l;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds every reply the handlers send back to Flutter: errors carry a details map, and successes
 * carry a session map.
 */
final class ResponseUtils {
    private static void replyError(final MethodChannel.Result result, int code, String message, int domain,
                                   String captchaData, int retryTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("domain", String.valueOf(domain));
        if (captchaData != null && !TextUtils.isEmpty(captchaData)) {
            // The captcha image arrives as unpadded Base64 and is sent to Dart as bytes. Malformed
            // input makes Base64.decode throw.
            map.put("captchaImageData", Base64.decode(captchaData, Base64.NO_PADDING));
        }
        map.put("retryTime", retryTime);
        result.error(String.valueOf(code), message, map);
    }

    static void replyResponse(final MethodChannel.Result result, com.bytedance.sdk.account.e.g.b response) {
        if (response instanceof d_2) {
            String captchaData = null;
            // Captcha data is taken only from d_2 responses whose a() is true. retryTime is always
            // 0 from here.
            if (response.a()) {
                captchaData = ((d_2) response).h.c;
            }
            replyError(result, response.c, response.d, response.g, captchaData, 0);
        } else if (response != null) {
            replyError(result, response.c, response.d, response.g, null, 0);
        } else {
            // A null response still produces an error, with code "0" and domain "0".
            replyError(result, 0, "response is null.", 0, null, 0);
        }
    }

    static void replyWithSession(final MethodChannel.Result result, com.bytedance.sdk.account.e.g.b baseResponse) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("success", true);
        // Session key and user ID are read at reply time through the registrar's context, so
        // AccountPlugin.registrar must be set before any success reply.
        map.put("sessionKey", com.bytedance.sdk.account.g.d_2.e(AccountPlugin.registrar.context()).getSessionKey());
        map.put("userID", com.bytedance.sdk.account.g.d_2.e(AccountPlugin.registrar.context()).getUserId());
        if (baseResponse instanceof com.bytedance.sdk.account.e.j.c) {
            map.put("ticket", ((com.bytedance.sdk.account.e.j.c) baseResponse).h);

        } else if (baseResponse instanceof f_2) {
            map.put("ticket", ((f_2) baseResponse).b());
        }

        if(baseResponse instanceof d_2){
            l payload = ((d_2) baseResponse).h;
            // userInfo is added only when the payload is a j with non-null user info.
            if (payload instanceof j) {
                com.bytedance.sdk.account.n.a userInfo = ((j) payload).getUserInfo();
                if (userInfo != null) {
                    map.put("userInfo", userInfoToMap(userInfo));
                }
            }
        }

        result.success(map);
    }

    private static HashMap<String, Object> userInfoToMap(com.bytedance.sdk.account.n.a userInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("countryCode", userInfo.b);
        map.put("email", userInfo.f_6);
        map.put("mobile", userInfo.e);
        map.put("isNewUser", userInfo.c);
        map.put("secUserID", userInfo.g);
        map.put("hasPassword", userInfo.h);
        map.put("sessionKey", userInfo.d);
        map.put("userID", userInfo.a_4);
        return map;
    }
}
