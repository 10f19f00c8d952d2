package com.bytedance.ug.sdk.share.host.depend;

import com.bytedance.ug.sdk.share.base.callback.ImageCallback;

/**
 * Loads an image URL into a bitmap for the SDK.
 */
public interface ImageDownloader {
    void downloadImage(String url, ImageCallback callback);
}
