/*
 * Serves preloaded responses from disk under one lock, addressing each entry by DigestCache's hash
 * of its CacheKey. get returns the header JSON with an open body stream, while put writes both
 * parts to temporary files, renames them into place and then trims the directory. Reads refresh
 * both files' modification times, which the trim orders by.
 */
package com.bytedance.news.preload.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import okio.BufferedSource;
import okio.Okio;

/**
 * Keeps each entry as two files named by the key's SHA-256: NAME.h holds the header JSON and
 * NAME.b the content. Once the directory holds more than maxSize bytes, the least recently read
 * or written entries are deleted.
 */
class DiskResponseCache implements ResponseCache {
    private static final String HEADER_SUFFIX = ".h";
    private static final String BODY_SUFFIX = ".b";
    private static final String TEMP_SUFFIX = ".tmp";

    private final File directory;
    private final long maxSize;
    private final DigestCache digests = new DigestCache();

    DiskResponseCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    @Override
    public synchronized SourceData get(CacheKey key) {
        if (directory == null || key == null) {
            return null;
        }
        String name = digests.getHash(key);
        File header = new File(directory, name + HEADER_SUFFIX);
        File body = new File(directory, name + BODY_SUFFIX);
        // An entry counts only when both files exist, so a half-deleted or half-renamed entry
        // reads as a miss.
        if (!header.isFile() || !body.isFile()) {
            return null;
        }
        BufferedSource headerSource = null;
        try {
            headerSource = Okio.buffer(Okio.source(header));
            String headerJson = headerSource.readUtf8();
            long now = System.currentTimeMillis();
            header.setLastModified(now);
            body.setLastModified(now);
            // The body source stays open inside the returned SourceData; the caller must close it,
            // as CacheValidator does.
            return new SourceData(headerJson, Okio.source(body), key);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CacheUtils.closeQuietly(headerSource);
        }
    }

    @Override
    public synchronized void remove(CacheKey key) {
        if (directory == null || key == null) {
            return;
        }
        String name = digests.getHash(key);
        new File(directory, name + HEADER_SUFFIX).delete();
        new File(directory, name + BODY_SUFFIX).delete();
    }

    @Override
    public synchronized boolean put(CacheKey key, SourceData data) {
        if (directory == null || key == null || data == null) {
            return false;
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return false;
        }
        String name = digests.getHash(key);
        File header = new File(directory, name + HEADER_SUFFIX);
        File body = new File(directory, name + BODY_SUFFIX);
        File headerTemp = new File(directory, name + HEADER_SUFFIX + TEMP_SUFFIX);
        File bodyTemp = new File(directory, name + BODY_SUFFIX + TEMP_SUFFIX);
        boolean written;
        try {
            // The body goes first; if it fails, && skips writing the header, and either failure
            // leaves written false.
            written = data.writeTo(Okio.sink(bodyTemp)) && data.writeStringTo(Okio.sink(headerTemp));
        } catch (IOException e) {
            e.printStackTrace();
            written = false;
        }
        if (written) {
            // The previous entry's files are deleted before the renames, so a failed rename cannot
            // leave old and new parts mixed under one name.
            header.delete();
            body.delete();
            written = bodyTemp.renameTo(body) && headerTemp.renameTo(header);
        }
        // Any failure clears the temporaries and also the previous entry, so a failed put leaves
        // the key uncached.
        if (!written) {
            headerTemp.delete();
            bodyTemp.delete();
            header.delete();
            body.delete();
            return false;
        }
        trimToSize();
        return true;
    }

    /**
     * Counts every file, temporaries included, and deletes the oldest-modified files until the
     * total fits. With maxSize 100 and files of 60 (oldest), 30 and 40 bytes, 130 falls to 70
     * after one deletion. An entry can lose just one part, which get then reads as a miss.
     */
    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }
}
