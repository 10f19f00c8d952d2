/*
 * Lazily created singleton implementing CacheCleaner; clear() delegates to CacheDbHelper's
 * clearAll, and the nested holder class delays creating the instance until getInstance is first
 * called.
 */
package com.bytedance.sdk.account.cache;

import com.bytedance.sdk.account.cache.db.CacheDbHelper;

public class CacheCleanerImpl implements CacheCleaner {

    static class SingletonHolder {
        static final CacheCleanerImpl instance = new CacheCleanerImpl();
    }

    private CacheCleanerImpl() {

    }

    public static CacheCleanerImpl getInstance() {
        return CacheCleanerImpl.SingletonHolder.instance;
    }

    @Override
    public void clear() {
        CacheDbHelper.getInstance().clearAll();
    }
}
