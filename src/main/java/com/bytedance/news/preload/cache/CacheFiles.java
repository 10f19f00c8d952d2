package com.bytedance.news.preload.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the preload cache lives and how large it may grow.
 */
final class CacheFiles {
    private static final String DIRECTORY = "preload_cache";
    private static final long CACHE_LIMIT = 50L * 1024 * 1024;

    private CacheFiles() {
    }

    /**
     * Null when the app has no cache directory or the folder cannot be made.
     */
    static File getDirectory(Context context) {
        File base = context.getCacheDir();
        if (base == null) {
            return null;
        }
        File dir = new File(base, DIRECTORY);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    static long getCacheLimit() {
        return CACHE_LIMIT;
    }
}
