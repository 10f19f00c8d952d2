package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.cache.TimestampedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以放在 cache 里的对象. 要求必须含有时间戳属性. 这样才可决定是否需要更新缓存.
 */
public class AuthInfo extends TimestampedValue {

    /** 有权限调用的接口列表. */
    public final List<String> callList = new ArrayList<>();
    /** 有权限获取的信息列表. */
    public final List<String> infoList = new ArrayList<>();
    /** 有权限订阅的事件列表. */
    public final List<String> eventList = new ArrayList<>();

}
