/*
 * Abstract generic base for whitelist holders; it declares no fields or methods.
 */
package com.bytedance.sdk.bridge.auth.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 鉴权白名单处理中心.
 */
public abstract class AuthStore<T, B> {

    public AuthStore() {
        new ConcurrentHashMap<>();
    }

}
