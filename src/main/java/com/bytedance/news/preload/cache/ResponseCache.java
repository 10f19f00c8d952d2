package com.bytedance.news.preload.cache;

/**
 * Store of fetched responses by key. ResponseCacheFactory gives the default, on disk.
 */
public interface ResponseCache {
    /**
     * Null on a miss. The caller closes the returned data.
     */
    SourceData get(CacheKey key);

    void remove(CacheKey key);

    /**
     * Consumes the data's content stream. True once both headers and content are stored.
     */
    boolean put(CacheKey key, SourceData data);
}
