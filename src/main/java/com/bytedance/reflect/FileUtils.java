package com.bytedance.reflect;

import java.io.Closeable;
import java.io.File;
import java.util.zip.ZipFile;

public class FileUtils {

    public static boolean makeDirs(String targetDir) {
        File dir = new File(targetDir);
        // Returns false both on failure and when the directory already exists.
        return dir.mkdirs();
    }

    /**
     * Swallows any Throwable from close, Errors included.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // Do nothing
        }
    }

    public static void closeZipFileQuietly(ZipFile zipFile) {
        try {
            if (zipFile == null) {
                return;
            }
            zipFile.close();
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void setFilePermissions(String path, int mode) {
        // Goes through reflection because android.os.FileUtils is not part of the public SDK. The
        // call's result is not checked, and a failed lookup is ignored.
        try {
            MethodInvoker.invokeStatic(Class.forName("android.os.FileUtils"), "setPermissions",
                    new Object[]{path, mode, -1, -1});
        } catch (Exception e) {
            // ignore
        }
    }

}
