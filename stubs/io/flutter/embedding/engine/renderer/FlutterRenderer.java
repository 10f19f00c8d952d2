// Stand-in for the Flutter v2 embedding's FlutterRenderer. Nothing is rendered: no bitmap.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

public class FlutterRenderer {
    public Bitmap getBitmap() {
        return null;
    }
}
