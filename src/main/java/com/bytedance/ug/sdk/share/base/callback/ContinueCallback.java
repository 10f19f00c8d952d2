package com.bytedance.ug.sdk.share.base.callback;

/**
 * Told when the user chose to go on with a share that needs a download.
 */
public interface ContinueCallback {
    void onContinue();
}
