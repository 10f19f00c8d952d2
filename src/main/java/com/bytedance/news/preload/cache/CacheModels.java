package com.bytedance.news.preload.cache;

import java.util.List;

final class CacheModels {
    private CacheModels() {
    }

    /**
     * The URLs that a register action fans out into one fetch each.
     */
    interface UrlHolder {
        List<String> getUrls();
    }
}
