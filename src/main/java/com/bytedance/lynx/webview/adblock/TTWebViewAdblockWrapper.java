/*
 * Wraps one native rule matcher, identified by the long handle from nativeInit. Every native call
 * goes through a static helper that catches UnsatisfiedLinkError. So when the library is not
 * loaded, init yields handle 0 and the parse and match calls return false instead of throwing. The
 * handle is given to a Cleaner together with a DestroyTask that calls nativeDestroy on it.
 */
package com.bytedance.lynx.webview.adblock;

public class TTWebViewAdblockWrapper {
    private long nativeHandle;
    private Cleaner cleaner;

    private static final native long nativeInit(String path);

    private static final native boolean nativeParseRulesString(long n_wrapper, String rule);

    private static final native boolean nativeParseRulesFiles(long n_wrapper, String blockFiles, String cosmeticFiles);

    private static final native boolean nativeShouldBlockUrlRequest(long n_wrapper, String url, String refer, int type, boolean first);

    private static final native void nativeDestroy(long n_wrapper);

    private static final native void nativeEnableLog(long n_wrapper, boolean enable);

    /**
     * The link error is swallowed, so destroying with no library loaded does nothing.
     */
    private static final void destroyNative(final long handle) {
        try {
            nativeDestroy(handle);
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Yields 0 on a link error, and later parse and match helpers are then called with handle 0.
     */
    private static final long initNative(final String path) {
        long handle = 0;
        try {
            handle = nativeInit(path);
        } catch (UnsatisfiedLinkError e) {
        }
        return handle;
    }

    private static final boolean parseRulesStringNative(long handle, final String string) {
        boolean ret = false;
        try {
            ret = nativeParseRulesString(handle, string);
        } catch (UnsatisfiedLinkError e) {
        }
        return ret;
    }

    private static final boolean parseRulesFilesNative(long handle,
                                                       final String blockings, final String cosmetics) {
        boolean ret = false;
        try {
            ret = nativeParseRulesFiles(handle, blockings, cosmetics);
        } catch (UnsatisfiedLinkError e) {
        }
        return ret;
    }

    private static final boolean shouldBlockNative(long handle,
                                                   final String url, final String refer, final int type, final boolean type2) {
        boolean ret = false;
        try {
            ret = nativeShouldBlockUrlRequest(handle, url, refer, type, type2);
        } catch (UnsatisfiedLinkError e) {
        }
        return ret;
    }

    /**
     * DestroyTask copies the handle now, so it targets this handle even after release sets
     * nativeHandle to 0.
     */
    public TTWebViewAdblockWrapper(final String path) {
        nativeHandle = initNative(path);
        cleaner = new Cleaner(
                this,
                new TTWebViewAdblockWrapper.DestroyTask(nativeHandle)
        );
    }

    /**
     * The cleaner != null guard makes a second release do nothing. The field is cleared before
     * cleaning, so later parse or match calls pass 0 rather than the destroyed handle.
     */
    public void release() {
        if (cleaner != null) {
            this.nativeHandle = 0;
            cleaner.clean();
            cleaner = null;
        }
    }

    public boolean parseRuleFiles(final String blockings, final String cosmetics) {
        return parseRulesFilesNative(nativeHandle, blockings, cosmetics);
    }

    public boolean parseRuleString(final String string) {
        return parseRulesStringNative(nativeHandle, string);
    }

    public boolean shouldBlockUrlRequest(final String url, final String refer,
                                         final int type, final boolean type2) {
        return shouldBlockNative(nativeHandle, url, refer, type, type2);
    }

    /**
     * Being static, it holds only the handle and no reference to the wrapper.
     */
    private static final class DestroyTask implements Runnable {
        private long handle;

        private DestroyTask(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            TTWebViewAdblockWrapper.destroyNative(handle);
        }
    }
}
