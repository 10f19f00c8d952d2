/*
 * Query interface with two flags: whether a result is ready and whether it was cancelled.
 */
package com.bytedance.ug.sdk.share.callback;

public interface StatusChecker {
    /**
     * 就绪，结果已产生
     */
    boolean isReady();

    /**
     * 是否被取消
     */
    boolean isCancelled();
}
