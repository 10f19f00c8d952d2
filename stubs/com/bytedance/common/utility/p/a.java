// Stand-in for the ByteDance common utility thread pools (obfuscated com.bytedance.common.utility.p.a):
// c() returns a shared background executor.
package com.bytedance.common.utility.p;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "common-utility-bg");
        t.setDaemon(true);
        return t;
    });

    public static Executor c() {
        return BACKGROUND;
    }
}
