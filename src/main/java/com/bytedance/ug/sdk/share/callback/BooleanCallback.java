/*
 * Single-method callback that receives an on/off state as a boolean.
 */
package com.bytedance.ug.sdk.share.callback;

public interface BooleanCallback {
    void onToggle(boolean isOn);
}
