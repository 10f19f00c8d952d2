package com.bytedance.sdk.bridge.auth.cache;

/**
 * 标记可以放在 cache 里的对象. 要求必须含有时间戳属性. 这样才可决定是否需要更新缓存.
 */
public abstract class TimestampedValue {

    long timestamp;
}
