/*
 * Decodes HEIF/HEIC bytes into a Bitmap with the native Heif library, behind the WebpBitmapFactory
 * interface so callers can use it like a platform bitmap decoder. The byte-array, file-path and
 * file-descriptor entry points each wrap their input in an InputStream and pass it to
 * decodeStream. decodeStream buffers the whole stream, hands it to Heif.toRgba and turns the
 * result into a Bitmap. Failures are logged and come back as a null result rather than being
 * thrown.
 */
package com.bytedance.fresco.heif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.DoNotStrip;
import com.alvabex.image.heif.Heif;
import com.alvabex.image.heif.HeifData;

import com.facebook.common.webp.BitmapCreator;
import com.facebook.common.webp.WebpBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * heic解码实现
 */
@DoNotStrip
public class HeifBitmapFactoryImpl implements WebpBitmapFactory {
    /**
     * Passed to Heif.toRgba on every call to decodeStream. HeifDecoder keeps its own separate flag.
     */
    public static boolean loggingEnabled = true;
    @Override
    public Bitmap decodeStream(InputStream inputStream, Rect outPadding, BitmapFactory.Options opts) {
        //写入InputStream到 ByteArrayOutputStream
        Bitmap bitmap = null;
        // Heif.toRgba takes one complete byte array plus its length, so the whole stream is
        // gathered in memory before any decoding starts.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // A null padding becomes an empty Rect, so 0 is passed for left, top, width and height.
        if (null == outPadding) {
            outPadding = new Rect();
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] data = outStream.toByteArray();
            // An empty stream skips the native call and the method returns null.
            if (data.length > 0) {
                HeifData heifData = Heif.toRgba(data, data.length, loggingEnabled, opts.inSampleSize, outPadding.left, outPadding.top, outPadding.width(), outPadding.height());
                if (heifData != null) {
                    bitmap = heifData.newBitmap(null);
                }
            }
        } catch (Throwable e) {
            // Any Throwable, including one raised inside Heif.toRgba or newBitmap, is logged here
            // and turns into a null result.
            com.facebook.common.logging.FLog.e("HeifBitmapFactoryImpl", "HeifFormatDecoder.decode exception:" + Log.getStackTraceString(e));
            bitmap = null;
        } finally {
            try {
                Closeables.close(outStream, true);
            } catch (IOException e) {
            }
        }

        return bitmap;
    }

    /**
     * No-op: the logger is not stored, so decoding never reports through it.
     */
    @Override
    public void setWebpErrorLogger(WebpErrorLogger logger) {
    }

    /**
     * No-op: the creator is not stored, and bitmaps always come from HeifData.newBitmap.
     */
    @Override
    public void setBitmapCreator(BitmapCreator creator) {
    }

    @Override
    public Bitmap decodeByteArray(byte[] array, int offset, int length, BitmapFactory.Options opts) {
        return decodeStream(new java.io.ByteArrayInputStream(array, offset, length), null, opts);
    }

    @Override
    public Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        try (InputStream in = new java.io.FileInputStream(pathName)) {
            return decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Bitmap decodeFileDescriptor(java.io.FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        return decodeStream(new java.io.FileInputStream(fd), outPadding, opts);
    }
}
