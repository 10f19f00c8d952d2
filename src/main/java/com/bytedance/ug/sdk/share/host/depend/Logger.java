package com.bytedance.ug.sdk.share.host.depend;

/**
 * The host's log sink.
 */
public interface Logger {
    void log(int level, String tag, String message);
}
