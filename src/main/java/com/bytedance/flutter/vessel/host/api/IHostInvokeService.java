package com.bytedance.flutter.vessel.host.api;

import com.google.gson.JsonElement;

/**
 * invokeNative returns nothing, so no result reaches the caller.
 */
public interface IHostInvokeService {
    /**
     * invoke native method
     * @param method
     * @param message
     */
    public void invokeNative(String method, JsonElement message);

}
