package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 宿主工程中支付服务
 */
public interface IHostPayService {

    /**
     * 执行了支付方法
     * @param context
     * @param params
     * @param data
     * @param callback
     */
    public void pay(Activity context, JsonObject params, JsonElement data, Calls.RCallBack<Map> callback);

}
