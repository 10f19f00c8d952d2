// Stand-in for the update SDK service (com.ss.android.update.UpdateServiceImpl).
// checkUpdate really asks an update server, through okhttp on a background thread:
//   GET {base}/check_version?aid=&version_code=&update_version_code=&channel=&device_id=
// with base = system property "stub.backend.url" if set, else https://update.backend.example
// (the app names no update host). The answer is JSON {"update":bool, "force":bool,
// "update_type":int, "title", "whats_new", "version_name", "download_url"}; it fills
// UpdateHelper, stores download_url in the preferences "update_info", and tells the listener on
// the main thread: status 1 = update available, 0 = up to date, -2 = check failed (after
// onServerError). startDownload fetches download_url into cacheDir/update.apk and reports
// onDownloadUpdate / onDownloadFinish (or onDownloadError) to the listeners. No installing, no
// update dialog (setCustomUpdateDialog only keeps the callbacks).
package com.ss.android.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.services.app.common.context.api.AppCommonContext;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks and downloads share one single-thread executor and run in the order they were queued.
 * startDownload reads UpdateHelper.downloadUrl when it is called, so it only sees a check that has
 * already finished. Both methods resolve the app context on the caller's thread through
 * ServiceManager, looked up by reflection, and throw IllegalStateException when no IUpdateConfig
 * is found. A failed check sends onServerError to every registered listener, but the status goes
 * only to the listener passed in, and only if it is still registered when the posted task runs.
 * Download progress casts byte counts to int, so an unknown length arrives as a total of -1.
 */
public class UpdateServiceImpl implements UpdateService {
    public static final int STATUS_UP_TO_DATE = 0;
    public static final int STATUS_HAS_UPDATE = 1;
    public static final int STATUS_CHECK_FAILED = -2;

    private final List<OnUpdateStatusChangedListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private e_2 updateDialog;
    private b dialogListener;

    static String baseUrl() {
        String base = System.getProperty("stub.backend.url");
        return base != null && !base.isEmpty() ? base : "https://update.backend.example";
    }

    /** The host's service lookup (com.bytedance.news.common.service.manager.ServiceManager), by name. */
    static <T> T service(Class<T> type) {
        try {
            Object s = Class.forName("com.bytedance.news.common.service.manager.ServiceManager")
                    .getMethod("getService", Class.class).invoke(null, type);
            return type.cast(s);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private AppCommonContext appContext() {
        IUpdateConfig config = service(IUpdateConfig.class);
        i cfg = config == null ? null : config.getUpdateConfig();
        if (cfg == null || cfg.appContext == null) throw new IllegalStateException("no IUpdateConfig");
        return cfg.appContext;
    }

    @Override
    public void checkUpdate(int source, final OnUpdateStatusChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        final AppCommonContext app = appContext();
        executor.execute(() -> {
            int status;
            try {
                HttpUrl url = HttpUrl.get(baseUrl()).newBuilder().addPathSegment("check_version")
                        .addQueryParameter("aid", String.valueOf(app.getAid()))
                        .addQueryParameter("version_code", String.valueOf(app.getVersionCode()))
                        .addQueryParameter("update_version_code", String.valueOf(app.getUpdateVersionCode()))
                        .addQueryParameter("channel", app.getChannel())
                        .addQueryParameter("device_id", app.getDeviceId())
                        .build();
                try (Response resp = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!resp.isSuccessful() || resp.body() == null) throw new IllegalStateException("HTTP " + resp.code());
                    JSONObject json = new JSONObject(resp.body().string());
                    UpdateHelper h = UpdateHelper.getInstance();
                    boolean update = json.optBoolean("update", false);
                    h.forceUpdate = json.optBoolean("force", false);
                    h.updateType = json.optInt("update_type", 0);
                    h.title = json.optString("title", null);
                    h.whatsNew = json.optString("whats_new", null);
                    h.versionName = json.optString("version_name", null);
                    h.downloadUrl = json.optString("download_url", "");
                    app.getContext().getSharedPreferences("update_info", Context.MODE_PRIVATE).edit()
                            .putString("download_url", h.downloadUrl).apply();
                    status = update ? STATUS_HAS_UPDATE : STATUS_UP_TO_DATE;
                }
            } catch (Exception e) {
                main.post(() -> {
                    for (OnUpdateStatusChangedListener l : listeners) l.onServerError(true, false);
                });
                status = STATUS_CHECK_FAILED;
            }
            final int s = status;
            main.post(() -> {
                if (listener != null && listeners.contains(listener)) listener.onUpdateStatusChanged(s);
            });
        });
    }

    @Override
    public void removeUpdateStatusListener(OnUpdateStatusChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void startDownload() {
        final String url = UpdateHelper.getInstance().downloadUrl;
        final Context ctx = appContext().getContext();
        executor.execute(() -> {
            try {
                if (url == null || url.isEmpty()) throw new IllegalStateException("no download url");
                try (Response resp = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!resp.isSuccessful() || resp.body() == null) throw new IllegalStateException("HTTP " + resp.code());
                    long total = resp.body().contentLength();
                    File out = new File(ctx.getCacheDir(), "update.apk");
                    long done = 0;
                    try (InputStream in = resp.body().byteStream(); FileOutputStream fos = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            fos.write(buf, 0, n);
                            done += n;
                            final int cur = (int) done, all = (int) total;
                            main.post(() -> {
                                for (OnUpdateStatusChangedListener l : listeners) l.onDownloadUpdate(cur, all, false);
                            });
                        }
                    }
                }
                main.post(() -> {
                    for (OnUpdateStatusChangedListener l : listeners) l.onDownloadFinish(true);
                });
            } catch (Exception e) {
                final String msg = e.getMessage();
                main.post(() -> {
                    for (OnUpdateStatusChangedListener l : listeners) l.onDownloadError(-1, msg, false);
                });
            }
        });
    }

    @Override
    public void setCustomUpdateDialog(e_2 updateDialog, b dialogListener) {
        this.updateDialog = updateDialog;
        this.dialogListener = dialogListener;
    }
}
