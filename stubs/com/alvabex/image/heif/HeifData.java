// Stand-in for the decoded-pixels holder of the native HEIF decoding library. Never produced by the
// Heif stand-in; newBitmap answers the bitmap it is given (null when none).
package com.alvabex.image.heif;

import android.graphics.Bitmap;

public class HeifData {

    public Bitmap newBitmap(Bitmap reuse) {
        return reuse;
    }
}
