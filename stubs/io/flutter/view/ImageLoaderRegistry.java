// Stand-in for the image-loader registry of a forked Flutter engine (Registrar.imageLoaderRegistry()),
// named by the vessel bridge. Plain type: it keeps the loaders; no engine asks them for images here.
package io.flutter.view;

public interface ImageLoaderRegistry {
    void registerImageLoader(AndroidImageLoader.ImageLoader imageLoader);
}
