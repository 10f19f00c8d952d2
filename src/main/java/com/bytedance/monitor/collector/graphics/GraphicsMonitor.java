/*
 * Samples GPU load from three sources and periodically reports averages and maxima. startMonitor
 * installs the native hook once and starts two schedules. The first is a loop thread that, every
 * configured interval, opens native statistics for a configured duration and closes them. It then
 * reads the native counter and two kernel files, appending each valid sample to one of three
 * lists. The second is a task that every five minutes drains those lists into one monitor event;
 * the lists are the only state the two schedules share.
 */
package com.bytedance.monitor.collector.graphics;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.Keep;

import com.bytedance.android.bytehook.ByteHook;
import com.bytedance.apm.AppMonitorLocator;
import com.bytedance.apm.internal.InternalSettings;
import com.bytedance.apm6.IApm6Service;
import com.bytedance.monitor.collector.CollectorSettings;
import com.bytedance.monitor.util.thread.AsyncTaskType;
import com.bytedance.monitor.util.thread.ThreadScheduler;
import com.bytedance.monitor.util.thread.ThreadTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@Keep
public class GraphicsMonitor {

    /**
     * Event name passed to monitorDuration; the six keys below name the average and maximum for
     * each source in the report JSON.
     */
    private static final String EVENT_GPU_MONITOR = "monitor_gpu_load";
    private static final String GPU_QCM_GPU_AVG = "qcmgpu_avg";
    private static final String GPU_QCM_GPU_MAX = "qcmgpu_max";
    private static final String GPU_BYTE_GPU_AVG = "bytegpu_avg";
    private static final String GPU_BYTE_GPU_MAX = "bytegpu_max";
    private static final String GPU_MTK_GPU_AVG = "mtkgpu_avg";
    private static final String GPU_MTK_GPU_MAX = "mtkgpu_max";

    /**
     * Five minutes in milliseconds, used as both the initial delay and the period of the report
     * task.
     */
    private static final long GPU_REPORT_INTERVAL = 5 * 60 * 1000;
    /**
     * Copy-on-write lists let the sampler thread append while report snapshots and removes without
     * locking; each holds samples not yet reported.
     */
    private static final List<Long> byteGpuList = new CopyOnWriteArrayList<>();
    private static final List<Double> qcmGpuLoadList = new CopyOnWriteArrayList<>();
    private static final List<Double> mtkGpuLoadList = new CopyOnWriteArrayList<>();

    /**
     * Read and written only inside the synchronized startMonitor.
     */
    private static boolean isInit = false;

    /**
     * Returns d/(d+c) from the first two of exactly three space-separated numbers, e.g. "30 70 0"
     * gives 30/100 = 0.3. It returns -1 on any stderr output, a missing or malformed line, c of
     * zero, negative d, or any exception.
     */
    private static double getGpuBusyMtk() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(
                    "cat /sys/kernel/debug/ged/hal/gpu_utilization");
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // Any stderr line counts as failure, so stdout is never read in that case.
            if (error.readLine() != null) {
                return -1;
            }
            BufferedReader ir = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = ir.readLine();

            if (line == null) {
                return -1;
            }

