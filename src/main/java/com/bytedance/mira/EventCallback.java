/*
 * Callback that receives one event as an untyped array of arguments.
 */
package com.bytedance.mira;

public interface EventCallback {
    void onEvent(Object[] args);
}
