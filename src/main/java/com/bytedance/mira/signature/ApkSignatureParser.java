/*
 * Reads an APK's signatures through PackageManager.getPackageArchiveInfo. The flags passed to read
 * choose between the legacy signature array and the signing-certificate list, and each failure
 * surfaces as a VerifyException rather than null.
 */
package com.bytedance.mira.signature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bytedance.mira.MiraContextHolder;

import java.io.File;

/**
 * Reads the JAR (v1) signatures of an APK with the system's archive parser, which verifies them.
 */
final class ApkSignatureParser {
    private ApkSignatureParser() {
    }

    /**
     * Asks only for GET_SIGNATURES, so the result always comes from PackageInfo.signatures.
     */
    static ApkSignatureInfo parse(String apkPath, boolean verify) throws VerifyException {
        return new ApkSignatureInfo(read(apkPath, PackageManager.GET_SIGNATURES));
    }

    static Signature[] read(String apkPath, int flags) throws VerifyException {
        if (apkPath == null || !new File(apkPath).isFile()) {
            throw new VerifyException("no apk at " + apkPath);
        }
        PackageInfo info = MiraContextHolder.getContext().getPackageManager().getPackageArchiveInfo(apkPath, flags);
        if (info == null) {
            throw new VerifyException("unreadable apk " + apkPath);
        }
        Signature[] signatures = info.signatures;
        // With GET_SIGNING_CERTIFICATES, the current signers from signingInfo replace the legacy
        // array; when signingInfo is absent, the legacy array is kept.
        if ((flags & PackageManager.GET_SIGNING_CERTIFICATES) != 0 && info.signingInfo != null) {
            signatures = info.signingInfo.getApkContentsSigners();
        }
        if (signatures == null || signatures.length == 0) {
            throw new VerifyException("unsigned apk " + apkPath);
        }
        return signatures;
    }
}
