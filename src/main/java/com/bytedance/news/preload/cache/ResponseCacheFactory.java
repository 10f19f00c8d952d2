/*
 * Creates the default response cache, a DiskResponseCache in the given directory capped at
 * maxSize.
 */
package com.bytedance.news.preload.cache;

import java.io.File;

final class ResponseCacheFactory {
    private ResponseCacheFactory() {
    }

    static ResponseCache create(File directory, long maxSize) {
        return new DiskResponseCache(directory, maxSize);
    }
}
