package com.bytedance.ug.sdk.share.impl.utils;

/**
 * String helpers for share payload limits.
 */
public class StringUtils {
    /**
     * The text cut to at most maxLength characters; null stays null.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }
}
