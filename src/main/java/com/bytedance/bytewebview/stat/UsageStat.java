/*
 * Keeps process-wide usage counters in static fields shared by all instances. These cover total
 * resumed time, page starts, success callbacks and resource errors. It persists them as JSON in
 * SharedPreferences and, once per process, reports the previously saved snapshot as
 * "bw_usage_stat". loadState sequences the work. The first onPageStart moves it from 0 to 1 and
 * queues restoreTask, and restoreData sets it to 2 after reading the stored string. A pause saves
 * on a background task only once loadState is 2 and the resumed span is at least 10 s. Otherwise
 * it sets pendingSave, and restoreData then saves instead of clearing the stored data.
 */
package com.bytedance.bytewebview.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.bytewebview.events.MonitorFacade;
import com.bytedance.bytewebview.events.PageMetrics;
import com.bytedance.bytewebview.events.WebViewListener;
import com.bytedance.bytewebview.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web 使用监控，包括页面个数
 */
public class UsageStat extends WebViewListener.Adapter {
    // 0: not restored, 1: restoring, 2: restored
    private static int loadState;
    /**
     * resumeTime is per instance. Zero means no resume is in progress, so a pause without a prior
     * resume adds nothing.
     */
    private long resumeTime;

    private static long totalUseTime;       // ms
    private static int loadPageCount;
    private static int loadPageErrorCount;
    private static int loadResErrorCount;
    private static boolean pendingSave;
    /**
     * A single static object is reused by every save, so each save overwrites the same keys.
     */
    private static final JSONObject usageInfo = new JSONObject();
    // application context
    private Context appContext;

    public static boolean isReportEnabled() {
        return MonitorFacade.isServiceEnabled("bw_usage_stat");
    }

    @Override
    public void onPageSucceeded(PageMetrics metrics, WebView wv) {
        // Each success callback increments loadPageErrorCount.
        loadPageErrorCount++;
    }

    @Override
    public void onLoadError(PageMetrics metrics, WebView wv, String url) {
        loadResErrorCount++;
    }

    @Override
    public void onPageStateChanged(PageMetrics metrics, WebView wv, boolean resumed) {
        if (resumed) {
            resumeTime = SystemClock.uptimeMillis();
        } else {
            if (resumeTime > 0) {
                long duration = SystemClock.uptimeMillis() - resumeTime;
                totalUseTime += duration; // 总共时长
                // For example, an 8 s span only sets pendingSave, while a 12 s span after restore
                // queues a save.
                if (loadState == 2 && duration >= 10 * 1000) {
                    // AsyncTask.execute runs the save off the calling thread on AsyncTask's
                    // default executor.
                    AsyncTask.execute(saveTask);
                } else {
                    pendingSave = true;
                }
            }
            resumeTime = 0;
        }
    }

    @Override
    public void onPageStart(PageMetrics metrics, WebView wv) {
        loadPageCount++; // 页面加载个数
        appContext = wv.getContext().getApplicationContext();
        // loadState is static, so only the first page start in the process schedules a restore.
        if (loadState == 0) {
            loadState = 1;
            AsyncTask.execute(restoreTask);
        }
    }

    private void saveData() {
        if (appContext == null) {
            return;
        }
        JSONObject info = usageInfo;
        try {
            if (totalUseTime > 0) {
                // use_time is written only once some time has accumulated, so an early save can
                // omit it.
                info.put("use_time", totalUseTime); // 使用时常
            }
            info.put("load_page_times", loadPageCount); // 页面加载个数
            info.put("load_page_err_times", loadPageErrorCount);
            info.put("load_res_err_times", loadResErrorCount);
            // apply writes in the background.
            appContext.getSharedPreferences("sp_bw_use_stat", Context.MODE_PRIVATE).edit().putString("use_info", usageInfo.toString()).apply();
        } catch (Exception e) {
            Logger2.error("UsageStat", "saveData, e = " + e);
        }
    }

    private void restoreData() {
        if (appContext == null) {
            return;
        }
        final SharedPreferences sp = appContext.getSharedPreferences("sp_bw_use_stat", Context.MODE_PRIVATE);
        String json = sp.getString("use_info", "");
        // loadState is set to 2 before the empty check, so a missing or empty stored value still
        // allows later saves.
        loadState = 2;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // The stored snapshot is reported as the event's info, and the in-memory counters are
            // not reset by this.
            MonitorFacade.reportEvent("bw_usage_stat", null, new JSONObject(json), null);
        } catch (JSONException e) {
            Logger2.errorWithThrowable("UsageStat", "", e);
        }
        // With pendingSave set, the current counters overwrite the stored copy. Otherwise the file
        // is cleared, so the next process does not report the same snapshot again.
        if (pendingSave) {
            saveData();
        } else {
            sp.edit().clear().apply();
        }
    }

    /**
     * Both Runnables are instance fields created at construction, so the tasks call back into this
     * instance's appContext.
     */
    private final Runnable restoreTask = new Runnable() {
        @Override
        public void run() {
            restoreData();
        }
    };

    private final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            saveData();
        }
    };

    @Override
    public String getServiceName() {
        return "bw_usage_stat";
    }
}
