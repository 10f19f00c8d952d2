package com.bytedance.flutter.vessel.host.api;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Host image operations; every asynchronous result comes back through the callback as a Map, and
 * release returns nothing.
 */
public interface IHostImageService {
    /**
     * 执行图片获取指定scale比例方法
     * @param params
     * @param callback
     */
    void getScale(JsonObject params, Calls.RCallBack<Map> callback);

    /**
     * 执行解码方法
     * @param params
     * @param callback
     */
    void loadEncodeByNative(JsonObject params, Calls.RCallBack<Map> callback);

    /**
     * 根据图片硬件id创建图片
     * @param params
     * @param callback
     */
    void fetchImage(JsonObject params, Calls.RCallBack<Map> callback);

    /**
     * 根据图片硬件id创建Drawable
     * @param params
     * @param callback
     */
    void fetchDrawable(JsonObject params, Calls.RCallBack<Map> callback);

    void load(String url, int width, int height, float scale, Calls.RCallBack<Map> callback, String nativeId);

    void getFrame(Object codec, int frame, Calls.RCallBack<Map> callback);

    void release(String nativeId);

}
