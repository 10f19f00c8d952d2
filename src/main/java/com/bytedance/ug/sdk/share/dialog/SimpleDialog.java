package com.bytedance.ug.sdk.share.dialog;

/**
 * Basic dialog Interface
 */
public interface SimpleDialog {

    /**
     * Dismiss this dialog
     */
    void dismiss();

    /**
     * Show this dialog
     */
    void show();

    /**
     * Lets callers check visibility before calling show or dismiss again.
     */
    boolean isShowing();
}
