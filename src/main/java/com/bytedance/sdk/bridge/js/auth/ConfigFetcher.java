/*
 * Fetches JS auth config for a parameter set over the network and turns the reply into an AuthInfo
 * for the cache's callback. fetch enqueues an asynchronous call through ConfigRequestApi. On each
 * path it calls deliver and then reports elapsed time and a message to BridgeMonitor. A reply
 * counts only when its JSON has message "success" and a data object, whose call, info and event
 * arrays fill the three lists. Every other outcome delivers null, which leaves the cache
 * unchanged.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.v;
import com.bytedance.sdk.bridge.Logger;
import com.bytedance.sdk.bridge.js.util.JsBridgeUtils;
import com.bytedance.sdk.bridge.monitor.BridgeMonitor;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends JsAuthCache {
    private static final String LOG_TAG = "a";

    /**
     * Copies non-empty entries in array order; a null array or a null list adds nothing. For ["a",
     * "", "b"] the list receives a and b.
     */
    private static void copyStrings(JSONArray jsonArray, List<String> target) {
        if (jsonArray == null || target == null) {
            return;
        }
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            String obj = jsonArray.optString(i);
            if (!StringUtils.isEmpty(obj)) {
                target.add(obj);
            }
        }
    }

    /**
     * Only an exact "success" in message passes; a missing message reads as "" and fails.
     */
    private static boolean isSuccess(JSONObject jsonObject) throws JSONException {
        return jsonObject != null && "success".equals(jsonObject.optString("message"));
    }

    @Override
    protected void fetch(Map<String, String> params, final ResultCallback<String, AuthInfo> callback) {
        // Taken before the request is built, so every reported time cost includes setup and
        // network time.
        final long startTime = System.currentTimeMillis();
        try {
            // getConfig receives params unchanged, the same map that lookup used to build the
            // cache key.
            Call<String> call = RetrofitUtils.createService("http://api.example", ConfigRequestApi.class).getConfig(params);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Delivering first lets the waiting page get its answer before monitoring
                    // runs; null leaves any expired entry in place, so the next lookup fetches
                    // again.
                    callback.deliver(null);
                    JSONObject durationObj = new JSONObject();
                    JsonUtils.put(durationObj,"config_failure_time_cost", System.currentTimeMillis() - startTime);
                    JSONObject errmessageObj = new JSONObject();
                    JsonUtils.put(errmessageObj,"error_msg", "config_failure: " + t.getMessage());
                    // Kind 2 marks a failed request, apart from kind 1 for an exception during
                    // setup and kind 3 for an empty or unusable reply.
                    BridgeMonitor.INSTANCE.reportFailure(2, "requestConfig", durationObj, errmessageObj);
                }

                @Override
                public void onResponse(Call<String> call, v<String> response) {
                    String body = response.a();
                    // An empty body delivers null and returns here, so the JSON parsing below
                    // never sees it.
                    if (JsBridgeUtils.isEmpty(body)) {
                        callback.deliver(null);
                        JSONObject durationObj = new JSONObject();
                        JsonUtils.put(durationObj,"config_failure_time_cost", System.currentTimeMillis() - startTime);
                        JSONObject errmessageObj = new JSONObject();
                        JsonUtils.put(errmessageObj,"error_msg", "config success empty");
                        BridgeMonitor.INSTANCE.reportFailure(3, "requestConfig", durationObj, errmessageObj);
                        return;
                    }
                    // Stays false unless the data branch completes, so a parse error, another
                    // message or a missing data object all fall through to the failure report
                    // below.
                    boolean success = false;
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (isSuccess(jsonObject)) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                AuthInfo authInfo = new AuthInfo();
                                // An absent array leaves the matching list empty instead of
                                // failing the reply.
                                copyStrings(data.optJSONArray("call"), authInfo.callList);
                                copyStrings(data.optJSONArray("info"), authInfo.infoList);
                                copyStrings(data.optJSONArray("event"), authInfo.eventList);
                                // Delivered before reporting success; inside deliver the cache
                                // stamps and stores the result.
                                callback.deliver(authInfo);
                                JSONObject durationObject = new JSONObject();
                                JsonUtils.put(durationObject,"config_success_time_cost", System.currentTimeMillis() - startTime);
                                JSONObject errorObject = new JSONObject();
                                JsonUtils.put(errorObject,"error_msg", "config success");
                                BridgeMonitor.INSTANCE.reportSuccess(0, "requestConfig", durationObject, errorObject);
                                success = true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any unusable reply reuses kind 3 and the same message as an empty body.
                    if (!success) {
                        callback.deliver(null);
                        JSONObject durationObject = new JSONObject();
                        JsonUtils.put(durationObject,"config_failure_time_cost", System.currentTimeMillis() - startTime);
                        JSONObject errorObject = new JSONObject();
                        JsonUtils.put(errorObject,"error_msg", "config success empty");
                        BridgeMonitor.INSTANCE.reportFailure(3, "requestConfig", durationObject, errorObject);
                    }
                }
            });
        } catch (Throwable e) {
            // Catches anything thrown while building or enqueuing the request; the request
            // callbacks run later and are not covered by this catch.
            Logger.INSTANCE.error(LOG_TAG, "config请求异常: " + e.getMessage());
            callback.deliver(null);
            JSONObject durationObj = new JSONObject();
            JsonUtils.put(durationObj,"config_error_time_cost", System.currentTimeMillis() - startTime);
            JSONObject errmessageObj = new JSONObject();
            JsonUtils.put(errmessageObj,"error_msg", "config请求异常: " + e.getMessage());
            BridgeMonitor.INSTANCE.reportFailure(1, "requestConfig", durationObj, errmessageObj);
        }
    }
}
