package com.bytedance.ug.sdk.share.host.depend;

/**
 * The host's background executor.
 */
public interface Executor {
    void execute(Runnable runnable);
}
