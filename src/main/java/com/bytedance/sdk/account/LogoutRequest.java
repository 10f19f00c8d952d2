/*
 * Builds and interprets a logout call. create puts the user logout url, the session key as
 * logout_from and any extra parameters into an ApiRequest. The status callbacks fill the session
 * holder: onStatusSuccess stores session_key from the reply and onStatusError lets ApiErrorParser
 * record the error. transformResponse reads that holder into a LoginResponse, and onSendEvent
 * reports it as passport_logout.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import com.bytedance.sdk.account.api.AccountUrls;
import com.bytedance.sdk.account.api.call.ApiCallback;
import com.bytedance.sdk.account.api.response.LoginResponse;
import com.bytedance.sdk.account.http.ApiRequest;
import com.bytedance.sdk.account.http.ApiResponse;
import com.bytedance.sdk.account.model.ResultData;
import com.bytedance.sdk.account.monitor.AccountMonitor;
import com.bytedance.sdk.account.request.ApiErrorParser;
import com.bytedance.sdk.account.request.BaseApiRequest;

import java.util.Map;

import org.json.JSONObject;

public class LogoutRequest extends BaseApiRequest<LoginResponse> {
    /**
     * Shared between the status callbacks, which write it, and transformResponse, which reads it.
     */
    private ResultData session = new ResultData();
    /**
     * Sent as logout_from and copied to logoutFrom on every response, success or not.
     */
    private String sessionKey;

    /**
     * Private, so create is the only way to get a request with its logout parameters in place.
     */
    private LogoutRequest(Context context, ApiRequest loginRequest, String sessionKey, ApiCallback<LoginResponse> handler) {
        super(context, loginRequest, handler);
        this.sessionKey = sessionKey;
    }

    public static LogoutRequest create(Context context, String sessionKey, Map extra, ApiCallback<LoginResponse> handler) {
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.url(AccountUrls.getUserLogoutUrl());
        builder.parameter("logout_from", sessionKey);
        // extra is added after logout_from, so its entries join the same request.
        builder.parameters(extra);
        ApiRequest loginRequest = builder.build();
        LogoutRequest request = new LogoutRequest(context, loginRequest, sessionKey, handler);
        return request;
    }

    @Override
    protected void onStatusError(JSONObject jsonError, JSONObject jsonObj) {
        ApiErrorParser.parseError(this.session, jsonError, jsonObj);
    }

    @Override
    protected void onStatusSuccess(JSONObject json, JSONObject jsonOption) throws Exception {
        JSONObject data = json;
        // Read from the top-level reply object; optString does not throw when the key is absent.
        this.session.sessionKey = data.optString("session_key");
    }

    @Override
    public void onSendEvent(LoginResponse apiResponse) {
        AccountMonitor.onEvent("passport_logout", null, null, apiResponse, this.apiRequest);
    }

    @Override
    protected LoginResponse transformResponse(boolean success, ApiResponse error) {
        LoginResponse apiResponse = new LoginResponse(success, 10001);
        // On success the stored session key becomes the ticket; on failure the code and message
        // parsed by ApiErrorParser replace the response's own.
        if (success) {
            apiResponse.setTicket(this.session.sessionKey);
        } else {
            apiResponse.errorCode = session.errorCode;
            apiResponse.errorMessage = session.errorMsg;
        }
        apiResponse.logoutFrom = sessionKey;
        return apiResponse;
    }
}
