package com.bytedance.mira.signature;

import android.content.pm.PackageManager;

/**
 * Reads the signing certificates of an APK (signature scheme v2 and later, v1 as fallback) with the
 * system's archive parser, which verifies them.
 */
final class ApkSignatureParserV2 {
    private ApkSignatureParserV2() {
    }

    static ApkSignatureInfo parse(String apkPath, int minSchemeVersion) throws VerifyException {
        return new ApkSignatureInfo(ApkSignatureParser.read(apkPath, PackageManager.GET_SIGNING_CERTIFICATES));
    }
}
