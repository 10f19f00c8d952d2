package com.bytedance.mira.signature;

/**
 * The signatures of an APK could not be read or do not verify.
 */
public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
