// Stand-in for the TTWebView SDK's plugin downloader (absent, no registry): one okhttp GET of the
// url into the file at path (no segments or resumption; segNum and prefs are only kept).
package com.bytedance.lynx.webview.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadPluginUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final String path;
    private final int segNum;
    private final DownloadPrefs prefs;

    public DownloadPluginUtil(String url, String path, int segNum, DownloadPrefs prefs) {
        this.url = url;
        this.path = path;
        this.segNum = segNum;
        this.prefs = prefs;
    }

    public boolean download() {
        File file = new File(path);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }
}
