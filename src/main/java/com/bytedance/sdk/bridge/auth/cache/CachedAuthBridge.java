/*
 * Bridge module base that holds the AuthCache its subclasses consult, set through the constructor.
 */
package com.bytedance.sdk.bridge.auth.cache;

import com.bytedance.sdk.bridge.BridgeModule;

public abstract class CachedAuthBridge<T, B extends TimestampedValue> extends BridgeModule {

    protected AuthCache<T, B> cache;

    public CachedAuthBridge(AuthCache<T, B> cache) {
        this.cache = cache;
    }

}
