/*
 * Turns one OkHttp request into cached source data, or null when it fails.
 */
package com.bytedance.news.preload.cache;

import okhttp3.Request;

public interface ResponseFetcher {
    SourceData fetch(Request request);
}
