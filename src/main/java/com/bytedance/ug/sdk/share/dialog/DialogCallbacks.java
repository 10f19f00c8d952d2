/*
 * Holds DismissCallback, which reports dismissal and, separately, a success flag.
 */
package com.bytedance.ug.sdk.share.dialog;

public interface DialogCallbacks {

    interface DismissCallback {
        void onDismiss();

        void onResult(boolean isSuccess);
    }
}
