package com.bytedance.ug.sdk.share.base.callback;

/**
 * Told when what a share needs beforehand (e.g. file access) is ready.
 */
public interface ReadyCallback {
    void onReady();
}
