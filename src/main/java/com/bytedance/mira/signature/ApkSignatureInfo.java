package com.bytedance.mira.signature;

import android.content.pm.Signature;

import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The signatures an APK carries.
 */
public class ApkSignatureInfo {
    public Signature[] signatures;

    ApkSignatureInfo(Signature[] signatures) {
        this.signatures = signatures;
    }

    /**
     * True when both sets hold the same signatures (order ignored). A signature that is no valid
     * certificate throws.
     */
    public static boolean signaturesMatch(Signature[] expected, Signature[] actual) throws CertificateException {
        if (expected == null || actual == null || expected.length == 0 || actual.length == 0) {
            return false;
        }
        for (Signature s : actual) {
            s.getPublicKey();
        }
        Set<Signature> a = new HashSet<>(Arrays.asList(expected));
        Set<Signature> b = new HashSet<>(Arrays.asList(actual));
        return a.equals(b);
    }
}
