package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

/**
 * host分享服务
 */
public interface IHostShareService {

    /**
     * 分享面板服务方法调用
     * @param context
     * @param params
     * @param callback
     */
    public void showSharePanel(Activity context, JsonObject params, Calls.RCallBack<String> callback);

}
