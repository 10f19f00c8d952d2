/*
 * Immutable carrier of one int status code, passed to StatusListener.
 */
package com.bytedance.sdk.account.api;

public class Status {
    public final int code;

    public Status(final int code) {
        this.code = code;
    }
}
