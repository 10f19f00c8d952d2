// Stand-in for NativeLoadCallback of a forked Flutter engine, named by the vessel bridge. Plain type.
package io.flutter.view;

import android.graphics.Bitmap;

public interface NativeLoadCallback {
    void onLoadCodecSuccess(String key, NativeCodec codec);

    void onCodecLoadFail(String key);

    void onLoadFail(String key);

    void onGetNextFrameSuccess(String key, Bitmap bitmap);

    void onGetNextFrameFail(String key);
}
