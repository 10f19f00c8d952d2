package com.bytedance.ug.sdk.share.impl.utils;

/**
 * Stable file ids for downloads: the same URL into the same directory gives the same id.
 */
public class FileNameUtils {
    public static int generateId(String url, String dir) {
        return Math.abs((String.valueOf(url) + "|" + String.valueOf(dir)).hashCode());
    }
}
