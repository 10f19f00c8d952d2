/*
 * Judges whether a view currently renders as one uniform colour by taking its drawing-cache bitmap
 * and handing it to SingleColorDetector, seeded with the top-left pixel. The result pairs a status
 * code with the bitmap's config, and detectStatus keeps only the code. Inspection must run on the
 * main thread and leaves the view's drawing-cache flag as it found it.
 */
package com.bytedance.bytewebview.blankdetect;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.bytewebview.log.Logger2;

public class BlankDetectUtils {

    static {
        int sdkInt = Build.VERSION.SDK_INT;
    }

    public static class DetectResult {
        /**
         * 1 when every pixel matches, 2 when the content differs or no usable bitmap exists, 3
         * when inspection threw.
         */
        public int status;
        public Bitmap.Config config;
    }

    public static int detectStatus(WebView webView) {
        return inspectView(webView).status;
    }

    /**
     * 获得页面的状态，只能在主线程中调用
     */
    public static DetectResult inspectView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("view is null");
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("current thread is not main thread");
        }

        // Saved so the finally block turns the cache off again only if this call turned it on.
        boolean wasDrawingCacheEnabled = view.isDrawingCacheEnabled();
        DetectResult detectResult = new DetectResult();
        try {
            if (!wasDrawingCacheEnabled) {
                view.setDrawingCacheEnabled(true);
            }
            Bitmap b = view.getDrawingCache();
            if (b == null) {
                detectResult.status = 2;
                return detectResult;
            }
            int w = b.getWidth();
            int h = b.getHeight();
            detectResult.config = b.getConfig();
            if (w <= 0 || h <= 0) {
                detectResult.status = 2;
                return detectResult;
            }
            // For an all-white page every row equals 0xFFFFFFFF repeated, giving status 1; a
            // single differing pixel anywhere gives status 2.
            int firstPixelColor = b.getPixel(0, 0);
            SingleColorDetector detector = new SingleColorDetector(firstPixelColor);
            if (detector.isSingleColor(b)) {
                detectResult.status = 1;
            } else {
                detectResult.status = 2;
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable("BlankDetectWebViewUtils", "isViewPureColor", e);
            detectResult.status = 3;
        } finally {
            if (!wasDrawingCacheEnabled) {
                view.setDrawingCacheEnabled(false);
            }
        }

        return detectResult;
    }


}
