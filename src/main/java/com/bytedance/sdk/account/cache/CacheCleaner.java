package com.bytedance.sdk.account.cache;

/**
 * 清理缓存信息
 */
public interface CacheCleaner {
    /**
     * 清理缓存
     */
    void clear();
}
