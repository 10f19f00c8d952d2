package com.bytedance.ug.sdk.share.host.callback;

/**
 * Result of a multi-platform token share.
 */
public interface PlatformShareListener {
    void onResult(boolean success, String platform);
}
