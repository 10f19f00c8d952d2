// Part of the ttuploader stand-in (not an SDK class): one upload of one file with okhttp, POST
// https://<domain><path> (through TTNet's "ttnet.redirect" setting) with the user key and
// authorization headers; reports progress 100 and then complete, or fail, through the notify codes
// the SDK uses (1 complete, 2 fail, 3 progress). stop() cancels it.
package com.ss.ttuploader;

import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class FileUploadTask {
    interface Notifier {
        void notify(int what, long value);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private volatile Call call;

    void start(final String domain, final String path, final String filePath, final String userKey, final String authorization, final Notifier notifier) {
        Thread worker = new Thread(() -> {
            try {
                File file = new File(filePath);
                if (!file.isFile()) {
                    throw new IllegalArgumentException("no file " + filePath);
                }
                Request request = new Request.Builder()
                        .url(RetrofitUtils.redirect("https://" + domain + path))
                        .header("X-Upload-User-Key", userKey == null ? "" : userKey)
                        .header("Authorization", authorization == null ? "" : authorization)
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                call = CLIENT.newCall(request);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("upload status " + response.code());
                    }
                }
                notifier.notify(3, 100);
                notifier.notify(1, 0);
            } catch (Exception e) {
                notifier.notify(2, 0);
            }
        }, "ttuploader");
        worker.setDaemon(true);
        worker.start();
    }

    void stop() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
