package com.bytedance.ug.sdk.share.impl.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap compression for channels that take image bytes with a size limit.
 */
public class BitmapUtils {
    /**
     * JPEG bytes of the bitmap, at falling quality and then smaller scale, until they fit maxKb
     * kilobytes. Null for a null or recycled bitmap.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        long limit = maxKb * 1024L;
        Bitmap current = bitmap;
        byte[] data;
        int quality = 90;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            if (data.length <= limit || (quality <= 10 && (current.getWidth() <= 8 || current.getHeight() <= 8))) {
                return data;
            }
            if (quality > 10) {
                quality -= 20;
            } else {
                current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2), Math.max(1, current.getHeight() / 2), true);
            }
        }
    }
}
