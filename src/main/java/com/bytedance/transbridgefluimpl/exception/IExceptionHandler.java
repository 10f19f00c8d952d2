/*
 * Single-method contract through which throwables are passed on for handling.
 */
package com.bytedance.transbridgefluimpl.exception;

public interface IExceptionHandler {
    void handleException(Throwable throwable);
}
