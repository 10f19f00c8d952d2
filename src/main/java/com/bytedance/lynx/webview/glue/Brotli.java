/*
 * Decompresses Brotli data into an output file through native code, either from a file path or
 * from an app asset.
 */
package com.bytedance.lynx.webview.glue;

import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.bytedance.lynx.webview.util.Logger2;

@Keep
public class Brotli {
    @Keep
    private static native boolean decompressFile(String input, String output);

    @Keep
    public static native boolean decompressAssetsFile(AssetManager assetManager, String input, String output);

    /**
     * Any Throwable, including a missing native library, is logged and turned into false instead
     * of propagating.
     */
    public static boolean decompress(String input, String output) {
        boolean result = false;
        try {
            result = decompressFile(input, output);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.error("decompress error:" + e.toString());
        }
        return result;
    }
}
