package com.bytedance.transbridgefluimpl.hooks;

import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.google.gson.JsonObject;

import io.reactivex.Single;

/**
 * 对所有Bridge方法调用的hook
 */
public interface IGhostHook {
    /**
     * hook bridge方法
     */
    Single<IBridgeResult> onGhostHooks(IBridgeContext context, String name, JsonObject params);
}
