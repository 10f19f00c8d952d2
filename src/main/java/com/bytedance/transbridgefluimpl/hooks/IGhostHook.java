package com.bytedance.transbridgefluimpl.hooks;

import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.google.gson.k;

import io.reactivex.l;

/**
 * 对所有Bridge方法调用的hook
 */
public interface IGhostHook {
    /**
     * hook bridge方法
     */
    l<IBridgeResult> onGhostHooks(IBridgeContext context, String name, k params);
}
