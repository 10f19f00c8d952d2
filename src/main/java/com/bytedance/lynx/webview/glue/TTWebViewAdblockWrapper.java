/*
 * Holds a native ad-block engine through the handle returned by nativeInit, and forwards rule
 * loading, logging and URL checks to it. The native library must be loaded through loadLibrary
 * before any instance is built. Teardown runs through an AdblockCleaner given a DestroyRunnable.
 * destroyNatives zeroes the handle, so calls made after it pass 0.
 */
package com.bytedance.lynx.webview.glue;

import android.os.Looper;

import com.bytedance.lynx.webview.adblock.AdblockCleaner;
import com.bytedance.lynx.webview.adblock.MainThreadHolder;

public class TTWebViewAdblockWrapper {
    private long nativeHandle;
    private AdblockCleaner cleaner;

    private static final native long nativeInit(String assetDir);
    private static final native void nativeEnableLog(long handle, boolean enable);
    private static final native boolean nativeParseRulesFiles(long handle, String rulesFile, String exceptionRulesFile);
    private static final native boolean nativeParseRulesString(long handle, String rules);
    private static final native boolean nativeShouldBlockUrlRequest(long handle, String url, String referrer, int resourceType, boolean isThirdPartyUrl);
    private static final native void nativeDestroy(long handle);



    /**
     * As a static nested class it keeps only the handle value, with no reference to the wrapper
     * that the cleaner is tied to.
     */
    private static final class DestroyRunnable implements Runnable {
        private long nativeHandle;
        @Override
        public void run() {
            nativeDestroy(nativeHandle);
        }
        private DestroyRunnable(long handle) {
            nativeHandle = handle;
        }
    }

    static public void SetMainThreadLooper(Looper mainLooper) {
        MainThreadHolder.setLooper(mainLooper);
    }

    static public void loadLibrary() {
        java.lang.System.loadLibrary("adblock_component");
    }

    public TTWebViewAdblockWrapper(String dataDir) {
        nativeHandle = nativeInit(dataDir);
        // The runnable copies the handle now, so zeroing nativeHandle later does not change which
        // handle gets destroyed.
        cleaner = new AdblockCleaner(this,new DestroyRunnable(nativeHandle));
    }

    public void destroyNatives() {
        if(cleaner != null) {
            // The null check and the reset below make a second call do nothing.
            nativeHandle = 0;
            cleaner.clean();
            cleaner = null;
        }
    }

    public void enableLog(boolean enable) {
        nativeEnableLog(nativeHandle, enable);
    }

    public boolean parseRulesFiles(String rulesFile, String exceptionRulesFile) {
       return nativeParseRulesFiles(nativeHandle, rulesFile, exceptionRulesFile);
    }

    public boolean parseRulesString(String rules) {
        return nativeParseRulesString(nativeHandle, rules);
    }

    public boolean shouldBlockUrlRequest(String url, String referer, int resourceType, boolean isThirdPartyUrl) {
       return nativeShouldBlockUrlRequest(nativeHandle, url, referer, resourceType, isThirdPartyUrl);
    }
}
