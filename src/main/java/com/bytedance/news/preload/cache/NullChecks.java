/*
 * Null guards that return their argument unchanged or throw NullPointerException, with a generic
 * message when none is given.
 */
package com.bytedance.news.preload.cache;

final class NullChecks {
    static <T> T requireNonNull(T t) {
        return requireNonNullWithMessage(t, "Argument must not be null");
    }

    static <T> T requireNonNullWithMessage(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }
}
