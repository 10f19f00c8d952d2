/*
 * Cache key for a response fetched from a URL. Equality, hash and digest all run the URL through
 * String.valueOf, so a null URL is treated as the text "null" and equals any other null-URL key.
 */
package com.bytedance.news.preload.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Key of a response fetched from a URL; the URL is the whole key.
 */
class UrlKey implements CacheKey {
    private final String url;

    UrlKey(String url) {
        this.url = url;
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        // The digest input is the UTF-8 bytes of the same text that equals compares.
        digest.update(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof UrlKey && String.valueOf(url).equals(String.valueOf(((UrlKey) o).url));
    }

    @Override
    public int hashCode() {
        return String.valueOf(url).hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
