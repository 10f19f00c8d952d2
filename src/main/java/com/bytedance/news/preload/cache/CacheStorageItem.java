package com.bytedance.news.preload.cache;

import com.bytedance.services.storagemanager.api.StorageItem;

/**
 * The preload cache as seen by the storage manager: the cache and its directory path.
 */
class CacheStorageItem implements StorageItem {
    final ResponseCache cache;
    final String path;

    CacheStorageItem(ResponseCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }
}
