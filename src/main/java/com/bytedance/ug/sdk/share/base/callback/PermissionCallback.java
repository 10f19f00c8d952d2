package com.bytedance.ug.sdk.share.base.callback;

/**
 * Told when the storage permission a share needs has been granted.
 */
public interface PermissionCallback {
    void onGranted();
}
