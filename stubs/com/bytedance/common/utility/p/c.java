// Stand-in for the ByteDance common utility task submitter (obfuscated com.bytedance.common.utility.p.c):
// submitRunnable runs the task on the shared background executor of p.a.
package com.bytedance.common.utility.p;

public class c {
    public static void submitRunnable(Runnable runnable) {
        a.c().execute(runnable);
    }
}
