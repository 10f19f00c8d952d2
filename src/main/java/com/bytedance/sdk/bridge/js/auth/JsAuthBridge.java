/*
 * Answers the JS "config" and "app.config" calls with the auth lists a page may use. checkAuth
 * decides in order. Pages with no client id, no url or an unparsable url pass with code 0.
 * Whitelisted urls pass with code 1. Urls that need no check, or a missing cache, pass with code
 * 0. Otherwise the cache is looked up by partner domain and client id. A fresh hit is answered at
 * once with the three lists and code 1. A miss returns false and leaves the answer to AuthCallback
 * once ConfigFetcher delivers.
 */
package com.bytedance.sdk.bridge.js.auth;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.auth.cache.AuthCache;
import com.bytedance.sdk.bridge.auth.cache.CachedAuthBridge;
import com.bytedance.sdk.bridge.js.spec.JsBridgeContext;
import com.bytedance.sdk.bridge.js.util.JsBridgeUtils;
import com.bytedance.sdk.bridge.model.BridgeCallback;
import com.bytedance.sdk.bridge.model.BridgeResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsAuthBridge extends CachedAuthBridge<String, AuthInfo> {

    /**
     * Each bridge builds its own ConfigFetcher, but all of them store into the static map of
     * JsAuthCache.
     */
    public JsAuthBridge() {
        super(new ConfigFetcher());
    }

    /**
     * Returns true when result is ready for the caller to send, false when AuthCallback will
     * answer later.
     */
    private boolean checkAuth(JsBridgeContext webBridge, JSONObject paramsObj, JSONObject result) throws Exception {
        String clientId = null;
        if (paramsObj != null) {
            // client_id wins when both spellings are present.
            if (paramsObj.has("client_id")) {
                clientId = paramsObj.optString("client_id");
            } else if (paramsObj.has("clientID")) {
                clientId = paramsObj.optString("clientID");
            }
        }
        // 没有 clientID也要放行
        if (TextUtils.isEmpty(clientId)) {
            result.put("code", 0);
            return true;
        }
        String url = webBridge.getUrl();
        if (TextUtils.isEmpty(url)) {
            // 没有 url也放行
            result.put("code", 0);
            return true;
        }
        String host;
        // 取 host 字段
        try {
            // A url without a host gives null here, and buildKey then writes that value as '-'.
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            // 解析异常也放行
            result.put("code", 0);
            return true;
        }

        UrlWhitelist whitelist = JsAuthConfig.INSTANCE.getWhitelist();
        if (whitelist != null && whitelist.isAllowedObject(url)) {
            //命中白名单可直接放行
            result.put("code", 1);
            return true;
        }

        if (!JsBridgeUtils.needAuth(url) || cache == null) {
            // 不在检查列表中的也放行
            // cache 为空也放行
            result.put("code", 0);
            return true;
        }

        // These two values form the cache key, so pages on the same host with the same client id
        // share one cache entry.
        Map<String, String> params = new HashMap<>(2);
        params.put("partner_domain", host);
        params.put("client_id", clientId);
        // The url is the target, so the static map in JsAuthCache records the result per page url;
        // the bridge context is reused as the callback that answers the page.
        AuthInfo authInfo = cache.lookup(url, params, new AuthCallback(webBridge));
        // Whenever lookup returns null the method returns false, with or without a WebView,
        // because lookup has already started the fetch.
        if (authInfo == null && webBridge.getWebView() != null) {
            // 结果由回调返回
            return false;
        } else if (authInfo != null) {
            // 命中不需要更新
            result.put("call", authInfo.callList);
            result.put("info", authInfo.infoList);
            result.put("event", authInfo.eventList);
            result.put("code", 1);
            return true;
        }
        return false;
    }

    /**
     * Runs super.deliver first, so the cache holds the result before the page is answered; a
     * non-null result is sent in the same shape as a cache hit.
     */
    private static class AuthCallback extends AuthCache.ResultCallback<String, AuthInfo> {

        private BridgeCallback bridgeCallback;

        public AuthCallback(BridgeCallback bridgeCallback) {
            this.bridgeCallback = bridgeCallback;
        }

        @Override
        public void deliver(AuthInfo result) {
            super.deliver(result);
            if (bridgeCallback == null) {
                return;
            }
            if (result == null) {
                // A failed fetch answers with an error that carries an empty object.
                bridgeCallback.onResult(BridgeResult.Companion.error("error", new JSONObject()));
                return;
            }
            JSONObject data = new JSONObject();
            try {
                data.put("call", result.callList);
                data.put("info", result.infoList);
                data.put("event", result.eventList);
                data.put("code", 1);
            } catch (JSONException e) { }
            bridgeCallback.onResult(BridgeResult.Companion.success(data, "success"));
        }
    }

    @BridgeMethod(value = "app.config", privilege = "public")
    public void appConfig(@BridgeContext BridgeCallback callback, @BridgeParam("__all_params__") JSONObject paramsObj) {
        // Same handling as config, under a second method name.
        config(callback, paramsObj);
    }
    
    @BridgeMethod(value = "config", privilege = "public")
    public void config(@BridgeContext BridgeCallback callback, @BridgeParam(value = "__all_params__") JSONObject paramsObj) {
        JSONObject result = new JSONObject();
        // check it is web
        if (callback == null || !(callback instanceof JsBridgeContext)) {
            // Callers that are not a JsBridgeContext get no answer at all.
            return;
        }
        try {
            boolean doCallback = checkAuth((JsBridgeContext) callback, paramsObj, result);
            if (doCallback) {
                // 无需等待回调, 直接返回结果.
                callback.onResult(BridgeResult.Companion.success(result, "success"));
            }
        } catch (Exception e) {
            // An exception from checkAuth answers with an error holding whatever fields result had
            // received.
            callback.onResult(BridgeResult.Companion.error("error", result));
        }
    }
}
