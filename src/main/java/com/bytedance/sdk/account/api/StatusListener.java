/*
 * Receives a Status; it is registered through SessionManager.setStatusListener.
 */
package com.bytedance.sdk.account.api;

public interface StatusListener {
    void onStatus(Status status);
}
