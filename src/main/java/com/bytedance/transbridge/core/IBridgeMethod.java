/*
 * A bridge method describes its kinds as a set of MethodType flags and answers each call through
 * an RxJava Single of a result.
 */
package com.bytedance.transbridge.core;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.EnumSet;

public interface IBridgeMethod {

    enum MethodType {
        PUBLIC,
        PROTECTED,
        PRIVATE,
        TYPED,
        SYNC,
        ASYNC
    }

    EnumSet<MethodType> getType();

    Single<IBridgeResult> call(IBridgeContext context, String method, JsonObject params);
}
