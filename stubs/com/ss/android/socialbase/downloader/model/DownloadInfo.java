// Stand-in for the socialbase downloader's task state (obfuscated getters): S() id, K() bytes
// done, n0() bytes expected (-1 while unknown), j0() target file path.
package com.ss.android.socialbase.downloader.model;

import java.io.File;

public class DownloadInfo {
    final int id;
    final String savePath;
    final String name;
    volatile long curBytes;
    volatile long totalBytes = -1;

    DownloadInfo(int id, String savePath, String name) {
        this.id = id;
        this.savePath = savePath;
        this.name = name;
    }

    public int S() {
        return id;
    }

    public long K() {
        return curBytes;
    }

    public long n0() {
        return totalBytes;
    }

    public String j0() {
        return new File(savePath, name).getAbsolutePath();
    }
}
