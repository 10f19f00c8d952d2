/*
 * Answers whether a url is whitelisted; isAllowedObject casts its argument to String, so other
 * types throw ClassCastException.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.cache.AuthStore;

/**
 * 用来判断白名单的类
 */
public class UrlWhitelist extends AuthStore<String, AuthInfo>{

    public boolean isAllowedObject(Object obj) {
        return isAllowed((String) obj);
    }

    public boolean isAllowed(String url) {
        return false;
    }
}