            String[] result = line.split(" ");
            if (result == null || result.length != 3) {
                return -1;
            }
            long d = Long.parseLong(result[0]);
            long c = Long.parseLong(result[1]);
            if (c == 0 || d < 0) {
                return -1;
            }
            Log.i("atrace_gpu", "line: " + line);
            return (double) d / (d + c);
        } catch (Throwable e) {
            Log.i("atrace_gpu", e.getLocalizedMessage());
            return -1;
        } finally {
            // The child process is destroyed on every path, including the early -1 returns.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Unlike the MTK reader, the ratio here is d/c, e.g. "250 1000" gives 0.25. A three-field line
     * uses its last two fields, and other field counts return -1.
     */
    private static double getGpuBusyQcm() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(
                    "cat /sys/class/kgsl/kgsl-3d0/gpubusy");
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            if (error.readLine() != null) {
                return -1;
            }

            BufferedReader ir = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = ir.readLine();
            if (line == null) {
                return -1;
            }

            String[] result = line.split(" ");

            if (result == null || (result.length != 2 && result.length != 3)) {
                return -1;
            }

            long d;
            long c;
            if (result.length == 2) {
                d = Long.parseLong(result[0]);
                c = Long.parseLong(result[1]);
            } else {
                d = Long.parseLong(result[1]);
                c = Long.parseLong(result[2]);
            }
            if (c == 0 || d < 0) {
                return -1;
            }
            Log.i("atrace_gpu", "line: " + line);
            return (double) d / c;
        } catch (Throwable e) {
            Log.i("atrace_gpu", e.getLocalizedMessage());
            return -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * The sampler calls openStatistical, sleeps, calls closeStatistical, then reads
     * getStatisticData; startHook is called only from startMonitor.
     */
    @Keep
    private static native boolean startHook();

    @Keep
    private static native long getStatisticData();

    @Keep
    private static native void openStatistical();

    @Keep
    private static native void closeStatistical();

    /**
     * Drains each non-empty list into an average and maximum and sends the event only when at
     * least one list had samples. With no APM service it returns at once, leaving samples queued;
     * any exception is swallowed.
     */
    private static void report() {
        IApm6Service service = AppMonitorLocator.getApm6Service();
        if (service == null) return;
        try {
            JSONObject jsonObject = new JSONObject();
            boolean hasData = false;
            if (!byteGpuList.isEmpty()) {
                long sum = 0;
                long max = 0;
                // The snapshot keeps the statistics and the number of removals consistent even if
                // the sampler appends meanwhile.
                Long[] samples = byteGpuList.toArray(new Long[0]);
                for (long value : samples) {
                    if (value > max) {
                        max = value;
                    }
                    sum += value;
                }
                // Long division truncates, so samples 3 and 4 give an average of 3.
                jsonObject.put(GPU_BYTE_GPU_AVG, sum / samples.length);
                jsonObject.put(GPU_BYTE_GPU_MAX, max);
                // Removes exactly the snapshotted count from the head, so values appended after
                // the snapshot stay for the next report.
                for (int i = 0; i < samples.length; i++) {
                    byteGpuList.remove(0);
                }
                hasData = true;
            }
            if (!mtkGpuLoadList.isEmpty()) {
                double sum = 0f;
                double max = 0f;
                Double[] samples = mtkGpuLoadList.toArray(new Double[0]);
                for (double value : samples) {
                    if (value > max) {
                        max = value;
                    }
                    sum += value;
                }
                jsonObject.put(GPU_MTK_GPU_AVG, sum / samples.length);
                jsonObject.put(GPU_MTK_GPU_MAX, max);
                for (int i = 0; i < samples.length; i++) {
                    mtkGpuLoadList.remove(0);
                }
                hasData = true;
            }
            if (!qcmGpuLoadList.isEmpty()) {
                double sum = 0f;
                double max = 0f;
                Double[] samples = qcmGpuLoadList.toArray(new Double[0]);
                for (double value : samples) {
                    if (value > max) {
                        max = value;
                    }
                    sum += value;
                }
                jsonObject.put(GPU_QCM_GPU_AVG, sum / samples.length);
                jsonObject.put(GPU_QCM_GPU_MAX, max);
                for (int i = 0; i < samples.length; i++) {
                    qcmGpuLoadList.remove(0);
                }
                hasData = true;
            }
            Log.i("atrace_gpu", "gpu report data: " + jsonObject.toString());
            // The JSON is always logged, but the event is sent only when a list contributed data.
            if (hasData) {
                service.monitorDuration(EVENT_GPU_MONITOR, jsonObject, null);
            }
        } catch (Throwable ignore) {

        }
    }

    private final static String GPU_REPORT_TASK_NAME = "gpu_load_report";
    private final static String GPU_LOAD_LOOP_THREAD = "gpu_load_loop";
    @SuppressLint("CI_NotAllowInvokeExecutorsMethods")
    private static void startLoopWork() {

        long gpuWorkLoopInterval = InternalSettings.getGpuLoopInterval();
        long gpuStatisticDuration = InternalSettings.getGpuStatisticDuration();

        // Both schedules are skipped when the loop interval is zero or one of the listed values,
        // or the duration is zero or the listed value. startMonitor still marks itself initialized
        // in that case.
        if (gpuWorkLoopInterval == 100000L || gpuWorkLoopInterval == 700L || gpuWorkLoopInterval == 0
                || gpuWorkLoopInterval == 2500L || gpuStatisticDuration == 0 || gpuStatisticDuration == 1001) return;

        // The report runs as an IO task, first after one interval and then every interval.
        ThreadScheduler.getInstance().schedule(new ThreadTask() {
            @Override
            public AsyncTaskType getTaskType() {
                return AsyncTaskType.IO;
            }

            @Override
            public void run() {
                report();
            }

            @Override
            public String getTaskName() {
                return GPU_REPORT_TASK_NAME;
            }
        }, GPU_REPORT_INTERVAL, GPU_REPORT_INTERVAL);

        // A dedicated, named single thread runs the sampling. Because of the fixed delay, each gap
        // starts after the previous sample finishes, so one cycle takes the interval plus the
        // statistic duration plus the read time.
        Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(GPU_LOAD_LOOP_THREAD);
                return thread;
            }
        }).
                scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        openStatistical();
                        try {
                            // An interrupt is ignored so that closeStatistical still runs.
                            Thread.sleep(gpuStatisticDuration);
                        } catch (Throwable ignore) {
                        }
                        closeStatistical();
                        double qcm = getGpuBusyQcm();
                        double mtk = getGpuBusyMtk();
                        long byteValue = getStatisticData();

                        Log.i("atrace_gpu", "bytegpu: " + byteValue + " qcm: " + qcm + " mtk: " + mtk);
                        // -1 marks a failed read; -1f widens exactly to -1.0, so the comparison
                        // matches.
                        if (qcm != -1f) {
                            qcmGpuLoadList.add(qcm);
                        }
                        if (mtk != -1f) {
                            mtkGpuLoadList.add(mtk);
                        }
                        // Only positive native values are kept; zero or negative results are
                        // dropped.
                        if (byteValue > 0f) {
                            byteGpuList.add(byteValue);
                        }
                    }
                }, gpuWorkLoopInterval, gpuWorkLoopInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * After the first successful start, later calls return at once. When monitoring is disabled
     * nothing is set, so a later call can still start it. Both hook calls run before isInit is set
     * and before the loops start.
     */
    public static synchronized void startMonitor() {
        if (isInit) return;
        if (!CollectorSettings.isGraphicsMonitorEnabled()) {
            return;
        }
        ByteHook.c();
        startHook();
        isInit = true;
        startLoopWork();
    }
}
