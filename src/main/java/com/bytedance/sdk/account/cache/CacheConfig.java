/*
 * Default cap on cached login records, 30, used when settings omit max_cache.
 */
package com.bytedance.sdk.account.cache;

public class CacheConfig {

    /**
     * 默认缓存条数
     */
    public static int defaultMaxCache = 30;
}
