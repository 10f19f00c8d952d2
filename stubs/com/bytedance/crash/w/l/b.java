// Stand-in for a crash SDK static hook (obfuscated com.bytedance.crash.w.l.b): L() switches the
// early crash hook on. This stand-in only records that it was called.
package com.bytedance.crash.w.l;

public class b {
    private static volatile boolean installed;

    public static void L() {
        installed = true;
    }
}
