// Stand-in for the APM ALog uploader com.bytedance.framwork.core.monitor.a (obfuscated): a(dir,
// begin, end, scene, flusher) would upload the ALog files of that time span; no APM server here,
// so it flushes and logs the request only.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import com.bytedance.apm.g.e_2;

public class a {
    public static void a(String logDir, int beginTime, int endTime, String scene, e_2 flusher) {
        if (flusher != null) {
            flusher.flushAlogDataToFile();
        }
        Log.i("ApmMonitor", "uploadALog " + scene + " " + logDir + " " + beginTime + "-" + endTime);
    }
}
