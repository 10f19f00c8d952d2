package com.bytedance.ug.sdk.share.impl.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.base.callback.PermissionCallback;

/**
 * Storage permission for saving shared media to the gallery. From Android 10 on, the app writes
 * its media without it; before, it must already be granted (the SDK asks once and the share
 * stops until the user tries again).
 */
public class PermissionHelper {
    public static void requestPermission(Activity activity, ShareContent content, PermissionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        activity.requestPermissions(new String[]{permission}, 0);
    }
}
