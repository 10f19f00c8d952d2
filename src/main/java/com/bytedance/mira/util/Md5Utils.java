/*
 * Hashes a file in 8192-byte chunks with MessageDigest and hex-encodes the 16-byte digest;
 * getPathMd5 maps a null path to "" before building the File.
 */
package com.bytedance.mira.util;

import com.bytedance.reflect.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a file's content; "" when it cannot be read.
 */
public final class Md5Utils {
    private Md5Utils() {
    }

    public static String getPathMd5(String path) {
        return path == null ? "" : getFileMd5(new File(path));
    }

    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns the signed byte into 0..255 and %02x pads it, so byte -1
                // becomes "ff" and 10 becomes "0a", giving 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
