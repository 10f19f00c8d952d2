package com.bytedance.apm6.framework;

/**
 * The APM6 framework's start hook, run when monitoring starts.
 */
public interface StartTask {
    void start();
}
