// Stand-in for the socialbase downloader's task builder (obfuscated DownloadTask): f0 url, H file
// name, W save dir, i headers, B listener; f() starts the download and returns its id. The file
// is fetched with okhttp (GET, through TTNet's "ttnet.redirect" setting like other requests) on a
// worker thread, written to dir/name, with onProgress per chunk, then onSuccessed or onFailed.
package com.ss.android.socialbase.downloader.model;

import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.socialbase.downloader.downloader.g_2;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each f() call takes a fresh id from a shared counter, registers the okhttp call and the url|dir
 * pair with g_2, and runs the transfer on a daemon thread, so every listener callback arrives on
 * that thread. A call cancelled through g_2 fails with code -2, which the full-listener adapter
 * reports as onCanceled; other failures carry the HTTP status or -1. When the length is unknown
 * (-1), totalBytes becomes the byte count read once the body ends.
 */
public class b {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private String url;
    private String name;
    private String dir;
    private List<HttpHeader> headers;
    private com.ss.android.socialbase.downloader.b.b listener;

    public b f0(String url) {
        this.url = url;
        return this;
    }

    public b H(String name) {
        this.name = name;
        return this;
    }

    public b W(String dir) {
        this.dir = dir;
        return this;
    }

    public b i(List<HttpHeader> headers) {
        this.headers = headers;
        return this;
    }

    public b B(com.ss.android.socialbase.downloader.b.b listener) {
        this.listener = listener;
        return this;
    }

    /** A full listener hears prepare/start before the transfer, then progress and the outcome. */
    public b B(final com.ss.android.socialbase.downloader.b.t full) {
        this.listener = new com.ss.android.socialbase.downloader.b.b() {
            private boolean started;

            @Override
            public void onProgress(DownloadInfo info) {
                if (!started) {
                    started = true;
                    full.onPrepare(info);
                    full.onFirstStart(info);
                    full.onStart(info);
                }
                full.onProgress(info);
            }

            @Override
            public void onSuccessed(DownloadInfo info) {
                full.onFirstSuccess(info);
                full.onSuccessed(info);
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                if (e != null && e.getErrorCode() == -2) {
                    full.onCanceled(info);
                } else {
                    full.onFailed(info, e);
                }
            }
        };
        return this;
    }

    /** Retry count; the stand-in makes one attempt. */
    public b U(int retryCount) {
        return this;
    }

    public int f() {
        final DownloadInfo info = new DownloadInfo(NEXT_ID.getAndIncrement(), dir, name);
        final com.ss.android.socialbase.downloader.b.b l = listener != null ? listener : new com.ss.android.socialbase.downloader.b.b();
        Request.Builder builder = new Request.Builder().url(RetrofitUtils.redirect(url));
        if (headers != null) {
            for (HttpHeader header : headers) {
                builder.header(header.getName(), header.getValue());
            }
        }
        final Call call = CLIENT.newCall(builder.build());
        g_2.track(info.id, call);
        g_2.remember(url, dir, info.id);
        Thread worker = new Thread(() -> {
            try (Response response = call.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new BaseException(response.code(), "http status " + response.code());
                }
                info.totalBytes = response.body().contentLength();
                File target = new File(info.j0());
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        info.curBytes += n;
                        l.onProgress(info);
                    }
                }
                if (info.totalBytes < 0) {
                    info.totalBytes = info.curBytes;
                }
                l.onSuccessed(info);
            } catch (BaseException e) {
                l.onFailed(info, e);
            } catch (Exception e) {
                l.onFailed(info, new BaseException(call.isCanceled() ? -2 : -1, call.isCanceled() ? "canceled" : String.valueOf(e.getMessage())));
            } finally {
                g_2.untrack(info.id);
            }
        }, "downloader-" + info.id);
        worker.setDaemon(true);
        worker.start();
        return info.id;
    }
}
