/*
 * Callback that receives a single text message.
 */
package com.bytedance.mira;

public interface MessageCallback {
    void onMessage(String message);
}
