/*
 * Reports engine startup timings to the monitor after the Flutter loader signals a bundle run. The
 * listener set in init starts tryReport, which reads the native init array and, while two UI
 * animator slots are both still zero, re-reads it later through ThreadUtil's handler, up to twice,
 * before sending anyway. sendEngineInitEvent turns the array's start and end pairs into per-key
 * durations plus the raw values, and posts one monitor event. A static AtomicBoolean allows one
 * report cycle at a time.
 */
package com.bytedance.flutter.vessel.monitor.detail;

import com.bytedance.flutter.vessel.monitor.MonitorConstants;
import com.bytedance.flutter.vessel.monitor.VesselMonitor;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.ThreadUtil;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.loader.FlutterLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineLaunchMonitor {
    private static final String TAG = "EngineLaunchMonitor";
    private static final int UI_ANIMATOR_PRE_START_INDEX = 18;
    private static final int UI_ANIMATOR_AFTER_END_INDEX = 23;
    private static final int TRY_REPORT_MAX_TIMES = 2;

    /**
     * Set by compareAndSet in the listener and cleared only at the end of tryReport, so bundle
     * runs during a cycle are logged and dropped, not queued.
     */
    private static final AtomicBoolean sTryReporting = new AtomicBoolean(false);

    public static void init() {
        FlutterLoaderUtils.getFlutterLoader().setOnBundleRunListener(new FlutterLoader.onBundleRunListener() {
            @Override
            public void onBundleRun(long[] engineInitInfo) {
                if (sTryReporting.compareAndSet(false, true)) {
                    // The array handed to the listener is not passed on; tryReport fetches its own
                    // copy on each attempt.
                    tryReport(0);
                } else {
                    VesselLog.i(TAG, "EngineLaunchMonitor is reporting");
                }
            }
        });
    }

    private static void tryReport(final int tryTimes) {
        VesselLog.i(TAG, "try report times: " + tryTimes);
        long[] engineInitInfo = FlutterJNI.nativeGetEngineInitInfo();
        boolean timestampsMissing = engineInitInfo[UI_ANIMATOR_PRE_START_INDEX] == 0
            && engineInitInfo[UI_ANIMATOR_AFTER_END_INDEX] == 0;
        // Trace: attempt 0 finds both slots zero and retries after 5000 ms; attempt 1 retries
        // after 10000 ms; attempt 2 fails the count check and sends whatever it has, giving at
        // most three reads.
        if (timestampsMissing && tryTimes < TRY_REPORT_MAX_TIMES) {
            ThreadUtil.sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryReport(tryTimes + 1);
                }
            }, tryTimes == 0 ? 5000 : 10000);
        } else {
            sendEngineInitEvent(engineInitInfo);
            // Cleared even when sendEngineInitEvent returns early on a bad size, so the next
            // bundle run can start a new cycle.
            sTryReporting.set(false);
        }
    }

    public static void sendEngineInitEvent(long[] data) {
        // The array must hold exactly one start and one end value per metric key; with 12 keys it
        // needs 24 entries, and otherwise nothing is sent.
        if (MonitorConstants.ENGINE_INIT_METRIC_KEYS.length * 2 != data.length) {
            VesselLog.i(TAG, "data size is invalid");
            return;
        }

        JSONObject metrics = new JSONObject();
        JSONObject category = new JSONObject();
        JSONObject logExtra = new JSONObject();
        JSONObject extra = new JSONObject();

        try {
            for (int i = 0; i < MonitorConstants.ENGINE_INIT_METRIC_KEYS.length; i++) {
                // Integer division by 1000; for example, 2,500,000 and 3,100,000 become 2500 and
                // 3100, giving a metric of 600, while any value under 1000 becomes 0 and the pair
                // is skipped.
                long startTimeStamp = data[2 * i] / 1000;
                long endTimeStamp = data[2 * i + 1] / 1000;
                if (startTimeStamp == 0 || endTimeStamp == 0) {
                    VesselLog.i(TAG, "timestamp is invalid: " + MonitorConstants.ENGINE_INIT_METRIC_KEYS[i]);
                    continue;
                }

                extra.put(MonitorConstants.ENGINE_INIT_METRIC_KEYS[i] + "_start", String.valueOf(startTimeStamp));
                extra.put(MonitorConstants.ENGINE_INIT_METRIC_KEYS[i] + "_end", String.valueOf(endTimeStamp));
                metrics.put(MonitorConstants.ENGINE_INIT_METRIC_KEYS[i], String.valueOf(endTimeStamp - startTimeStamp));
            }
            logExtra.put("flt_extra", extra);

            VesselLog.i(TAG, metrics.toString());
            VesselLog.i(TAG, logExtra.toString());
            // The category object is sent empty; all values travel in metrics and in flt_extra.
            VesselMonitor.getInstance().monitorEvent("bd_flutter_monitor_engine_create", category, metrics, logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
