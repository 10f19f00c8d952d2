package com.bytedance.news.preload.cache;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores a fetched result in the cache. The headers get the save time (fetch_time), the URL and
 * the source key (fetch_url, fetch_tag); an entry without its own fetch_cache_time stays valid
 * (-1) until removed or evicted.
 */
class RegisterJob extends PreloadJob {
    private final ResponseCache cache;

    RegisterJob(PreloadAction action, PreloadDispatcher dispatcher, ResponseCache cache) {
        super(action, dispatcher);
        this.cache = cache;
    }

    @Override
    public void run() {
        SourceData result = action.getResult();
        if (result == null) {
            dispatcher.postFailure(action);
            return;
        }
        Map<String, String> headers = new HashMap<>(result.getHeaders());
        headers.put("fetch_time", String.valueOf(System.currentTimeMillis()));
        if (!headers.containsKey("fetch_cache_time")) {
            headers.put("fetch_cache_time", "-1");
        }
        if (action.getUrl() != null) {
            headers.put("fetch_url", action.getUrl());
        }
        if (action.getSourceKey() != null) {
            headers.put("fetch_tag", action.getSourceKey());
        }
        result.setBody(new Gson().toJson(headers));
        boolean stored;
        try {
            stored = cache.put(action.getKey(), result);
        } finally {
            CacheUtils.closeQuietly(result);
        }
        if (stored) {
            dispatcher.deliverSuccess(action);
        } else {
            dispatcher.postFailure(action);
        }
    }
}
