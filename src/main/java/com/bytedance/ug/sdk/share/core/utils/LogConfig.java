package com.bytedance.ug.sdk.share.core.utils;

/**
 * Whether the SDK writes its info logs.
 */
public class LogConfig {
    public static volatile boolean enabled;
}
