package com.bytedance.mira.util;

import android.os.Build;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ABI of the host process and whether a plugin APK's native libraries fit it.
 */
public final class AbiUtils {
    private AbiUtils() {
    }

    /** The primary ABI the device offers (the host runs with it). */
    public static String getHostAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    /**
     * True when the APK holds no native library, or holds one for the host ABI (lib/<abi>/...).
     */
    public static boolean matchHostAbi(File apk) {
        String hostAbi = getHostAbi();
        boolean hasNative = false;
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/") && name.endsWith(".so")) {
                    hasNative = true;
                    if (name.startsWith("lib/" + hostAbi + "/")) {
                        return true;
                    }
                }
            }
            return !hasNative;
        } catch (Exception e) {
            return false;
        } finally {
            com.bytedance.reflect.FileUtils.closeZipFileQuietly(zip);
        }
    }
}
