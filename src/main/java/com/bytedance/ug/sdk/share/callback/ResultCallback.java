/*
 * Callback that reports an outcome through separate success and failure hooks, with no data.
 */
package com.bytedance.ug.sdk.share.callback;

public interface ResultCallback {
    void onSuccess();

    void onFailed();
}
