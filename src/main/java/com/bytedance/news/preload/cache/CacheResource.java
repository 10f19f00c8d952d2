package com.bytedance.news.preload.cache;

import java.io.Closeable;
import java.util.Map;

import okio.Source;

/**
 * A cached response: its content stream with the stored headers.
 */
public interface CacheResource extends Closeable {
    String getMimeType();

    String getCharsetName();

    Map<String, String> getHeaders();

    Source getSource();

    CacheKey getKey();

    @Override
    void close();
}
