/*
 * Declares a package request that sends a Gson JsonObject, annotated with a JSON Content-Type
 * string, returning a String.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.a0.b;
import com.bytedance.retrofit2.a0.m;
import com.bytedance.retrofit2.a0.s;
import com.google.gson.JsonObject;

public interface NewAuthRequestApi {

    @m("Content-Type:application/json")
    @s("/src/server/v2/package")
    Call<String> requesAuthInfo(@b JsonObject body);
}
