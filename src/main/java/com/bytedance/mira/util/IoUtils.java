/*
 * Copies streams and files with an 8192-byte buffer; copyFile opens both files and hands them to
 * copyStream, which takes over closing them.
 */
package com.bytedance.mira.util;

import com.bytedance.reflect.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {
    private IoUtils() {
    }

    /** Copies everything and closes both streams. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // The finally block closes both streams even when a read or write throws, so callers never
        // close them themselves.
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }

    /** Copies a file, creating the target's directory. */
    public static void copyFile(String src, String dest) throws IOException {
        File target = new File(dest);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out;
        // If the target cannot be opened, for example because its directory is still absent, the
        // already opened input is closed before rethrowing. From here on, copyStream closes both.
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            FileUtils.closeQuietly(in);
            throw e;
        }
        copyStream(in, out);
    }
}
