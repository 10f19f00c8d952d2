package com.bytedance.mira.util;

import java.io.File;

/**
 * Deletes a file, or a directory with everything under it. Failures are ignored.
 */
public final class FileDeleter {
    private FileDeleter() {
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deletePath(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }
}
