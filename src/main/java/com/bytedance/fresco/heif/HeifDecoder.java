/*
 * Plugs HEIF decoding into the Fresco image pipeline: HEIF_FORMAT names the format, and
 * HeifFormatDecoder turns an EncodedImage into a CloseableImage. decode first tries the shared
 * bitmapFactoryImpl with ARGB_8888 options built from the image's sample size. If that returns
 * null on API 27 or higher, it reopens the image and retries with the platform BitmapFactory,
 * using options from createBoundsOptions. The bitmap is wrapped in a HeifBitmap, and any error
 * yields a null image.
 */
package com.bytedance.fresco.heif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.DoNotStrip;
import com.facebook.common.memory.Pool;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import com.facebook.common.webp.WebpBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@DoNotStrip
public class HeifDecoder {

    /**
     * Defaults to false. It only gates the debug log written when decode catches an error, and is
     * separate from HeifBitmapFactoryImpl.loggingEnabled.
     */
    public static boolean loggingEnabled;

    @DoNotStrip
    public static final ImageFormat HEIF_FORMAT = new ImageFormat("HEIF_FORMAT", "heic");

    /**
     * Public and mutable: decode reads it on every call, so a replacement assigned here applies to
     * later decodes.
     */
    public static WebpBitmapFactory bitmapFactoryImpl = new HeifBitmapFactoryImpl();

    @DoNotStrip
    public static class HeifBitmap extends CloseableStaticBitmap {

        /**
         * Creates a new heif bitmap wrapper.
         *
         * @param bitmap      the bitmap
         * @param releaser    the releaser that is used to manage the bitmap.
         * @param qualityInfo the quality information of the image.
         * @param rotationAngle the rotation angle of the image
         */
        public HeifBitmap(Bitmap bitmap, com.facebook.common.references.ResourceReleaser<Bitmap> releaser, QualityInfo qualityInfo, int rotationAngle) {
            super(bitmap, releaser, qualityInfo, rotationAngle);
        }
    }

    @DoNotStrip
    public static class HeifFormatDecoder implements ImageDecoder {

        /**
         * Constructs the format decoder. The argument is not used.
         */
        @DoNotStrip
        public HeifFormatDecoder(Pool<Bitmap> bitmapPool) {

        }

        /**
         * Decodes Heif image to bitmap from input stream.
         * @param encodedImage the input encoded image with its input stream
         * @param length the length of the image.
         * @param qualityInfo quality information for the image
         * @param options the options for this decode.
         * @return a CloseableImage
         */
        @Override
        public CloseableImage decode(
                EncodedImage encodedImage,
                int length,
                QualityInfo qualityInfo,
                com.facebook.imagepipeline.common.ImageDecodeOptions options) {

            if (encodedImage == null) {
                return null;
            }

            ByteArrayOutputStream outputStream;
            if (length > 0) {
                outputStream = new ByteArrayOutputStream(length);
            } else {
                outputStream = new ByteArrayOutputStream();
            }

            // The first attempt reads this stream. The fallback closes it and asks encodedImage
            // for another, so the code relies on getInputStream returning a stream from the start
            // of the data on each call.
            InputStream inputStream = encodedImage.getInputStream();
            CloseableImage image = null;
            try {
                Bitmap bitmap = bitmapFactoryImpl.decodeStream(
                        inputStream,
                        null,
                        createDecodeOptions(encodedImage, Bitmap.Config.ARGB_8888));

                if (bitmap == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        //解析失败，用原生再次解析
                        BitmapFactory.Options boundsOption = createBoundsOptions(encodedImage,options.bitmapConfig);
                        Closeables.closeQuietly(inputStream);
                        inputStream = encodedImage.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream, null, boundsOption);
                    }
                }
                // Quality is always reported as full, and the rotation angle is copied from the
                // encoded image, whichever decoder produced the bitmap.
                image = new HeifBitmap(
                        bitmap,
                        com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser.getInstance(),
                        ImmutableQualityInfo.FULL_QUALITY,
                        encodedImage.getRotationAngle());
            } catch (Throwable e) {
                if (loggingEnabled) {
                    com.facebook.common.logging.FLog.d("XGFrescoLog", "HeifFormatDecoder.decode exception:" + Log.getStackTraceString(e));
                }
                image = null;
            } finally {
                try {
                    Closeables.close(outputStream, true);
                } catch (IOException e) {
                }
                // Closes whichever stream is current. After a fallback that is the reopened one,
                // since the first stream was already closed before reopening.
                Closeables.closeQuietly(inputStream);
            }
            return image;
        }

    }

    /**
     * Options for the first attempt: the sample size from the encoded image, plus dithering and a
     * mutable bitmap in the given config. HeifBitmapFactoryImpl reads only inSampleSize from them.
     */
    private static BitmapFactory.Options createDecodeOptions(
            EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.getSampleSize();
        options.inDither = true;
        options.inPreferredConfig = bitmapConfig;
        options.inMutable = true;

        return options;
    }

    /**
     * Runs a bounds-only pass over a fresh stream, then reuses the same options for a full decode
     * of a mutable bitmap. BitmapFactory leaves outWidth and outHeight at -1 when it cannot read
     * the header, and that is the failure checked for.
     */
    private static BitmapFactory.Options createBoundsOptions(
            EncodedImage encodedImage,
            Bitmap.Config bitmapConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.getSampleSize();
        options.inJustDecodeBounds = true;
        InputStream is = encodedImage.getInputStream();
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            Closeables.closeQuietly(is);
        }
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw new IllegalArgumentException("image bounds unreadable: " + encodedImage.getImageFormat());
        }
        options.inJustDecodeBounds = false;
        options.inDither = true;
        options.inPreferredConfig = bitmapConfig;
        options.inMutable = true;
        return options;
    }
}
