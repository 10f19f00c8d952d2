package com.bytedance.news.preload.cache;

/**
 * An action carrying a database query for CacheRegisterJob.
 */
class QueryAction extends PreloadAction {
    private final CacheQuery query;

    QueryAction(CacheQuery query) {
        this.query = query;
    }

    CacheQuery getQuery() {
        return query;
    }
}
