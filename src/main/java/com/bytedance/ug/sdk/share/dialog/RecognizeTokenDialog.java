/*
 * Contract for a dialog about a recognized token. showWithCallback displays the TokenInfoBean, and
 * the callback receives success, the click type and the token info.
 */
package com.bytedance.ug.sdk.share.dialog;

import com.bytedance.ug.sdk.share.api.entity.RecognizeDialogClickType;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;

public interface RecognizeTokenDialog {

    void showWithCallback(TokenInfoBean tokenInfo, RecognizeDialogCallback callback);

    void show();

    void dismiss();

    boolean isShowing();

    interface RecognizeDialogCallback {
        void onResult(boolean isSuccess, RecognizeDialogClickType clickType, TokenInfoBean tokenInfo);

        void onDismiss();
    }
}
