/*
 * Callback contract with a start hook and a hook that receives a string result.
 */
package com.bytedance.ug.sdk.share.callback;

public interface StringResultCallback {
    void onStart();

    void onResult(String result);
}
