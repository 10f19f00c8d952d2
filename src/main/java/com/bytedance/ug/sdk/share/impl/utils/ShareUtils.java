package com.bytedance.ug.sdk.share.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.base.callback.ReadyCallback;
import com.bytedance.ug.sdk.share.core.registry.ChannelRegistry;
import com.bytedance.ug.sdk.share.core.registry.ContextHolder;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;
import com.bytedance.ug.sdk.share.manager.ShareManager;

import java.io.File;

/**
 * Helpers around handing a share to another app.
 */
public class ShareUtils {
    /**
     * Suffix of the FileProvider authority that shares files with other apps: the app's package
     * name followed by this.
     */
    public static final String FILE_PROVIDER_SUFFIX = ".ug.sdk.share.fileprovider";

    /**
     * Opens the channel's app, e.g. after a video was saved for the user to post there.
     */
    public static boolean openShareChannel(Activity activity, ShareChannelType type) {
        ChannelInfo info = ChannelRegistry.getChannelInfo(type);
        return info != null && openApp(activity, info.getPackageName());
    }

    /**
     * Starts the app of the package by its launch intent; false when it cannot be started.
     */
    public static boolean openApp(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = PackageUtils.getLaunchIntent(activity, packageName);
        if (intent == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Throwable e) {
            Logger2.error(e.toString());
            return false;
        }
    }

    /**
     * Lets the host prepare the share (e.g. copy files where the target app can read them), then
     * goes on.
     */
    public static void prepareShare(Context context, ShareContent content, ReadyCallback callback) {
        ShareManager.getInstance().prepareShare();
        if (callback != null) {
            callback.onReady();
        }
    }

    /**
     * A content:// URI, readable by the target app, for a file the SDK saved; a remote or
     * already content:// address comes back parsed as it is.
     */
    public static Uri getFileUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("content://") || UrlUtils.isRemoteUrl(path)) {
            return Uri.parse(path);
        }
        Context context = ContextHolder.getInstance().getContext();
        File file = new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        } catch (Throwable e) {
            Logger2.error(e.toString());
            return Uri.fromFile(file);
        }
    }
}
