// Stand-in for the Jato performance SDK entry (com.bytedance.common.jato.Jato). init stores the
// host's listener, which getListener hands back (a logcat listener before init). The CPU/GPU boosts
// need the SDK's native library and do nothing here.
package com.bytedance.common.jato;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;

public final class Jato {
    private static final a LOG_LISTENER = new a() {
        @Override
        public void onDebugInfo(String info) {
            Log.d("Jato", info);
        }

        @Override
        public void onErrorInfo(String info, Throwable throwable) {
            Log.e("Jato", info, throwable);
        }
    };
    private static volatile a listener;

    private Jato() {
    }

    public static void init(Context context, boolean debug, a l, ExecutorService executor, ExecutorService workExecutor) {
        listener = l;
    }

    public static a getListener() {
        a l = listener;
        return l != null ? l : LOG_LISTENER;
    }

    public static void tryCpuBoost(long timeoutMs) {
    }

    public static void tryGpuBoost(long timeoutMs) {
    }
}
