/*
 * Declares the config request ConfigFetcher enqueues, taking the auth params as a map and
 * returning a String.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.a0.h;
import com.bytedance.retrofit2.a0.z;

import java.util.Map;

public interface ConfigRequestApi {

    @h("/client_auth/js_sdk/config/v1/")
    Call<String> getConfig(@z Map<String, String> params);

}
