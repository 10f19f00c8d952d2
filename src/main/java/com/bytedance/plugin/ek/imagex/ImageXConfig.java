/*
 * Process-wide upload settings with defaults, which ImageXPlugin overwrites on initImageX and
 * reads at each upload.
 */
package com.bytedance.plugin.ek.imagex;

class ImageXConfig {
    static boolean showLog = false;
    static String uploadDomain = "imagex.bytedanceapi.com";
    static int reTryCount = 1;
    static int totalReTryCount = 1;
    static int concurrentNum = 1;
    static int timeout = 10;
}
