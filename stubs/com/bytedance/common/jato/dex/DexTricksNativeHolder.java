// Stand-in for the Jato SDK's native dex helper (com.bytedance.common.jato.dex.DexTricksNativeHolder).
// Its native library is absent, so no compile options are known: getCompileOptions returns null.
package com.bytedance.common.jato.dex;

final class DexTricksNativeHolder {
    private DexTricksNativeHolder() {
    }

    static String[] getCompileOptions(String[] whitelist) {
        return null;
    }
}
