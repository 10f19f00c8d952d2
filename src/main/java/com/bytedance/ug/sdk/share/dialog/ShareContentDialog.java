/*
 * Contract for a share dialog built from a ShareContent. showWithContent displays it, and
 * ShareDialogCallback reports a success flag and dismissal separately.
 */
package com.bytedance.ug.sdk.share.dialog;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public interface ShareContentDialog {
    /**
     * @param callback 得到结果后的回调
     */
    void showWithContent(ShareContent shareContent, ShareDialogCallback callback);

    void dismiss();

    boolean isShowing();

    void show();

    interface ShareDialogCallback {
        /**
         * 结果回调
         * @param isSuccess 是否成功
         */
        void onResult(boolean isSuccess);

        void onDismiss();
    }
}
