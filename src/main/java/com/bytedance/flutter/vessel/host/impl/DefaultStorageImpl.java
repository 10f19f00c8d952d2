/*
 * Default storage service that forwards each call to SpUtils with the context from VesselManager
 * and answers the callback synchronously. get passes null as the default, so a missing key returns
 * null; set, remove and clear report true once SpUtils returns, whatever it did.
 */
package com.bytedance.flutter.vessel.host.impl;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.api.IHostStorageService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;

public class DefaultStorageImpl implements IHostStorageService {

    @Override
    public void getStorage(String key, String action, Calls.RCallBack<Object> callback) {
        Object value = SpUtils.get(VesselManager.getInstance().getContext(), key, action, null);
        callback.onResult(value);

    }

    @Override
    public void setStorage(String key, JsonElement value, String action, Calls.RCallBack<Boolean> callback) {
        SpUtils.put(VesselManager.getInstance().getContext(), key, action, value);
        callback.onResult(true);
    }

    @Override
    public void removeStorage(String key, Calls.RCallBack<Boolean> callback) {
        // Remove takes no action argument, unlike get and set.
        SpUtils.remove(VesselManager.getInstance().getContext(), key);
        callback.onResult(true);
    }

    @Override
    public void clearStorage(Calls.RCallBack<Boolean> callback) {
        SpUtils.clear(VesselManager.getInstance().getContext());
        callback.onResult(true);
    }
}
