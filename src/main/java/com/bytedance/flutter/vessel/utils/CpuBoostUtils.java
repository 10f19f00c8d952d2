/*
 * Sets up the Jato library once and later requests CPU and GPU boosts from it. tryBoost does
 * nothing until initialize has succeeded, because it checks the static isInitialized flag, and
 * that flag is set only after Jato.init returns without throwing. Both methods swallow every
 * Throwable. A failed initialize therefore leaves the flag false, so a later call can retry.
 */
package com.bytedance.flutter.vessel.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.common.jato.Jato;
import com.bytedance.common.jato.a;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.support.Nullable;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CpuBoostUtils {
    private static boolean isInitialized = false;


    @SuppressLint({"CI_NotAllowInvokeExecutorsMethods"})
    public static void initialize(Context context) {
        if (isInitialized) {
            return;
        }

        try {
            Executor threadPool = RouteAppPlugin.getExecutor();

            // The route plugin's executor is reused when it is an ExecutorService; otherwise a new
            // single-thread executor is made. The same instance is passed for both executor
            // arguments of Jato.init.
            ExecutorService executorService = threadPool instanceof ExecutorService ?
                    (ExecutorService) threadPool :
                    Executors.newSingleThreadExecutor();

            Jato.init(context,
                    true,
                    new a() {
                        @Override
                        public void onDebugInfo(String s) {
                            VesselLog.d("VesselBoost", "onDebugInfo: " + s);
                        }

                        @Override
                        public void onErrorInfo(String s, @Nullable Throwable throwable) {
                            VesselLog.e("VesselBoost", "onErrorInfo: " + s);
                        }
                    },
                    executorService,
                    executorService);

            isInitialized = true;
        } catch (Throwable ignore) {
        }
    }

    public static void tryBoost() {
        if (!isInitialized) {
            return;
        }
        try {
            // Both requests get 2000L; if the CPU request throws, the GPU request is skipped.
            Jato.tryCpuBoost(2000L);
            Jato.tryGpuBoost(2000L);
        } catch (Throwable ignore) {
        }
    }


}
