/*
 * Caches auth results per parameter set in a 16-entry LRU map and asks the subclass to fetch on a
 * miss. lookup turns the params into a key and returns an entry younger than ten minutes, linking
 * it to the target again through store. Otherwise it returns null and starts fetch with a callback
 * that lookup has filled with the key, the target and this cache. When the subclass later calls
 * deliver with a non-null value, that value is timestamped and written both to the map and through
 * store.
 */
package com.bytedance.sdk.bridge.auth.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用来做鉴权结果缓存.
 * 先拿缓存, 然后判断是否过期, 没过期返回缓存, 过期则重新获取.
 */
public abstract class AuthCache<T, B extends TimestampedValue> {

    protected final Map<String, B> cache;
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    protected final long expireMillis = 10 * 60  * 1000;

    {
        // Holds at most 16 entries with an initial capacity of 16; the entry used least recently
        // is dropped first.
        this.cache = new LruMap<>(16, 16);
    }

    /**
     * 最多保存 maxSize 个条目, 超出时移除最久未访问的条目.
     * @param <K> key type
     * @param <V> value type
     */
    private static class LruMap<K, V> extends LinkedHashMap<K, V> {

        final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            this(maxSize, initialCapacity, false);
        }

        public LruMap(int maxSize, int initialCapacity, boolean accessOrder) {
            // The map is always built in access order, so each get in lookup moves that entry to
            // the tail and eviction takes the entry left unused longest.
            super(initialCapacity, 0.75f, true);
            this.maxSize = maxSize;
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Runs after each insert; with maxSize 16, the 17th distinct key evicts exactly one
            // eldest entry.
            return this.size() > maxSize;
        }
    }

    /**
     * Reached only through ResultCallback.deliver; it writes the map and the subclass store
     * together so the two stay in step.
     */
    private void put(String key, T target, B value) {
        cache.put(key, value);
        store(target, value);
    }

    /**
     * Writes each key and value with a length prefix, ends each pair with '_', then drops the last
     * '_'. For {client_id=ab} this gives "9:client_id2:ab". Empty params return null, which
     * LinkedHashMap accepts as a key. Pair order follows the iteration order of params.
     */
    protected String buildKey(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            appendPart(sb, entry.getKey());
            appendPart(sb, entry.getValue());
            sb.append("_");
        }
        String key = null;
        if (params.size() > 0) {
            key = sb.toString().substring(0, sb.length() - 1);
        }
        return key;
    }

    /**
     * A null part becomes '-', while the string "-" becomes "1:-", so the two keys differ.
     */
    private static void appendPart(StringBuilder sb, String part) {
        if (part == null) {
            sb.append('-');
        } else {
            sb.append(part.length()).append(':').append(part);
        }
    }

    /**
     * 如果返回的是空, 表示没有拿到有效的缓存值. 此时会重新获取, 后续通过回调拿到鉴权结果.
     * @param target 用来标记这个缓存属于哪里.
     * @param params 鉴权接口所需的参数
     * @param callback 结果回调
     * @return 缓存结果. 可能为空.
     */
    public B lookup(T target, Map<String, String> params, ResultCallback<T, B> callback) {
        String key = buildKey(params);
        B result = this.cache.get(key);
        // Age is measured from the timestamp set in deliver; an entry stamped at 1000 and read at
        // 601000 has age 600000, which counts as expired.
        if (result == null || System.currentTimeMillis() - result.timestamp >= expireMillis) { // 未命中或已过期
            // An expired entry stays in the map until deliver brings a fresh value for the same
            // key.
            result = null;
            // The callback must carry key, target and cache before fetch runs, because deliver
            // writes with them.
            callback.key = key;
            callback.target = target;
            callback.cache = this;
            fetch(params, callback);
        } else {
            store(target, result); // 刷新一下关系
        }
        return result;
    }

    /**
     * 子类继承实现获取鉴权信息功能.
     */
    protected abstract void fetch(Map<String, String> params, ResultCallback<T, B> callback);

    /**
     * 将结果另外保存一份, 与 target 关联.
     * @param target 缓存对应的目标.
     * @param result 缓存值
     */
    protected abstract void store(T target, B result);

    /**
     * Base callback handed to fetch; its fields are set only by lookup, so deliver depends on
     * lookup having filled them first.
     */
    public static class ResultCallback<T, B extends TimestampedValue> {

        private String key;
        private T target;
        private AuthCache<T, B> cache;

        /**
         * 交付最终鉴权结果, 结果不为空时写入缓存.
         * @param result 最终鉴权结果
         */
        public void deliver(B result) {
            // 将结果存到内存中.
            if (result != null) {
                // The ten-minute window starts when the result arrives, not when lookup was
                // called.
                result.timestamp = System.currentTimeMillis();
                cache.put(key, target, result);
            }
        }
    }

}
