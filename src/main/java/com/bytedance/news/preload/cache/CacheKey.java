package com.bytedance.news.preload.cache;

import java.security.MessageDigest;

/**
 * Key of a cached response. DigestCache hashes it through updateDigest; equal keys must feed the
 * same bytes.
 */
public interface CacheKey {
    void updateDigest(MessageDigest digest);
}
