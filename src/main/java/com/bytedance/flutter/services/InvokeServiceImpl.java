package com.bytedance.flutter.services;

import android.util.Log;

import com.bytedance.flutter.vessel.host.api.IHostInvokeService;
import com.google.gson.JsonElement;

/**
 * Only logs native invocations; no result is sent back.
 */
public class InvokeServiceImpl implements IHostInvokeService {

    @Override
    public void invokeNative(String method, JsonElement params) {
        // params must be non-null, because toString on null throws NullPointerException.
        Log.d("HostInvokeServiceImpl", method + ": " + params.toString());
    }
}
