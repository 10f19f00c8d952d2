/*
 * Deprecated callback that receives an error message with its throwable.
 */
package com.bytedance.mira;

@Deprecated
public interface ErrorReporter {
    void report(String message, Throwable throwable);
}
