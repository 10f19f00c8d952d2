/*
 * Callback contract with a start hook and a hook that receives loaded string content.
 */
package com.bytedance.ug.sdk.share.callback;

public interface StringLoadCallback {
    void onStart();

    void onLoaded(String content);
}
