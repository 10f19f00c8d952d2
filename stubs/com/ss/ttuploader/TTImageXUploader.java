// Stand-in for the ttuploader SDK's image uploader. start() uploads each file on a worker
// thread with okhttp: POST https://<upload domain>/imagex/upload?file_index=N with the token in
// the "X-Upload-Token" header and the file bytes as body; the server's JSON answer gives the
// file's "store_uri". The host goes through TTNet's "ttnet.redirect" setting like other requests.
// No slicing, resumption or signing: one request per file, retried fileRetryCount times.
package com.ss.ttuploader;

import com.bytedance.ttnet.utils.RetrofitUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TTImageXUploader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String token;
    private String[] paths = new String[0];
    private String domain;
    private int sliceRetryCount;
    private int fileRetryCount;
    private int socketNum = 1;
    private int sliceTimeout = 30;
    private TTImageXUploaderListener listener;
    private volatile boolean closed;

    public void setUploadToken(String token) {
        this.token = token;
    }

    public void setFilePath(int count, String[] paths) {
        String[] copy = new String[Math.min(count, paths == null ? 0 : paths.length)];
        if (copy.length > 0) {
            System.arraycopy(paths, 0, copy, 0, copy.length);
        }
        this.paths = copy;
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setSliceReTryCount(int count) {
        this.sliceRetryCount = count;
    }

    public void setFileRetryCount(int count) {
        this.fileRetryCount = count;
    }

    public void setSocketNum(int socketNum) {
        this.socketNum = socketNum;
    }

    public void setSliceTimeout(int seconds) {
        this.sliceTimeout = seconds;
    }

    public void setListener(TTImageXUploaderListener listener) {
        this.listener = listener;
    }

    /** Starts the task; fails at once without a token, domain or listener. */
    public void start() {
        if (token == null || token.isEmpty() || domain == null || domain.isEmpty() || listener == null) {
            throw new IllegalStateException("token, upload domain and listener are required");
        }
        Thread worker = new Thread(this::run, "ttuploader");
        worker.setDaemon(true);
        worker.start();
    }

    public void close() {
        closed = true;
    }

    private void run() {
        OkHttpClient client = CLIENT.newBuilder().callTimeout(Math.max(1, sliceTimeout), TimeUnit.SECONDS).build();
        for (int index = 0; index < paths.length && !closed; index++) {
            TTImageXInfo info = new TTImageXInfo();
            info.mFileIndex = index;
            String error = null;
            for (int attempt = 0; attempt <= Math.max(0, fileRetryCount); attempt++) {
                error = null;
                try {
                    info.mStoreUri = upload(client, index, new File(paths[index]));
                    break;
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
            }
            JSONObject event = new JSONObject();
            try {
                event.put("file_index", index);
                event.put("status", error == null ? "success" : "fail");
                if (error != null) {
                    event.put("error", error);
                }
            } catch (Exception ignored) {
            }
            UploadEventManager.instance.addImageEvent(event);
            info.mErrorMessage = error;
            listener.onNotify(error == null ? 3 : 4, index, info);
        }
        listener.onNotify(0, 0, new TTImageXInfo());
    }

    private String upload(OkHttpClient client, int index, File file) throws Exception {
        if (!file.isFile()) {
            throw new IllegalArgumentException("no file " + file);
        }
        String url = RetrofitUtils.redirect("https://" + domain + "/imagex/upload?file_index=" + index);
        Request request = new Request.Builder()
                .url(url)
                .header("X-Upload-Token", token)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IllegalStateException("upload status " + response.code());
            }
            String storeUri = new JSONObject(text).optString("store_uri");
            if (storeUri.isEmpty()) {
                throw new IllegalStateException("no store_uri in answer");
            }
            return storeUri;
        }
    }
}
