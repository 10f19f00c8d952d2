/*
 * Maps cache keys to SHA-256 hex strings. Results are memoized in an LRU of up to 1000 keys, and
 * MessageDigest instances are reused through a pool of up to 8. getHash checks the LRU first and
 * computes a digest only on a miss, feeding the key into a pooled digest. Both the pool and the
 * LRU are guarded by their own locks.
 */
package com.bytedance.news.preload.cache;

import androidx.collection.LruCache;
import androidx.core.util.Pools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestCache {

    /**
     * SimplePool is not thread-safe, so acquire and release are wrapped in a private lock. An
     * empty pool creates a new SHA-256 digest, and releases beyond 8 instances are dropped by the
     * pool.
     */
    private Pools.Pool<MessageDigest> digestPool =
            new Pools.SimplePool<MessageDigest>(8) {
                private final Object lock = new Object();

                @Override
                public MessageDigest acquire() {
                    synchronized (lock) {
                        MessageDigest digest = super.acquire();
                        if (digest == null) {
                            try {
                                digest = MessageDigest.getInstance("SHA-256");
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        }
                        return digest;
                    }
                }

                @Override
                public boolean release(MessageDigest digest) {
                    synchronized (lock) {
                        return super.release(digest);
                    }
                }
            };

    private final LruCache<CacheKey, String> digestCache =
            new LruCache<>(1000);

    private String computeDigest(CacheKey key) {
        // digest() also resets the instance, so each released digest is clean for the next key.
        MessageDigest digest = digestPool.acquire();
        NullChecks.requireNonNull(digest);
        try {
            key.updateDigest(digest);
            return CacheUtils.bytesToHexString(digest.digest());
        } finally {
            digestPool.release(digest);
        }
    }

    String getHash(CacheKey key) {
        String hash;
        // The lookup and the store are separate locked steps, so two threads missing the same key
        // may both compute it. Both get the same hash. The store runs on hits too, which refreshes
        // the key's place in the LRU.
        synchronized (digestCache) {
            hash = digestCache.get(key);
        }
        if (hash == null) {
            hash = computeDigest(key);
        }
        synchronized (digestCache) {
            digestCache.put(key, hash);
        }
        return hash;
    }

}
