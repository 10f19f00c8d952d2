// Stand-in for AndroidImageLoader of a forked Flutter engine (native image decoding handed to the
// host), named by the vessel bridge. Plain type.
package io.flutter.view;

public class AndroidImageLoader {
    public interface ImageLoader {
        void load(String url, int width, int height, float density, NativeLoadCallback callback, String key);

        void getNextFrame(int frameIndex, Object codec, NativeLoadCallback callback, String key);

        void release(String key);
    }
}
