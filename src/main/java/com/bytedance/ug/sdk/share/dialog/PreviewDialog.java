/*
 * Contract for a dialog previewing a ShareContent. showPreview displays it, and
 * PreviewDialogCallback reports a success flag through onResult and closing through onDismiss.
 */
package com.bytedance.ug.sdk.share.dialog;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public interface PreviewDialog {
    void dismiss();

    /**
     * @param callback 得到结果后的回调
     */
    void showPreview(ShareContent shareContent, PreviewDialogCallback callback);

    void show();

    boolean isShowing();

    interface PreviewDialogCallback {
        /**
         * 展示预览的结果回调
         * @param isSuccess 是否成功
         */
        void onResult(boolean isSuccess);

        void onDismiss();
    }
}
