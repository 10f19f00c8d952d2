// Stand-in for the native HEIF decoding library (JNI) that HeifBitmapFactoryImpl calls; no registry
// serves it. It decodes nothing: toRgba answers null, so the HEIF decoder reports a failed decode.
package com.alvabex.image.heif;

public class Heif {

    public static HeifData toRgba(byte[] data, int length, boolean logging, int sampleSize,
            int left, int top, int width, int height) {
        return null;
    }
}
