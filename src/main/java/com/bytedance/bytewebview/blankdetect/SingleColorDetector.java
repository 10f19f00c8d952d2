/*
 * Tests whether a bitmap is filled with one colour by comparing each row against a reference row
 * filled with the target colour. Each row is read into a reused buffer, and the scan stops at the
 * first mismatch.
 */
package com.bytedance.bytewebview.blankdetect;

import android.graphics.Bitmap;

import com.bytedance.bytewebview.log.Logger2;

import java.util.Arrays;

public class SingleColorDetector {

    private int color;

    public SingleColorDetector(int color) {
        this.color = color;
    }

    public boolean isSingleColor(Bitmap b) {

        // A null bitmap counts as uniform, while a zero-sized one does not.
        if (b == null) {
            return true;
        }

        int w = b.getWidth();
        int h = b.getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }

        int color0 = color;
        // A colour of 0 means the top-left pixel is used as the reference instead.
        if (color0 == 0) {
            color0 = b.getPixel(0, 0);
        }
        int[] single = new int[w];
        Arrays.fill(single, color0);

        int[] row = new int[w];
        boolean isSingleColor = true;
        for (int y = 0; y < h; y++) {

            b.getPixels(row, 0, w, 0, y, w, 1);
            if (!Arrays.equals(single, row)) {
                isSingleColor = false;
                break;
            }
        }
        if (isSingleColor) {
            Logger2.info("PixBlankDetector", "PixBlankDetector detect white screen , color : " + Integer.toHexString(color0));

        }
        return isSingleColor;
    }

}
