/*
 * Installs a plugin APK into its versioned directory in four steps: a signature check against the
 * host, a copy to the APK path with mode 0644, extraction of the native libraries for the host
 * ABI, and a byte search of the dex files for the class to verify. Any failure after the signature
 * check deletes the version dir, so no half-installed version stays behind. A signature failure
 * writes nothing to disk. The caller learns only true or false, and the details go to the log.
 */
package com.bytedance.mira.plugin;

import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.signature.ApkSignatureVerifier;
import com.bytedance.mira.util.FileDeleter;
import com.bytedance.mira.util.IoUtils;
import com.bytedance.mira.util.PluginPathUtils;
import com.bytedance.reflect.FileUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs one plugin APK into version-<N>: checks its signature against the host, copies it to the
 * APK path, extracts its native libraries for the host ABI into "lib" and checks that the class to
 * verify is in it. A failed step removes the version dir.
 */
class PluginInstaller {
    private static final String TAG = "mira/install";

    static boolean install(File apk, String packageName, int version, String classToVerify) {
        if (!ApkSignatureVerifier.verifyPluginSignature(apk.getAbsolutePath(), 0)) {
            MiraLogger.w(TAG, "PluginInstaller signature mismatch " + packageName + ":" + version);
            return false;
        }
        String versionDir = PluginPathUtils.getVersionDir(packageName, version);
        try {
            String apkPath = PluginPathUtils.getApkPath(packageName, version);
            IoUtils.copyFile(apk.getAbsolutePath(), apkPath);
            // Octal 0644: the owner may read and write, and everyone else may only read.
            FileUtils.setFilePermissions(apkPath, 0644);
            // extract returns false only when the class is missing; I/O errors throw and reach the
            // catch below, which also removes the dir.
            if (!extract(new File(apkPath), new File(versionDir, "lib"), classToVerify)) {
                MiraLogger.w(TAG, "PluginInstaller class to verify missing " + classToVerify);
                FileDeleter.deletePath(versionDir);
                return false;
            }
            return true;
        } catch (Exception e) {
            MiraLogger.e(TAG, "PluginInstaller install failed " + packageName + ":" + version, e);
            FileDeleter.deletePath(versionDir);
            return false;
        }
    }

    /** Extracts lib/<hostAbi>/*.so; returns whether classToVerify (if any) is in the APK's dex. */
    private static boolean extract(File apk, File libDir, String classToVerify) throws Exception {
        String abiPrefix = "lib/" + com.bytedance.mira.util.AbiUtils.getHostAbi() + "/";
        // A null or empty class name counts as already found, so only libraries are extracted and
        // no dex entry is read.
        boolean classFound = classToVerify == null || classToVerify.isEmpty();
        byte[] classDescriptor = classFound ? null
                : ("L" + classToVerify.replace('.', '/') + ";").getBytes("UTF-8");
        ZipFile zip = new ZipFile(apk);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Entries whose name contains ".." are skipped, so the output file stays inside
                // libDir; the file name is the entry path after the ABI prefix.
                if (name.startsWith(abiPrefix) && name.endsWith(".so") && !name.contains("..")) {
                    libDir.mkdirs();
                    IoUtils.copyStream(zip.getInputStream(entry),
                            new java.io.FileOutputStream(new File(libDir, name.substring(abiPrefix.length()))));
                } else if (!classFound && name.matches("classes\\d*\\.dex")) {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    IoUtils.copyStream(zip.getInputStream(entry), out);
                    classFound = indexOf(out.toByteArray(), classDescriptor) >= 0;
                }
            }
        } finally {
            FileUtils.closeZipFileQuietly(zip);
        }
        return classFound;
    }

    /**
     * Plain scan for the first index where pattern occurs in data, or -1 if it never does; an
     * empty pattern matches at 0.
     */
    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
