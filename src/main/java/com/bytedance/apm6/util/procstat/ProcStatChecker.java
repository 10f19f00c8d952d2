/*
 * Checks once whether /proc/stat exists and is readable, and caches the answer in a static state
 * so later calls skip the file check.
 */
package com.bytedance.apm6.util.procstat;

import java.io.File;

public class ProcStatChecker {

    /**
     * 状态: 未加载
     */
    private static final int STATUS_UNLOAD = 0;
    /**
     * 状态: 可用
     */
    private static final int STATUS_AVAILABLE = 1;
    /**
     * 状态: 不可用
     */
    private static final int STATUS_UNAVAILABLE = 2;

    private static int loadState = STATUS_UNLOAD;

    /**
     * Only the unloaded state touches the file system; after the first call the cached answer
     * stands even if the file's access changes later.
     */
    public static boolean isProcStatAvailable() {
        if (loadState == STATUS_UNLOAD) {
            File procStatFile = new File("/proc/stat");
            if (procStatFile.exists() && procStatFile.canRead()) {
                loadState = STATUS_AVAILABLE;
                return true;
            } else {
                loadState = STATUS_UNAVAILABLE;
                return false;
            }
        }
        return loadState == STATUS_AVAILABLE;
    }
}
