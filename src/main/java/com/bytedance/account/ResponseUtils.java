/*
 * Turns account SDK responses into Flutter MethodChannel replies through stateless static methods.
 * replyResponse picks out captcha data and delegates to replyError, which builds the error details
 * map. replyWithSession builds the success map from the SDK session service, adding a ticket or
 * user info when the response type provides one.
 */
package com.bytedance.account;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.api.response.TokenResponse;
import com.bytedance.sdk.account.api.result.ChangeResult;
import com.bytedance.sdk.account.helper.AccountSdkHelper;
import com.bytedance.sdk.account.model.UserInfo;
import com.bytedance.sdk.account.request.response.LoginPayload;
import com.bytedance.sdk.account.passport.model.ApiResponse;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

final class ResponseUtils {
    /**
     * Sends the code as a string, so code 1105 with domain 2 reaches Dart as error code "1105"
     * with details domain "2". retryTime is placed in the details unchanged.
     */
    private static void replyError(final MethodChannel.Result result, int code, String message, int domain,
                                   String captchaData, int retryTime) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("domain", String.valueOf(domain));
        if (captchaData != null && !TextUtils.isEmpty(captchaData)) {
            // The captcha text is decoded into a byte array, which the channel delivers to Dart as
            // bytes; null or empty data leaves the key out.
            map.put("captchaImageData", Base64.decode(captchaData, Base64.NO_PADDING));
        }
        map.put("retryTime", retryTime);
        result.error(String.valueOf(code), message, map);
    }

    static void replyResponse(final MethodChannel.Result result, BaseResponse response) {
        if (response instanceof ModelResponse) {
            String captchaData = null;
            // Captcha data is taken only from ModelResponse replies whose needsVerify() is true. retryTime is always
            // 0 from here.
            if (response.needsVerify()) {
                captchaData = ((ModelResponse<?>) response).payload.captcha;
            }
            // requestType becomes the "domain" entry in the details map.
            replyError(result, response.errorCode, response.errorMessage, response.requestType, captchaData, 0);
        } else if (response != null) {
            replyError(result, response.errorCode, response.errorMessage, response.requestType, null, 0);
        } else {
            // Even a null response still answers the Result, with code "0", domain "0" and a fixed
            // message.
            replyError(result, 0, "response is null.", 0, null, 0);
        }
    }

    static void replyWithSession(final MethodChannel.Result result, BaseResponse baseResponse) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("success", true);
        // Both session values come from the SDK session service, not from the response. This
        // relies on the static AccountPlugin.registrar being set, otherwise the call throws.
        map.put("sessionKey", AccountSdkHelper.getSessionService(AccountPlugin.registrar.context()).getSessionKey());
        map.put("userID", AccountSdkHelper.getSessionService(AccountPlugin.registrar.context()).getUserId());
        // Only ChangeResult and TokenResponse supply a ticket; for any other response type the map
        // has no "ticket" key.
        if (baseResponse instanceof ChangeResult) {
            map.put("ticket", ((ChangeResult) baseResponse).ticket);

        } else if (baseResponse instanceof TokenResponse) {
            map.put("ticket", ((TokenResponse) baseResponse).getToken());
        }

        if(baseResponse instanceof ModelResponse){
            ApiResponse payload = ((ModelResponse<?>) baseResponse).payload;
            // userInfo is added only when the payload is a LoginPayload with non-null user info.
            if (payload instanceof LoginPayload) {
                UserInfo userInfo = ((LoginPayload) payload).getUserInfo();
                if (userInfo != null) {
                    map.put("userInfo", userInfoToMap(userInfo));
                }
            }
        }

        result.success(map);
    }

    /**
     * Copies eight UserInfo fields as they are, renaming secUserId to "secUserID" and userId to
     * "userID" to match the top-level keys.
     */
    private static HashMap<String, Object> userInfoToMap(UserInfo userInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("countryCode", userInfo.countryCode);
        map.put("email", userInfo.email);
        map.put("mobile", userInfo.mobile);
        map.put("isNewUser", userInfo.isNewUser);
        map.put("secUserID", userInfo.secUserId);
        map.put("hasPassword", userInfo.hasPassword);
        map.put("sessionKey", userInfo.sessionKey);
        map.put("userID", userInfo.userId);
        return map;
    }
}
