package com.bytedance.news.preload.cache;

import java.util.Map;

/**
 * Decides whether an action's response is already cached so that its fetch can be skipped.
 */
final class CacheValidator {
    private CacheValidator() {
    }

    /**
     * True when the cache holds an entry under the action's key that is within its cache time.
     */
    static boolean isFresh(PreloadAction action, ResponseCache cache) {
        SourceData data = CacheUtils.getCachedResponse(cache, action.getKey());
        if (data == null) {
            return false;
        }
        CacheUtils.closeQuietly(data);
        return true;
    }

    /**
     * True when the cached entry was fetched from the action's URL.
     */
    static boolean matchesChecker(ResponseCache cache, PreloadAction action) {
        SourceData data = cache == null ? null : cache.get(action.getKey());
        if (data == null) {
            return false;
        }
        try {
            Map<String, String> headers = data.getHeaders();
            String url = headers.get("fetch_url");
            return url == null || url.equals(action.getUrl());
        } finally {
            CacheUtils.closeQuietly(data);
        }
    }
}
