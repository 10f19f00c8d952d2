// Stand-in for the video cloud SDK's preload library loader (absent, no registry): tries to load
// the native preload library and records whether it loaded; here the library is absent, so it stays false.
package com.bytedance.vcloud.preload;

public class PreloadJniLoader {
    public static boolean isLibraryLoaded;

    public static synchronized void loadLibrary() {
        if (isLibraryLoaded) {
            return;
        }
        try {
            System.loadLibrary("preload");
            isLibraryLoaded = true;
        } catch (Throwable e) {
            isLibraryLoaded = false;
        }
    }
}
