/*
 * Supplies the store step: every instance writes into one static concurrent map keyed by page url,
 * overwriting earlier results.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.cache.AuthCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用来处理缓存的策略
 */
public abstract class JsAuthCache extends AuthCache<String, AuthInfo> {

    public final static Map<String, AuthInfo> authCache = new ConcurrentHashMap<>();

    @Override
    protected void store(String target, AuthInfo result) {
        authCache.put(target, result);
    }
}
