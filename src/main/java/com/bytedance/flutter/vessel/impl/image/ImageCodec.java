package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A decoded image whose frames the native image loader asks for one by one.
 */
public abstract class ImageCodec {
    abstract Bitmap getFrame(int index);

    abstract boolean intCodec(Context context);
}
