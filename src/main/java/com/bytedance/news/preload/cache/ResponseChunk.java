package com.bytedance.news.preload.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Key made of a plain string (a joined template key, a request key or a job name).
 */
class ResponseChunk implements CacheKey {
    private final String name;

    ResponseChunk(String name) {
        this.name = name;
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        digest.update(String.valueOf(name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ResponseChunk
                && String.valueOf(name).equals(String.valueOf(((ResponseChunk) o).name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
