/*
 * Produces images for sharing, either as Bitmaps or as saved JPEG files. shareImage and
 * loadAndShareImage deliver a Bitmap to a BitmapCallback: a Bitmap preset on the content, a local
 * file decoded by FileUtils, or a remote image loaded through ShareManager while a loading
 * indicator is shown. saveImageFromUrl and shareImageByUrl load a remote image and write it either
 * to the share cache or, after a permission request, to the gallery, and return the path through a
 * StringResultCallback. Failures call onStart() on the callback; results go to onLoaded or
 * onResult.
 */
package com.bytedance.ug.sdk.share.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.base.callback.ImageCallback;
import com.bytedance.ug.sdk.share.base.callback.PermissionCallback;
import com.bytedance.ug.sdk.share.callback.BitmapCallback;
import com.bytedance.ug.sdk.share.callback.StringResultCallback;
import com.bytedance.ug.sdk.share.core.registry.ContextHolder;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.utils.FileUtils;
import com.bytedance.ug.sdk.share.impl.utils.LoadingHelper;
import com.bytedance.ug.sdk.share.impl.utils.PermissionHelper;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.bytedance.ug.sdk.share.impl.utils.UrlUtils;

import java.io.File;

/**
 * image分享辅助类
 */
public class ImageShareHelper {

    /**
     * 本地图片直接解码，远程图片先加载再回调
     *
     * @param context  用于提示的上下文
     * @param content  分享数据模型
     * @param imageUrl 图片url
     * @param callback 回调
     */
    public void loadAndShareImage(final Context context, final ShareContent content, String imageUrl, final BitmapCallback callback) {
        // Anything that is not an HTTP URL is treated as a file path and decoded synchronously on
        // the calling thread.
        if (isLocalPath(imageUrl)) {
            Bitmap bitmap = FileUtils.decodeBitmap(imageUrl);
            if (bitmap == null) {
                callback.onStart();
            } else {
                callback.onLoaded(bitmap);
            }
        } else {
            // The loading indicator shown here is dismissed in both onFailed and onSuccess, so
            // every remote result closes it.
            LoadingHelper.showLoading(content);
            ShareManager.getInstance().loadImage(imageUrl, new ImageCallback() {
                @Override
                public void onFailed() {
                    LoadingHelper.dismissLoading();
                    if (callback != null) {
                        callback.onStart();
                    }
                    ToastUtils.showToast(context, 4, R.string.share_sdk_image_share_save_failed);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    LoadingHelper.dismissLoading();
                    // A recycled Bitmap can no longer be drawn, so it is treated the same as a
                    // failed load.
                    if (bitmap == null || bitmap.isRecycled()) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    } else if (callback != null) {
                        callback.onLoaded(bitmap);
                    }
                }
            });

        }
    }

    /**
     * 默认存储在cache中，并且返回本地路径，失败时返回空串
     */
    public String saveBitmap(Bitmap source) {

        // The name carries the current time in milliseconds, so saves made in different
        // milliseconds get different names, and two saves in the same millisecond get the same
        // name.
        String name = "share_image" + "_" + System.currentTimeMillis() + ".jpeg";

        String saveDir = FileUtils.getShareCacheDir();
        // Returns the full path on success; a failed save is reported as "" rather than null.
        if (FileUtils.saveBitmap(source, saveDir, name)) {
            return saveDir + File.separator + name;

        } else {
            return "";
        }
    }

    /**
     * 是否为本地路径（非http地址）
     */
    public boolean isLocalPath(String url) {
        // Any string that UrlUtils does not recognise as an HTTP URL counts as local.
        return !UrlUtils.isHttpUrl(url);
    }

    public void saveImageFromUrl(final ShareContent content, String url, final StringResultCallback callback, final boolean saveToGallery) {

        // An empty URL returns without calling the callback, so the caller gets no result at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoadingHelper.showLoading(content);
        ShareManager.getInstance().loadImage(url, new ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                LoadingHelper.dismissLoading();
                if (bitmap == null || bitmap.isRecycled()) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return;
                }

                String name = "share_image" + "_" + System.currentTimeMillis() + ".jpeg";

                String saveDir;
                // Only gallery saves are passed to refreshGallery afterwards; cache saves are
                // written and returned without that step.
                if (saveToGallery) {
                    saveDir = FileUtils.getGalleryDir();
                } else {
                    saveDir = FileUtils.getShareCacheDir();

                }
                if (FileUtils.saveBitmap(bitmap, saveDir, name)) {
                    if (saveToGallery) {
                        FileUtils.refreshGallery(ContextHolder.getInstance().getContext(), saveDir + "/" + name, true);
                    }
                    if (callback != null) {
                        callback.onResult(saveDir + File.separator + name);
                    }
                } else {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            }

            @Override
            public void onFailed() {
                LoadingHelper.dismissLoading();
                if (callback != null) {
                    callback.onStart();
                }
            }
        });

    }

    /**
     * 直接加载图片并分享
     *
     * @param shareContent 分享内容模型
     * @param callback     bitmap回调
     */
    public void shareImage(final ShareContent shareContent, final BitmapCallback callback) {

        // With no callback there is nowhere to deliver a Bitmap, so nothing is loaded.
        if (callback == null) {
            return;
        }

        Activity currentActivity = ShareManager.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            callback.onStart();
            return;
        }


        // An image URL takes precedence over a Bitmap set on the content; the preset Bitmap is
        // used only when the URL is empty.
        String imageUrl = shareContent.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            if (shareContent.getImage() != null) {
                callback.onLoaded(shareContent.getImage());
            } else {
                callback.onStart();
            }
        } else {
            // The current activity becomes the context used for the failure toast in
            // loadAndShareImage.
            loadAndShareImage(currentActivity, shareContent, imageUrl, callback);
        }
    }

    public void shareImageByUrl(final ShareContent content, final StringResultCallback callback, boolean useGallery) {
        // Missing content, a missing image URL or no current activity end the call silently,
        // without calling the callback.
        if (content == null || TextUtils.isEmpty(content.getImageUrl())) {
            return;
        }
        Activity currentActivity = ShareManager.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        if (useGallery) {
            // Only onGranted is overridden here, so the gallery download starts only after
            // permission is granted.
            PermissionHelper.requestPermission(currentActivity, content, new PermissionCallback() {
                @Override
                public void onGranted() {
                    saveImageFromUrl(content, content.getImageUrl(), callback, true);
                }
            });
        } else {
            saveImageFromUrl(content, content.getImageUrl(), callback, false);
        }

    }
}
