/*
 * Host-side location lookup that takes JSON parameters and returns the result as a map through a
 * callback.
 */
package com.bytedance.flutter.vessel.host.api.device;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

public interface IHostLocationService {
    /**
     * 获取位置信息
     * @param params
     * @param callback
     */
    void getLocation(JsonObject params, Calls.RCallBack<Map> callback);

}
