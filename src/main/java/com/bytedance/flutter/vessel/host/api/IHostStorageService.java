package com.bytedance.flutter.vessel.host.api;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;

/**
 * 本地存储服务
 */
public interface IHostStorageService {

    /**
     * 获取存储内容
     * @param key
     * @param action
     * @param callback
     */
    void getStorage(String key, String action, Calls.RCallBack<Object> callback);

    /**
     * 设置存储内容
     * @param key
     * @param value
     * @param action
     * @param callback
     */
    void setStorage(String key, JsonElement value, String action, Calls.RCallBack<Boolean> callback);

    /**
     * 移除存储内容
     * @param key
     * @param callback
     */
    void removeStorage(String key, Calls.RCallBack<Boolean> callback);

    /**
     * 清空存储内容
     * @param callback
     */
    void clearStorage(Calls.RCallBack<Boolean> callback);
}
